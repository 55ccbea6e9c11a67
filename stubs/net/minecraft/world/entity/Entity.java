// Minecraft stand-in.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int lastId;
    private final int id = ++lastId;
    private final Set<String> tags = new LinkedHashSet<>();
    public final String type;
    public ServerLevel level;
    public double x, y, z;
    public float yRot;
    public Component customName;
    public boolean customNameVisible;
    public String nbt = "";

    public Entity(String type) { this.type = type; }

    public Set<String> entityTags() { return tags; }
    /**
     * Tags have no limit here; the game refuses a new tag once an entity holds 1024 and reports
     * that with a boolean.
     */
    public void addTag(String tag) { tags.add(tag); }
    public int getId() { return id; }
    public ServerLevel level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    /**
     * Only the three fields change; the game also moves the bounding box.
     */
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    /**
     * These four setters do nothing, so invisibility, gravity, silence and invulnerability are
     * never stored, whereas the game sets each flag.
     */
    public void setInvisible(boolean b) {}
    public void setNoGravity(boolean b) {}
    public void setSilent(boolean b) {}
    public void setInvulnerable(boolean b) {}
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public void discard() { level.entities.remove(this); }

    public String toString() {
        return type + " " + level.dimension().identifier() + " " + position() + " " + tags
                + (customName == null ? "" : " " + customName + (customNameVisible ? " shown" : " hidden")) + " " + nbt;
    }
}
