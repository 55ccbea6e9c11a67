// Brigadier stand-in.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Takes a whole token; Brigadier parses from a StringReader.
     */
    T parse(String token) throws CommandSyntaxException;
    default boolean greedy() { return false; }
}
