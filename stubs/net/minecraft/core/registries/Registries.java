// Minecraft stand-in.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registries {
    /**
     * Typed as Object rather than Minecraft's registry of levels.
     */
    public static final ResourceKey<Object> DIMENSION = ResourceKey.create(null, Identifier.parse("dimension"));
}
