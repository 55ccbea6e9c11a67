// Minecraft stand-in.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final ResourceKey<Level> dimension;
    public final List<Entity> entities = new ArrayList<>();
    public final Set<ChunkPos> unloaded = new HashSet<>();
    /**
     * This is set by hand; the game advances it each tick.
     */
    public long gameTime;

    public ServerLevel(String name) { dimension = ResourceKey.create(Registries.DIMENSION, Identifier.parse(name)); }

    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    public boolean isLoaded(BlockPos pos) { return !unloaded.contains(ChunkPos.containing(pos)); }
    /**
     * Always adds the entity and returns true, with no check for an entity with the same UUID,
     * where the game refuses such an entity and returns false.
     */
    public boolean addFreshEntity(Entity e) { e.level = this; return entities.add(e); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        // An entity counts when its position lies in the box. The game tests the entity's bounding
        // box against the box, so one standing just outside but overlapping it is found there and
        // not here.
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> box.contains(e.position()) && filter.test(e)).collect(Collectors.toList());
    }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) { return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e)); }
}
