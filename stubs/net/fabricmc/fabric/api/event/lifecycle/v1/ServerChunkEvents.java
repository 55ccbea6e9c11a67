// Fabric API stand-in.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkEvents {
    public interface Load { void onChunkLoad(ServerLevel level, LevelChunk chunk, boolean generated); }

    public static final Event<Load> CHUNK_LOAD = new Event<>();
    /**
     * Fabric types this as its own Unload interface, not BiConsumer.
     */
    public static final Event<BiConsumer<ServerLevel, LevelChunk>> CHUNK_UNLOAD = new Event<>();
}
