// Minecraft stand-in.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final String name;
    private final boolean op;

    public ServerPlayer(MinecraftServer server, String name, boolean op) { this.server = server; this.name = name; this.op = op; level = server.overworld(); y = 64; }

    public String getScoreboardName() { return name; }
    /**
     * The UUID is derived from the bytes of the name, so a name always gives the same UUID; the
     * game uses the UUID of the player's profile.
     */
    public UUID getUUID() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public void sendSystemMessage(Component message) { System.out.println("[to " + name + "] " + message.getString()); }
    /**
     * Operators get a fixed level 4 and others 0, where the game uses the level of the player's
     * operator entry.
     */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, this, level, position(), op ? 4 : 0, false); }
}
