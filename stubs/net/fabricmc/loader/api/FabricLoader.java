// Fabric Loader stand-in.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {
    public static Path configDir = Path.of("config");

    /**
     * Gives a new instance on every call; Fabric returns one shared loader.
     */
    public static FabricLoader getInstance() { return new FabricLoader(); }
    public Path getConfigDir() { return configDir; }
}
