// Minecraft stand-in.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    public static ChatFormatting getByCode(char code) {
        int i = "0123456789abcdefklmnor".indexOf(Character.toLowerCase(code));
        return i < 0 ? null : values()[i];
    }
    public boolean isColor() { return ordinal() < 16; }
}
