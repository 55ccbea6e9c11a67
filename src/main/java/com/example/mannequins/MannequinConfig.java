package com.example.mannequins;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Settings, read from {@code mannequins.json} in Fabric's config folder. */
public final class MannequinConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Labels show only to players this close (blocks); 0 or less: always. */
    public double textViewRange = 16.0;
    /** Seconds before a player can run a mannequin's command again. */
    public double commandCooldownSeconds = 1.0;
    /** Whether a click in the cooldown tells the wait. */
    public boolean showCooldownMessage = true;
    /** Whether bodies show the skin's cape. */
    public boolean showCapes = true;

    /** Reads the config (writing the defaults if missing); defaults if unreadable. */
    public static MannequinConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("mannequins.json");
        try {
            if (Files.notExists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, GSON.toJson(new MannequinConfig()));
            }
            MannequinConfig config = GSON.fromJson(Files.readString(path), MannequinConfig.class);
            if (config != null) return config;
        } catch (Exception e) {
            Mannequins.LOGGER.warn("Could not read {}, using defaults: {}", path, String.valueOf(e));
        }
        return new MannequinConfig();
    }
}
