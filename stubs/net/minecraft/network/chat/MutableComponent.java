// Minecraft stand-in.
package net.minecraft.network.chat;

import java.util.*;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private Style style = new Style(List.of());
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) { this.text = text; }

    public MutableComponent withStyle(UnaryOperator<Style> change) { style = change.apply(style); return this; }
    /**
     * Every format, decorations such as bold included, goes through withColor here, whereas the
     * game's withStyle(ChatFormatting...) applies colours and decorations each to their own part
     * of the style.
     */
    public MutableComponent withStyle(ChatFormatting... formats) { for (ChatFormatting f : formats) style = style.withColor(f); return this; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public String getString() { return text + siblings.stream().map(Component::getString).reduce("", String::concat); }
    public String toString() { return (style.formats().isEmpty() ? "" : style.formats()) + text + siblings.stream().map(Object::toString).reduce("", String::concat); }
}
