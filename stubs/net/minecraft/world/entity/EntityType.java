// Minecraft stand-in.
package net.minecraft.world.entity;

import java.util.function.Supplier;
import net.minecraft.world.entity.decoration.ArmorStand;

public record EntityType<T extends Entity>(Supplier<T> factory) {
    public static final EntityType<ArmorStand> ARMOR_STAND = new EntityType<>(ArmorStand::new);

    /**
     * Level and spawn reason are ignored and a new entity always comes back with no level, unlike
     * the game's create, which ties the entity to the given level.
     */
    public T create(Object level, EntitySpawnReason reason) { return factory.get(); }
}
