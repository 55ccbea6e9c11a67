// Minecraft stand-in.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;
import net.minecraft.commands.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
    protected final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    protected final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    protected final PlayerList playerList = new PlayerList(new ArrayList<>());
    protected final Commands commands = new Commands();
    protected Path worldPath;

    /**
     * Only the overworld and the nether exist, with no end.
     */
    public MinecraftServer() { Stream.of("overworld", "the_nether").map(ServerLevel::new).forEach(l -> levels.put(l.dimension(), l)); }

    public ServerLevel overworld() { return levels.values().iterator().next(); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Path getWorldPath(LevelResource resource) { return worldPath.resolve(resource.id()); }
    public PlayerList getPlayerList() { return playerList; }
    /**
     * Tasks wait in the queue until the host's tick drains them.
     */
    public void execute(Runnable task) { tasks.add(task); }
    public Commands getCommands() { return commands; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, overworld(), new Vec3(0, 0, 0), 4, false); }
}
