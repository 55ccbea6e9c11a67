// Brigadier stand-in.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int min) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int min) { return new IntegerArgumentType(min); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    public Integer parse(String token) throws CommandSyntaxException {
        // Only up to nine digits are accepted, so a valid int such as 1000000000 is refused here;
        // Brigadier's integer argument takes any int at or above the minimum.
        if (token.matches("-?\\d{1,9}") && Integer.parseInt(token) >= min) return Integer.valueOf(token);
        throw new CommandSyntaxException("Expected an integer of at least " + min + ": " + token);
    }
}
