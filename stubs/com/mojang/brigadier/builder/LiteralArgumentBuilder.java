// Brigadier stand-in.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) { this.literal = literal; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    public String match(String input, Map<String, Object> args) {
        return input.equals(literal) ? "" : input.startsWith(literal + " ") ? input.substring(literal.length() + 1) : null;
    }
}
