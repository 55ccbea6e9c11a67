// Stand-in Fabric dedicated server loading the mod, with a console.
package host;

import java.nio.file.Path;
import java.util.Scanner;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class Host extends MinecraftServer {
    static {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
    }
    private static boolean initialized;

    public static void main(String[] args) throws Exception {
        ProfileService.start();
        Host host = new Host();
        host.start(Path.of("."));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine() && host.console(in.nextLine())) {}
        System.exit(0);
    }

    public void start(Path runDir) throws Exception {
        worldPath = runDir.resolve("world");
        FabricLoader.configDir = runDir.resolve("config");
        // Initializes the mod once per JVM, reading its entry class from fabric.mod.json. A later
        // start on a new Host only fires command registration and SERVER_STARTED again, and the
        // mod keeps its static state.
        if (!initialized) {
            String main = new String(Host.class.getResourceAsStream("/fabric.mod.json").readAllBytes()).replaceAll("(?s).*\"main\": \\[\"([^\"]+).*", "$1");
            ((ModInitializer) Class.forName(main).getConstructor().newInstance()).onInitialize();
            initialized = true;
        }
        // Passes null for the registry access and environment, which Fabric supplies.
        CommandRegistrationCallback.EVENT.handlers.forEach(h -> h.register(commands.dispatcher, null, null));
        ServerLifecycleEvents.SERVER_STARTED.handlers.forEach(h -> h.accept(this));
    }

    public ServerPlayer join(String name, boolean op) {
        ServerPlayer p = new ServerPlayer(this, name, op);
        playerList.getPlayers().add(p);
        return p;
    }

    public void command(ServerPlayer p, String line) { commands.performPrefixedCommand(p.createCommandSourceStack(), line); }

    public void tick() {
        levels.values().forEach(l -> l.gameTime++);
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ServerTickEvents.END_SERVER_TICK.handlers.forEach(h -> h.accept(this));
    }

    public InteractionResult click(ServerPlayer p, Entity e, InteractionHand hand) {
        for (UseEntityCallback h : UseEntityCallback.EVENT.handlers) {
            // hitResult is always null, and any result other than PASS is reported as SUCCESS.
            if (h.interact(p, p.level(), hand, e, null) != InteractionResult.PASS) return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    public void unload(ServerLevel level, ChunkPos pos) {
        level.unloaded.add(pos);
        ServerChunkEvents.CHUNK_UNLOAD.handlers.forEach(h -> h.accept(level, new LevelChunk(pos)));
    }

    public void load(ServerLevel level, ChunkPos pos) {
        level.unloaded.remove(pos);
        ServerChunkEvents.CHUNK_LOAD.handlers.forEach(h -> h.onChunkLoad(level, new LevelChunk(pos), false));
    }

    public void leave(ServerPlayer p) {
        ServerPlayConnectionEvents.DISCONNECT.handlers.forEach(h -> h.accept(new ServerGamePacketListenerImpl(p), this));
        playerList.getPlayers().remove(p);
    }

    /**
     * Stopping only fires SERVER_STOPPING; nothing is shut down or unloaded.
     */
    public void stop() { ServerLifecycleEvents.SERVER_STOPPING.handlers.forEach(h -> h.accept(this)); }

    public boolean console(String line) {
        String[] w = line.trim().split(" +");
        try {
            switch (w[0]) {
                case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
                case "tick" -> { for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) tick(); }
                case "unload", "load" -> {
                    ChunkPos pos = new ChunkPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    if (w[0].equals("load")) load(overworld(), pos); else unload(overworld(), pos);
                }
                case "entities" -> levels.values().forEach(l -> l.entities.forEach(System.out::println));
                case "stop" -> { stop(); return false; }
                default -> {
                    ServerPlayer p = playerList.getPlayers().stream().filter(q -> q.getScoreboardName().equals(w[0])).findFirst().get();
                    if (w[1].startsWith("/")) command(p, line.trim().substring(w[0].length() + 1));
                    else if (w[1].equals("leave")) leave(p);
                    else if (w[1].equals("click")) System.out.println(click(p, levels.values().stream().flatMap(l -> l.entities.stream())
                            .filter(e -> e.type.endsWith(":mannequin") && e.entityTags().contains("mannequin_id_" + w[2])).findFirst().get(),
                            w.length > 3 && w[3].equals("offhand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND));
                    else throw new IllegalArgumentException();
                }
            }
        } catch (RuntimeException e) {
            System.out.println("Usage: join NAME [op] | NAME /COMMAND | NAME click ID [offhand] | NAME leave | tick [N] | unload|load CX CZ | entities | stop");
        }
        return true;
    }
}
