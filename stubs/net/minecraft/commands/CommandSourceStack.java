// Minecraft stand-in.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(MinecraftServer server, Entity entity, ServerLevel level, Vec3 position, int permission, boolean silent) {
    public CommandSourceStack withEntity(Entity e) { return new CommandSourceStack(server, e, level, position, permission, silent); }
    public CommandSourceStack withLevel(ServerLevel l) { return new CommandSourceStack(server, entity, l, position, permission, silent); }
    public CommandSourceStack withPosition(Vec3 p) { return new CommandSourceStack(server, entity, level, p, permission, silent); }
    public CommandSourceStack withSuppressedOutput() { return new CommandSourceStack(server, entity, level, position, permission, true); }
    public boolean hasPermission(int level) { return permission >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required");
    }
    /**
     * The broadcast flag is ignored and the message goes only to this source, while the game also
     * sends a broadcast success to other operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { sendSystemMessage(message.get()); }
    public void sendFailure(Component message) { sendSystemMessage(message); }
    public void sendSystemMessage(Component message) {
        if (silent) return;
        // Non-player sources print to standard output here instead of going through the server's
        // own console source.
        if (entity instanceof ServerPlayer p) p.sendSystemMessage(message);
        else System.out.println(message.getString());
    }
}
