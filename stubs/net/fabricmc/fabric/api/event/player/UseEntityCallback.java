// Fabric API stand-in.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface UseEntityCallback {
    Event<UseEntityCallback> EVENT = new Event<>();

    /**
     * Fabric types hitResult as a nullable EntityHitResult.
     */
    InteractionResult interact(Player player, Level level, InteractionHand hand, Entity entity, Object hitResult);
}
