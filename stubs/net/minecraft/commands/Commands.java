// Minecraft stand-in.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class Commands {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    /**
     * The game parses and runs the whole command through its dispatcher. This stub handles summon,
     * and tp to an online player named by the command, by setting fields directly, and sends
     * anything else to its own dispatcher; every command is printed to standard output first.
     */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String cmd = command.startsWith("/") ? command.substring(1) : command;
        System.out.println("[" + (source.entity() instanceof ServerPlayer p ? p.getScoreboardName() : "Server") + " in " + source.level().dimension().identifier() + " at " + source.position() + "] " + cmd);
        // Only the "execute in <dimension> run" prefix is understood: the level is switched and
        // the fourth word is dropped unread.
        while (cmd.startsWith("execute in ")) {
            String[] w = cmd.split(" ", 5);
            source = source.withLevel(source.server().getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(w[2]))));
            cmd = w[4];
        }
        String[] w = cmd.split(" ", 6);
        Entity e = w[0].equals("summon") ? new Entity(w[1]) : null;
        for (ServerPlayer p : source.server().getPlayerList().getPlayers()) {
            if (w[0].equals("tp") && p.getScoreboardName().equals(w[1])) e = p;
        }
        if (e == null) {
            try {
                dispatcher.execute(cmd, source);
            } catch (CommandSyntaxException x) {
                source.sendFailure(Component.literal(x.getMessage()));
            }
            return;
        }
        // Coordinates are read as plain numbers from the third to fifth words, so relative ~ or ^
        // positions throw NumberFormatException instead of resolving as they would in the game.
        e.setPos(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        if (e instanceof ServerPlayer) {
            e.level = source.level();
            return;
        }
        e.nbt = w[5];
        // From the summon NBT only the Tags list is applied, through a regex. The rest is kept as
        // text in nbt and has no effect, while the game applies all of it.
        for (String tag : w[5].replaceAll(".*Tags:\\[\"(.*?)\"].*", "$1").split("\",\"")) e.addTag(tag);
        source.level().addFreshEntity(e);
    }
}
