// Minecraft stand-in.
package net.minecraft.resources;

public record Identifier(String id) {
    /**
     * Does no character check; Minecraft throws on invalid ids.
     */
    public static Identifier parse(String id) { return new Identifier(id.contains(":") ? id : "minecraft:" + id); }
    public String toString() { return id; }
}
