package com.example.mannequins;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Label text with {@code &} formatting codes, as the game's {@code §} codes. */
public final class TextFormat {

    private TextFormat() {
    }

    /**
     * Parses one label line: {@code &} and a formatting code ({@code 0-9 a-f k-o r}) style the
     * rest of the line, a colour or {@code &r} ending earlier decorations; any other {@code &} stays.
     */
    public static Component parseLine(String line) {
        MutableComponent result = Component.literal("");
        List<ChatFormatting> active = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        for (int i = 0; i <= line.length(); i++) {
            ChatFormatting code = i + 1 < line.length() && line.charAt(i) == '&'
                    ? ChatFormatting.getByCode(line.charAt(i + 1)) : null;
            if (i < line.length() && code == null) {
                part.append(line.charAt(i));
                continue;
            }
            if (part.length() > 0) {
                result.append(Component.literal(part.toString()).withStyle(active.toArray(new ChatFormatting[0])));
                part.setLength(0);
            }
            if (code == null) continue;
            if (code.isColor() || code == ChatFormatting.RESET) active.clear();
            if (code != ChatFormatting.RESET) active.add(code);
            i++;
        }
        return result;
    }
}
