package com.example.mannequins;

import com.google.common.collect.LinkedHashMultimap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side runtime. Mannequin metadata (position, skin, command, dimension)
 * is persisted to {@code mannequins.json} in the world directory. On world
 * load, mannequin entities (a vanilla mannequin body plus armor-stand text
 * labels) are summoned for every mannequin whose chunk is currently loaded.
 *
 * <p>Text-label visibility is distance-checked on the server tick.</p>
 */
public final class MannequinManager {

    public static final Logger LOGGER = LoggerFactory.getLogger("mannequins");
    public static final String TAG = "mannequin";
    public static final String ID_TAG_PREFIX = "mannequin_id_";

    /** Extra height (blocks) the lowest text line sits above the mannequin anchor. */
    private static final double TEXT_RAISE = 0.0;

    /** Vertical gap between lines of a multi-line label. */
    private static final double LINE_SPACING = 0.27;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type SAVE_TYPE = new TypeToken<List<Mannequin>>() {}.getType();

    private final MinecraftServer server;
    /** id -> mannequin */
    private final Map<String, Mannequin> mannequins = new HashMap<>();
    private final Path savePath;

    /** Loaded at server start and reloaded on demand. */
    private MannequinConfig config = new MannequinConfig();
    /** (playerUUID + "|" + id) -> last successful command time (epoch ms) */
    private final Map<String, Long> cooldowns = new HashMap<>();
    /** player UUID -> last interaction "time:entityId" key, for de-dup */
    private final Map<UUID, String> lastInteract = new HashMap<>();
    /** id -> whether its name tags are currently shown (avoid redundant updates) */
    private final Map<String, Boolean> textShownState = new HashMap<>();

    public MannequinManager(MinecraftServer server) {
        this.server = server;
        this.savePath = server.getWorldPath(LevelResource.ROOT).resolve("mannequins.json");
        this.config = MannequinConfig.load();
    }

    // ---------------------------------------------------------------- lifecycle

    public void onStart() {
        // Loading comes first; spawning only covers mannequins whose chunk is already loaded, and
        // the rest spawn from onChunkLoad.
        load();
        for (Mannequin m : mannequins.values()) {
            resolveProfile(m);
            trySpawnIfLoaded(m);
        }
        LOGGER.info("Loaded {} mannequin(s).", mannequins.size());
    }

    public void onStop() {
        save();
    }

    // ---------------------------------------------------------------- persistence

    private void load() {
        // Cleared first so a reload drops removed entries. If the read fails, the map stays empty,
        // because parsing throws before anything is put.
        mannequins.clear();
        if (!Files.exists(savePath)) return;
        try (Reader r = Files.newBufferedReader(savePath, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which the next check treats as no mannequins.
            List<Mannequin> list = GSON.fromJson(r, SAVE_TYPE);
            if (list != null) {
                for (Mannequin m : list) {
                    // Entries without an id are dropped; if two entries share an id, the later one
                    // wins.
                    if (m != null && m.id != null) mannequins.put(m.id, m);
                }
            }
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Failed to read {}", savePath, e);
            try { // keep it from the next save
                // The next save would overwrite the unreadable file with whatever is in the map,
                // possibly an empty list, so a copy is kept first. Only the latest bad file
                // survives.
                Files.copy(savePath, savePath.resolveSibling("mannequins.json.bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException copy) {
                LOGGER.error("Failed to copy {}", savePath, copy);
            }
        }
    }

    public void save() {
        try {
            Files.createDirectories(savePath.getParent());
            // This truncates the existing file, so a crash mid-write can leave it partial.
            try (Writer w = Files.newBufferedWriter(savePath, StandardCharsets.UTF_8)) {
                // Written as a list in map iteration order; the ids come back as the map keys on
                // load.
                GSON.toJson(new ArrayList<>(mannequins.values()), SAVE_TYPE, w);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to write {}", savePath, e);
        }
    }

    // ---------------------------------------------------------------- profile

    /** Kick off an async skin lookup and attach the texture property when ready. */
    public void resolveProfile(Mannequin m) {
        // The completion callback may run off the server thread. The profile is therefore assigned
        // inside server.execute.
        SkinResolver.resolveTextures(m.skinName).whenComplete((opt, err) -> {
            if (err != null) {
                LOGGER.warn("Skin lookup failed for '{}': {}", m.skinName, String.valueOf(err));
                return;
            }
            // A null result counts the same as "no texture"; the profile is then left unchanged.
            Optional<Property> texture = (opt == null) ? Optional.empty() : opt;
            if (texture.isEmpty()) return;
            server.execute(() -> {
                try {
                    // Display-only profile carrying the resolved texture.
                    LinkedHashMultimap<String, Property> props = LinkedHashMultimap.create();
                    props.put("textures", texture.get());
                    // A fresh random UUID is generated on every resolve; only the texture property
                    // matters here.
                    m.profile = new GameProfile(
                            UUID.randomUUID(), m.skinName, new PropertyMap(props));
                } catch (Throwable t) {
                    LOGGER.warn("Could not build display profile for '{}': {}", m.id, String.valueOf(t));
                }
            });
        });
    }

    // ---------------------------------------------------------------- proximity visibility

    /** Checked each server tick: shows or hides name tags by player distance. */
    public void tick() {
        if (mannequins.isEmpty()) return;
        List<ServerPlayer> online = server.getPlayerList().getPlayers();
        for (Mannequin m : mannequins.values()) {
            ServerLevel level = resolveLevel(m);
            if (level == null) continue;

            boolean shouldShowText = anyPlayerInTextRange(online, m, level);
            Boolean cur = textShownState.get(m.id);
            // A mannequin with no recorded state counts as shown. On its first tick, the labels
            // are hidden only if nobody is in range.
            boolean shownNow = (cur == null) || cur;
            if (shouldShowText != shownNow) {
                // Entities are touched only when the desired state changes, not on every tick.
                setTextVisible(m, level, shouldShowText);
                textShownState.put(m.id, shouldShowText);
            }
        }
    }

    private boolean anyPlayerInTextRange(List<ServerPlayer> online, Mannequin m, ServerLevel level) {
        // Example: range 16 gives 256, compared against squared distance so no sqrt is needed.
        double rangeSq = config.textViewRange * config.textViewRange;
        // A range of zero or less means labels are always visible.
        if (config.textViewRange <= 0) return true;
        for (ServerPlayer p : online) {
            // Players in another dimension never count, even at matching coordinates.
            if (p.level() != level) continue;
            double dx = p.getX() - m.x;
            double dy = p.getY() - m.y;
            double dz = p.getZ() - m.z;
            if (dx * dx + dy * dy + dz * dz <= rangeSq) return true;
        }
        return false;
    }

    /** Toggle visibility of this mannequin's name-tag armor stands on the server. */
    private void setTextVisible(Mannequin m, ServerLevel level, boolean visible) {
        String idTag = ID_TAG_PREFIX + m.id;
        // The search spans x/z ±2 and y−1 to y+6 around the anchor; stands outside this box are
        // not toggled.
        AABB box = new AABB(m.x - 2, m.y - 1, m.z - 2, m.x + 2, m.y + 6, m.z + 2);
        for (ArmorStand stand : level.getEntitiesOfClass(ArmorStand.class, box,
                e -> e.entityTags().contains(idTag))) {
            stand.setCustomNameVisible(visible);
        }
    }

    /** Called on disconnect to keep the interaction de-dup map from leaking. */
    public void onDisconnect(ServerPlayer player) {
        if (player != null) lastInteract.remove(player.getUUID());
    }

    // ---------------------------------------------------------------- entity spawn / despawn

    /** Replace the body and text-label armor stands with freshly spawned ones. */
    private void spawnEntities(Mannequin m, ServerLevel level) {
        // Clear any entities left behind for this mannequin.
        despawnEntities(m, level);

        // The body goes in before the labels. Both carry the same id tag, which despawnEntities
        // relies on.
        summonBody(m);

        // Initial visibility comes from current players. Recording it below keeps the next tick
        // from toggling it straight back.
        boolean showText = anyPlayerInTextRange(server.getPlayerList().getPlayers(), m, level);
        // Empty or null text yields no stands, but the body is still summoned.
        String[] lines = splitLines(m.text);
        int count = lines.length;
        for (int li = 0; li < count; li++) {
            Entity standEntity = EntityType.ARMOR_STAND.create(level, EntitySpawnReason.COMMAND);
            // Skipped if the factory gives back no armor stand; that line is then missing from the
            // label.
            if (!(standEntity instanceof ArmorStand stand)) continue;
            // line li is (count-1-li) gaps above the anchor, so line 0 sits on top.
            double y = m.y + TEXT_RAISE + (count - 1 - li) * LINE_SPACING;
            stand.setPos(m.x, y, m.z);
            stand.setYRot(m.yaw);
            stand.setInvisible(true);
            stand.setNoGravity(true);
            stand.setSilent(true);
            stand.setInvulnerable(true);
            stand.setCustomName(TextFormat.parseLine(lines[li]));
            stand.setCustomNameVisible(showText);
            stand.addTag(TAG);
            stand.addTag(ID_TAG_PREFIX + m.id);
            stand.addTag("refresh_entity_misc");
            level.addFreshEntity(stand);
        }
        textShownState.put(m.id, showText);
        m.spawnedEntities = true;
    }

    /**
     * Place the vanilla {@code minecraft:mannequin} body. Built as a command
     * string so we don't depend on the concrete entity class.
     */
    private void summonBody(Mannequin m) {
        StringBuilder nbt = new StringBuilder(256);
        // The skin name is escaped because it lands inside an SNBT double-quoted string.
        nbt.append("{profile:{name:\"").append(nbtEscape(m.skinName)).append('"');
        // Styles other than "steve" and "alex" leave out the model key.
        String model = modelFor(m.style());
        if (model != null) {
            nbt.append(",model:\"").append(model).append('"');
        }
        nbt.append('}');
        // Capes are hidden unless the config enables them.
        if (!config.showCapes) {
            nbt.append(",hidden_layers:[\"cape\"]");
        }
        nbt.append(",hide_description:true");
        nbt.append(",immovable:true");
        nbt.append(",Invulnerable:1b,Silent:1b,NoGravity:1b");
        // Only yaw is kept; pitch is always 0.
        nbt.append(",Rotation:[").append(m.yaw).append("f,0f]");
        // Same TAG and id tag as the label stands, so extractId and despawnEntities also find the
        // body.
        nbt.append(",Tags:[\"").append(TAG).append("\",\"").append(ID_TAG_PREFIX)
                .append(nbtEscape(m.id)).append("\",\"refresh_entity_misc\"]}");

        // "execute in" makes the summon land in the stored dimension rather than the server
        // source's default level.
        String cmd = "execute in " + dimensionOf(m)
                + " run summon minecraft:mannequin " + m.x + " " + m.y + " " + m.z + " " + nbt;
        try {
            server.getCommands().performPrefixedCommand(
                    server.createCommandSourceStack().withSuppressedOutput(), cmd);
        } catch (RuntimeException e) {
            LOGGER.warn("Could not summon mannequin body for '{}': {}", m.id, String.valueOf(e));
        }
    }

    private static String modelFor(String style) {
        return switch (style) {
            case "steve" -> "wide";
            case "alex" -> "slim";
            default -> null;
        };
    }

    /** Escape a value for embedding inside an SNBT double-quoted string. */
    private static String nbtEscape(String s) {
        // Null becomes an empty string, so the SNBT stays well-formed.
        if (s == null) return "";
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String dimensionOf(Mannequin m) {
        return m.dimension == null || m.dimension.isBlank()
                ? "minecraft:overworld" : m.dimension;
    }

    /** Split stored text into display lines; both real newlines and literal "\n" separate lines. */
    private static String[] splitLines(String text) {
        if (text == null || text.isEmpty()) return new String[0];
        // The limit −1 keeps trailing empty strings, so "a\n" gives ["a", ""] and a blank last
        // line survives.
        return text.replace("\\n", "\n").split("\n", -1);
    }

    /** Find and remove every entity that belongs to this mannequin near its anchor. */
    private void despawnEntities(Mannequin m, ServerLevel level) {
        String idTag = ID_TAG_PREFIX + m.id;
        // A small AABB bounds the search: the body sits at the anchor and the text
        // stands are only a couple of blocks above it.
        AABB box = new AABB(m.x - 1.5, m.y - 3, m.z - 1.5, m.x + 1.5, m.y + 5, m.z + 1.5);
        // Both tags must match, so entities of other mannequins in the same box are left alone.
        for (Entity e : level.getEntities((Entity) null, box, candidate ->
                candidate.entityTags().contains(TAG) && candidate.entityTags().contains(idTag))) {
            e.discard();
        }
        // Entities in unloaded chunks are not reached here, though the flag is still cleared.
        m.spawnedEntities = false;
    }

    // ---------------------------------------------------------------- interaction + command

    /**
     * Handle a right-click on a mannequin body. Returns true when the event was a
     * mannequin (main hand) and was consumed, false to let normal entity handling run.
     */
    public boolean handleInteract(Player player, InteractionHand hand, Entity entity) {
        // The callback fires once per hand; only the main hand is handled, so a single click runs
        // the command once.
        if (hand != InteractionHand.MAIN_HAND) return false;
        if (!entity.entityTags().contains(TAG)) return false;
        // The text-label armor stands carry the tag too; only the body reacts.
        if (entity instanceof ArmorStand) return false;
        if (!(player instanceof ServerPlayer serverPlayer)) return false;

        String id = extractId(entity);
        if (id == null) return false;
        Mannequin m = mannequins.get(id);
        if (m == null) return false;

        // A repeated interaction with the same entity in the same game tick is
        // consumed without running the command again.
        if (isDuplicateInteract(serverPlayer, entity)) return true;
        if (onCooldown(serverPlayer, m)) return true;

        runCommand(m, serverPlayer);
        return true;
    }

    private boolean isDuplicateInteract(ServerPlayer player, Entity entity) {
        // The key is game tick plus entity network id. It matches only a repeat in the same tick
        // on the same entity.
        String key = entity.level().getGameTime() + ":" + entity.getId();
        // Only the most recent key per player is kept, so just back-to-back repeats are caught.
        String prev = lastInteract.put(player.getUUID(), key);
        return key.equals(prev);
    }

    /** Returns true (and informs the player) if the player is still cooling down. */
    private boolean onCooldown(ServerPlayer player, Mannequin m) {
        // Example: 2.5 seconds gives 2500 ms. Zero or less disables the cooldown and records no
        // timestamps.
        long cdMs = (long) (config.commandCooldownSeconds * 1000.0);
        if (cdMs <= 0) return false;
        long now = System.currentTimeMillis();
        String key = player.getUUID() + "|" + m.id;
        Long last = cooldowns.get(key);
        if (last != null && now - last < cdMs) {
            if (config.showCooldownMessage) {
                // Example: 3000 ms cooldown with 1200 ms elapsed leaves 1800 ms, shown as 2s.
                long remain = (cdMs - (now - last) + 999) / 1000; // seconds, rounded up
                player.sendSystemMessage(Component.literal("Please wait " + remain + "s.")
                        .withStyle(s -> s.withColor(ChatFormatting.YELLOW)));
            }
            return true;
        }
        // Stamped before the command runs, so a failing command still starts the cooldown.
        cooldowns.put(key, now);
        return false;
    }

    private String extractId(Entity entity) {
        for (String t : entity.entityTags()) {
            // Returns whatever follows the prefix, e.g. "mannequin_id_shop" gives "shop".
            if (t.startsWith(ID_TAG_PREFIX)) return t.substring(ID_TAG_PREFIX.length());
        }
        return null;
    }

    /**
     * Execute the mannequin's command from the server source, bound to the
     * interacting player as entity and placed at that player's level/position,
     * so relative selectors such as {@code @s} refer to the player.
     *
     * <p>A leading "/" is stripped.
     */
    public void runCommand(Mannequin m, ServerPlayer clicker) {
        if (m.command == null || m.command.isBlank()) return;
        // Only a single leading slash is removed.
        String cmd = m.command.startsWith("/") ? m.command.substring(1) : m.command;
        try {
            // Starts from the server's own source, then takes the clicker's entity, level and
            // position.
            CommandSourceStack source = server.createCommandSourceStack()
                    .withEntity(clicker)
                    .withLevel(clicker.level())
                    .withPosition(clicker.position())
                    .withSuppressedOutput();
            server.getCommands().performPrefixedCommand(source, cmd);
        } catch (RuntimeException e) {
            LOGGER.warn("Mannequin '{}' command failed: {}", m.id, String.valueOf(e));
        }
    }

    // ---------------------------------------------------------------- chunk lifecycle

    public void onChunkLoad(ServerLevel level, ChunkPos pos) {
        for (Mannequin m : mannequins.values()) {
            if (!matchesLevel(m, level)) continue;
            if (chunkOf(m).equals(pos)) {
                // Spawning is deferred to a later server task.
                server.execute(() -> spawnEntities(m, level));
            }
        }
    }

    public void onChunkUnload(ServerLevel level, ChunkPos pos) {
        // Entities are not despawned here; only the in-memory state is marked.
        for (Mannequin m : mannequins.values()) {
            if (matchesLevel(m, level) && chunkOf(m).equals(pos)) {
                // Entities stay saved in the chunk. When it loads again, spawnEntities clears them
                // before summoning new ones.
                m.spawnedEntities = false;
            }
        }
    }

    /** Spawn immediately if the target chunk is already loaded. */
    private void trySpawnIfLoaded(Mannequin m) {
        ServerLevel level = resolveLevel(m);
        if (level == null) return;
        // containing() floors each coordinate, so x = −0.5 maps to block −1.
        BlockPos bp = BlockPos.containing(m.x, m.y, m.z);
        if (level.isLoaded(bp)) {
            spawnEntities(m, level);
        }
    }

    private ChunkPos chunkOf(Mannequin m) {
        return ChunkPos.containing(BlockPos.containing(m.x, m.y, m.z));
    }

    private ServerLevel resolveLevel(Mannequin m) {
        Identifier loc = Identifier.parse(dimensionOf(m));
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, loc);
        return server.getLevel(key);
    }

    private boolean matchesLevel(Mannequin m, ServerLevel level) {
        // This goes through dimensionOf, so a blank stored dimension matches the overworld.
        return level.dimension().identifier().toString().equals(dimensionOf(m));
    }

    private void respawn(Mannequin m) {
        ServerLevel level = resolveLevel(m);
        if (level == null) return;
        BlockPos bp = BlockPos.containing(m.x, m.y, m.z);
        if (level.isLoaded(bp)) spawnEntities(m, level);
        // If the chunk is not loaded, the entities are rebuilt when it loads.
    }

    // ---------------------------------------------------------------- public CRUD (used by command)

    public boolean exists(String id) {
        return mannequins.containsKey(id);
    }

    public Collection<Mannequin> all() {
        return mannequins.values();
    }

    public boolean create(ServerPlayer creator, String id, String skinName, String text) {
        // An existing id leaves everything unchanged.
        if (mannequins.containsKey(id)) return false;
        ServerLevel level = creator.level();
        Mannequin m = new Mannequin(id, skinName,
                level.dimension().identifier().toString(),
                creator.getX(), creator.getY(), creator.getZ(),
                creator.getYRot(), "", text == null ? "" : text);
        mannequins.put(id, m);
        resolveProfile(m);
        trySpawnIfLoaded(m);
        save();
        return true;
    }

    public boolean remove(String id) {
        Mannequin m = mannequins.remove(id);
        if (m == null) return false;
        ServerLevel level = resolveLevel(m);
        if (level != null) despawnEntities(m, level);
        textShownState.remove(id);
        save();
        return true;
    }

    public boolean setText(String id, String text) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        // Literal "\n" sequences are stored as real line breaks.
        m.text = text == null ? "" : text.replace("\\n", "\n");
        respawn(m); // rebuild the stacked name-tag armor stands
        save();
        return true;
    }

    public Mannequin get(String id) {
        return mannequins.get(id);
    }

    /** The mannequin's text split into its individual display lines. */
    public List<String> getLines(String id) {
        Mannequin m = mannequins.get(id);
        if (m == null) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(splitLines(m.text)));
    }

    /** Rewrite the text from a line list and refresh name-tag armor stands. */
    private void applyLines(Mannequin m, List<String> lines) {
        // Joined with real newlines. A line containing a literal "\n" therefore splits into two on
        // the next read.
        m.text = String.join("\n", lines);
        respawn(m);
        save();
    }

    /** Append a new line at the bottom. */
    public boolean addLine(String id, String line) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        List<String> lines = new ArrayList<>(Arrays.asList(splitLines(m.text)));
        lines.add(line == null ? "" : line);
        applyLines(m, lines);
        return true;
    }

    /** Replace line {@code index} with {@code line}. Returns false if out of range. */
    public boolean setLine(String id, int index, String line) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        List<String> lines = new ArrayList<>(Arrays.asList(splitLines(m.text)));
        // Indexes are zero-based, matching the order getLines returns.
        if (index < 0 || index >= lines.size()) return false;
        lines.set(index, line == null ? "" : line);
        applyLines(m, lines);
        return true;
    }

    /** Delete line {@code index}. Returns false if out of range. */
    public boolean removeLine(String id, int index) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        List<String> lines = new ArrayList<>(Arrays.asList(splitLines(m.text)));
        if (index < 0 || index >= lines.size()) return false;
        lines.remove(index);
        applyLines(m, lines);
        return true;
    }

    public boolean moveHere(ServerPlayer player, String id) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        ServerLevel oldLevel = resolveLevel(m);
        // Despawn happens while the old coordinates and dimension are still stored; afterwards the
        // old entities could no longer be found.
        if (oldLevel != null) despawnEntities(m, oldLevel);
        m.x = player.getX();
        m.y = player.getY();
        m.z = player.getZ();
        m.yaw = player.getYRot();
        m.dimension = player.level().dimension().identifier().toString();
        // If the new chunk is not loaded, spawning waits until it loads.
        trySpawnIfLoaded(m);
        save();
        return true;
    }

    public boolean teleportTo(ServerPlayer player, String id) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        // Targets the player by scoreboard name and runs in the mannequin's dimension, so
        // cross-dimension teleports work.
        String cmd = "execute in " + dimensionOf(m) + " run tp " + player.getScoreboardName()
                + " " + m.x + " " + m.y + " " + m.z;
        try {
            server.getCommands().performPrefixedCommand(
                    server.createCommandSourceStack().withSuppressedOutput(), cmd);
            return true;
        } catch (Throwable t) {
            LOGGER.warn("Teleport to mannequin '{}' failed: {}", id, String.valueOf(t));
            return false;
        }
    }

    public boolean setCommand(String id, String command) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        m.command = command == null ? "" : command;
        save();
        return true;
    }

    public boolean setSkin(String id, String skinName) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        m.skinName = skinName;
        resolveProfile(m); // refreshes the display-only profile
        respawn(m); // re-summons the body with the new skin name
        save();
        return true;
    }

    /** Change the model style and re-render. */
    public boolean setStyle(String id, String style) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        m.style = style;
        respawn(m); // re-summon so the new model applies
        save();
        return true;
    }

    /** Re-read mannequins.json, reload config, and rebuild state. */
    public void reload() {
        // The config is reloaded before onStart, so respawned entities use the new settings.
        this.config = MannequinConfig.load();
        this.cooldowns.clear();
        this.textShownState.clear();
        // onStart reloads the file and respawns loaded mannequins, clearing their old entities
        // first.
        onStart();
    }
}
