// Brigadier stand-in.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }
    public int execute(String input, S source) throws CommandSyntaxException { return run(roots, input, new CommandContext<>(source)); }

    private int run(List<ArgumentBuilder<S, ?>> nodes, String input, CommandContext<S> context) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> n : nodes) {
            // Nodes are tried in registration order and the first whose token fits is taken, with
            // no backtracking. Brigadier instead parses every fitting branch, prefers a matching
            // literal over arguments and keeps the best parse.
            int end = n.type != null && n.type.greedy() || !input.contains(" ") ? input.length() : input.indexOf(' ');
            String token = input.substring(0, end), rest = input.substring(Math.min(end + 1, input.length()));
            if (!n.requirement.test(context.getSource()) || n.type == null && !token.equals(n.name)) continue;
            // An argument that fails to parse throws at once here, while Brigadier records the
            // error and still tries the sibling nodes.
            if (n.type != null) context.args.put(n.name, n.type.parse(token));
            if (!rest.isEmpty()) return run(n.children, rest, context);
            if (n.command != null) return n.command.run(context);
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
