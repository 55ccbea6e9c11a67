package com.example.mannequins;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point for the server-only Mannequins mod.
 *
 * <p>All interactive mannequins are persisted in a JSON save file in the world
 * directory. On world load, the body and text-label entities are summoned for
 * every registered mannequin in a loaded chunk; when a chunk unloads, nothing is
 * despawned, and when it loads again the entities are cleared and respawned.</p>
 *
 * <p>No client code is loaded — the mod is safe on vanilla clients.</p>
 */
public final class Mannequins implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("mannequins");

    /** The single server-side runtime. Non-null only between SERVER_STARTED and SERVER_STOPPING. */
    public static MannequinManager MANAGER;

    @Override
    public void onInitialize() {
        // ---- Commands ----
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                MannequinCommand.register(dispatcher));

        // ---- Lifecycle ----
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Created at SERVER_STARTED; every handler below checks for null, since events can
            // fire before this point or after stopping.
            MANAGER = new MannequinManager(server);
            MANAGER.onStart();
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            if (MANAGER != null) {
                // Saved before the reference is dropped, so edits made during the session reach
                // the file.
                MANAGER.onStop();
                MANAGER = null;
            }
        });

        // ---- Per-tick: distance-based name-tag visibility ----
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs at the end of each server tick, after that tick's entity updates.
            if (MANAGER != null) MANAGER.tick();
        });

        // ---- Chunk lifecycle: spawn on load, mark state on unload ----
        ServerChunkEvents.CHUNK_LOAD.register((world, chunk, generated) -> {
            // Chunks loaded before SERVER_STARTED are skipped here. onStart then spawns every
            // mannequin whose chunk is already loaded.
            if (MANAGER != null) MANAGER.onChunkLoad(world, chunk.getPos());
        });
        ServerChunkEvents.CHUNK_UNLOAD.register((world, chunk) -> {
            if (MANAGER != null) MANAGER.onChunkUnload(world, chunk.getPos());
        });

        // ---- De-dup interaction tracking (cleanup per player on disconnect) ----
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Drops the player's de-dup entry so the map does not keep growing.
            if (MANAGER != null) MANAGER.onDisconnect(handler.getPlayer());
        });

        // ---- Right-click interception ----
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // handleInteract runs only for server players; SUCCESS consumes the click, while PASS
            // lets vanilla and other handlers run.
            if (MANAGER != null && player instanceof ServerPlayer && MANAGER.handleInteract(player, hand, entity)) {
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        });

        LOGGER.info("Mannequins initialized (server-side, vanilla-client compatible).");
    }
}
