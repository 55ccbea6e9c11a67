// Minecraft stand-in.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceKey<?> registry, Identifier identifier) {
    public static <T> ResourceKey<T> create(ResourceKey<?> registry, Identifier id) { return new ResourceKey<>(registry, id); }
}
