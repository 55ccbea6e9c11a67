// Minecraft stand-in.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.regex.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class Commands {
    private static final Pattern TAGS = Pattern.compile("Tags:\\[\"(.*?)\"]");
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String cmd = command.startsWith("/") ? command.substring(1) : command;
        System.out.println("[" + source.getTextName() + " in " + source.level().dimension().identifier() + " at " + source.position() + "] " + cmd);
        while (cmd.startsWith("execute in ")) {
            String[] w = cmd.split(" ", 5);
            source = source.withLevel(source.server().getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(w[2]))));
            cmd = w[4];
        }
        String[] w = cmd.split(" ", 6);
        if (w[0].equals("summon")) {
            Entity e = new Entity(w[1]);
            e.setPos(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            e.nbt = w[5];
            Matcher tags = TAGS.matcher(w[5]);
            if (tags.find()) for (String tag : tags.group(1).split("\",\"")) e.addTag(tag);
            source.level().addFreshEntity(e);
        } else if (w[0].equals("tp")) {
            for (ServerPlayer p : source.server().getPlayerList().getPlayers()) {
                if (!p.getScoreboardName().equals(w[1])) continue;
                p.level = source.level();
                p.setPos(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            }
        } else {
            try {
                dispatcher.execute(cmd, source);
            } catch (CommandSyntaxException e) {
                source.sendFailure(Component.literal(e.getMessage()));
            }
        }
    }
}
