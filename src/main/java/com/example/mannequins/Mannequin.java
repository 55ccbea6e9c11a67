package com.example.mannequins;

import com.mojang.authlib.GameProfile;

/** One placed mannequin: where it stands, the skin it wears, its label text and its command. */
public final class Mannequin {

    public String id;
    public String skinName;
    public String dimension;
    public double x, y, z;
    public float yaw;
    public String command;
    public String text;
    /** "steve", "alex" or "auto"; none in older saves. */
    public String style;

    /** Display-only profile with the resolved skin texture; not saved. */
    public transient GameProfile profile;
    /** Whether body and labels are spawned; not saved. */
    public transient boolean spawnedEntities;

    public Mannequin(String id, String skinName, String dimension, double x, double y, double z,
                     float yaw, String command, String text) {
        this.id = id;
        this.skinName = skinName;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.command = command;
        this.text = text;
    }

    /** The model style, {@code "auto"} (the skin's own) when none is set. */
    public String style() {
        return style == null ? "auto" : style;
    }
}
