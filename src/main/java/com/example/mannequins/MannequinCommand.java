/*
 * Builds the /mannequin Brigadier tree, gated to permission level 2. Each subcommand reads its
 * arguments from the context, calls the shared manager and turns the result into chat feedback.
 * Subcommands that change a mannequin hand the manager's boolean to reply, which prints a fixed
 * success line or, on false, picks a failure text by whether the id still exists. List, info and
 * reload build their own text and go through send, and the subcommands that pass the player to the
 * manager fail for non-player sources.
 */
package com.example.mannequins;

import static com.example.mannequins.Mannequins.MANAGER;
import static com.mojang.brigadier.arguments.IntegerArgumentType.getInteger;
import static com.mojang.brigadier.arguments.IntegerArgumentType.integer;
import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.greedyString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/** The {@code /mannequin} command (ops only); every subcommand goes through {@link Mannequins#MANAGER}. */
public final class MannequinCommand {

    /** Registers {@code /mannequin} and its subcommands. */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The style node is built on its own because its three literal children come from a loop;
        // each lambda captures its own s, so "/mannequin style bob alex" calls setStyle with bob
        // and "alex".
        RequiredArgumentBuilder<CommandSourceStack, String> style = id();
        for (String s : new String[] {"steve", "alex", "auto"}) {
            style.then(literal(s).executes(c -> reply(c, MANAGER.setStyle(id(c), s), "updated", null)));
        }
        // The permission check sits on the root literal, so every subcommand below it inherits the
        // level 2 requirement. Greedy text and command arguments take the rest of the line, spaces
        // included, so they are always the last node of a branch. Line numbers for line set and
        // line remove are typed from 1 (integer(1) refuses 0) and lowered by one before they reach
        // the manager, so n = 2 becomes index 1. "command" with no argument clears the command to
        // an empty string.
        dispatcher.register(literal("mannequin").requires(s -> s.hasPermission(2))
                .then(literal("create").then(id().then(argument("skin", word()).executes(c -> create(c, ""))
                        .then(text().executes(c -> create(c, getString(c, "text")))))))
                .then(literal("remove").then(id().executes(c -> reply(c, MANAGER.remove(id(c)), "removed", null))))
                .then(literal("list").executes(MannequinCommand::list))
                .then(literal("info").then(id().executes(MannequinCommand::info)))
                .then(literal("text").then(id().then(text().executes(c ->
                        reply(c, MANAGER.setText(id(c), getString(c, "text")), "updated", null)))))
                .then(literal("line")
                        .then(literal("add").then(id().then(text().executes(c ->
                                reply(c, MANAGER.addLine(id(c), getString(c, "text")), "updated", null)))))
                        .then(literal("set").then(id().then(argument("n", integer(1)).then(text().executes(c -> reply(c,
                                MANAGER.setLine(id(c), getInteger(c, "n") - 1, getString(c, "text")), "updated", "No such line."))))))
                        .then(literal("remove").then(id().then(argument("n", integer(1)).executes(c ->
                                reply(c, MANAGER.removeLine(id(c), getInteger(c, "n") - 1), "updated", "No such line."))))))
                .then(literal("movehere").then(id().executes(c ->
                        reply(c, MANAGER.moveHere(c.getSource().getPlayerOrException(), id(c)), "moved", null))))
                .then(literal("tp").then(id().executes(c ->
                        reply(c, MANAGER.teleportTo(c.getSource().getPlayerOrException(), id(c)), "reached", "Teleport failed."))))
                .then(literal("command").then(id().executes(c -> reply(c, MANAGER.setCommand(id(c), ""), "updated", null))
                        .then(argument("command", greedyString()).executes(c ->
                                reply(c, MANAGER.setCommand(id(c), getString(c, "command")), "updated", null)))))
                .then(literal("skin").then(id().then(argument("skin", word()).executes(c ->
                        reply(c, MANAGER.setSkin(id(c), getString(c, "skin")), "updated", null)))))
                .then(literal("style").then(style))
                .then(literal("reload").executes(c -> {
                    // The count is read after reload, so the reply reports the reloaded set rather
                    // than the earlier one.
                    MANAGER.reload();
                    return send(c, "Reloaded " + MANAGER.all().size() + " mannequin(s).");
                })));
    }

    // ---------------------------------------------------------------- subcommands

    private static int create(CommandContext<CommandSourceStack> c, String text) throws CommandSyntaxException {
        // The no-text branch passes an empty string, not null. getPlayerOrException throws a
        // CommandSyntaxException for a console or command-block source, and Brigadier reports that
        // as the command's error.
        return reply(c, MANAGER.create(c.getSource().getPlayerOrException(), id(c), getString(c, "skin"), text),
                "created", "Mannequin " + id(c) + " already exists.");
    }

    private static int list(CommandContext<CommandSourceStack> c) {
        // The reply is a header followed by one indented line per mannequin, for example " bob
        // (steve) " and then the dimension and the coordinates from place.
        return send(c, MANAGER.all().size() + " mannequin(s):" + MANAGER.all().stream()
                .map(m -> "\n " + m.id + " (" + m.skinName + ") " + place(m)).collect(Collectors.joining()));
    }

    private static int info(CommandContext<CommandSourceStack> c) {
        Mannequin m = MANAGER.get(id(c));
        // An unknown id goes through reply with ok false, which gives the unknown-mannequin text
        // when exists reports the id absent.
        if (m == null) return reply(c, false, null, null);
        StringBuilder out = new StringBuilder(m.id + ": skin " + m.skinName + ", style " + m.style() + ", "
                + place(m) + ", command '" + m.command + "'");
        var lines = MANAGER.getLines(m.id);
        // Label lines are numbered from 1, the same numbering that line set and line remove
        // expect.
        for (int i = 0; i < lines.size(); i++) out.append("\n ").append(i + 1).append(": ").append(lines.get(i));
        return send(c, out.toString());
    }

    // ---------------------------------------------------------------- helpers

    private static RequiredArgumentBuilder<CommandSourceStack, String> id() {
        // A fresh builder is made on each call because Brigadier builders are mutable and collect
        // their children, so one shared id node would merge the children of every subcommand.
        return argument("id", word());
    }

    private static RequiredArgumentBuilder<CommandSourceStack, String> text() {
        return argument("text", greedyString());
    }

    private static String id(CommandContext<CommandSourceStack> c) {
        return getString(c, "id");
    }

    private static String place(Mannequin m) {
        // Locale.ROOT keeps the decimal point a dot whatever the server locale; with one decimal
        // place, x = 10.46 prints as 10.5.
        return String.format(Locale.ROOT, "%s %.1f %.1f %.1f", m.dimension, m.x, m.y, m.z);
    }

    private static int send(CommandContext<CommandSourceStack> c, String message) {
        // Returns 1 as the success count; broadcast true also lets the game relay the message to
        // other operators.
        c.getSource().sendSuccess(() -> Component.literal(message), true);
        return 1;
    }

    /** "Mannequin ID done.", or {@code failure} for an existing id, else "unknown". */
    private static int reply(CommandContext<CommandSourceStack> c, boolean ok, String done, String failure) {
        // Returns 0 on failure, so the command reports no success. On a false result, an id the
        // manager still knows gets the caller's failure text, such as "Mannequin bob already
        // exists." from create, and any other id gets "Unknown mannequin bob."
        if (ok) return send(c, "Mannequin " + id(c) + " " + done + ".");
        c.getSource().sendFailure(Component.literal(MANAGER.exists(id(c)) ? failure : "Unknown mannequin " + id(c) + "."));
        return 0;
    }
}
