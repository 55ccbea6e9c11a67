package com.example.mannequins;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Label text with {@code &} codes ({@code 0-9 a-f k-o r}, as the game's {@code §}); other {@code &} stay. */
public final class TextFormat {

    /** {@code &} and a code style the rest of the line (a colour or {@code r} ends decorations). */
    public static Component parseLine(String line) {
        MutableComponent result = Component.literal("");
        List<ChatFormatting> active = new ArrayList<>();
        for (String part : line.split("(?=&[0-9a-fk-orA-FK-OR])")) {
            ChatFormatting code = part.length() > 1 && part.charAt(0) == '&' ? ChatFormatting.getByCode(part.charAt(1)) : null;
            if (code != null) {
                if (code.isColor() || code == ChatFormatting.RESET) active.clear();
                if (code != ChatFormatting.RESET) active.add(code);
                part = part.substring(2);
            }
            if (!part.isEmpty()) result.append(Component.literal(part).withStyle(active.toArray(new ChatFormatting[0])));
        }
        return result;
    }
}
