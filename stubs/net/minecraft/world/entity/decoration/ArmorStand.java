// Minecraft stand-in.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;

public class ArmorStand extends Entity {
    public ArmorStand() { super("minecraft:armor_stand"); }
}
