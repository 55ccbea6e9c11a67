// Brigadier stand-in.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;

public class RequiredArgumentBuilder<S, A> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, A>> {
    private final String name;
    private final ArgumentType<A> type;

    private RequiredArgumentBuilder(String name, ArgumentType<A> type) { this.name = name; this.type = type; }
    public static <S, A> RequiredArgumentBuilder<S, A> argument(String name, ArgumentType<A> type) { return new RequiredArgumentBuilder<>(name, type); }

    public String match(String input, Map<String, Object> args) throws CommandSyntaxException {
        int end = type.greedy() || !input.contains(" ") ? input.length() : input.indexOf(' ');
        args.put(name, type.parse(input.substring(0, end)));
        return input.substring(Math.min(end + 1, input.length()));
    }
}
