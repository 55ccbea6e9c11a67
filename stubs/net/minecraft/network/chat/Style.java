// Minecraft stand-in.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.ChatFormatting;

public record Style(List<ChatFormatting> formats) {
    /**
     * Appends any format; Minecraft sets only the colour, replacing any earlier one.
     */
    public Style withColor(ChatFormatting format) { List<ChatFormatting> l = new ArrayList<>(formats); l.add(format); return new Style(l); }
}
