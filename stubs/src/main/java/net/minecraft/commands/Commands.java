// Stand-in for Minecraft's Commands: owns the server's command dispatcher, with the vanilla difficulty command, and runs command lines on it.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Locale;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;

public class Commands {
    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    // Registers the vanilla command the console answers: difficulty <peaceful|easy|normal|hard>.
    public Commands() {
        LiteralArgumentBuilder<CommandSourceStack> difficulty = literal("difficulty").requires(source -> source.hasPermission(2));
        for (Difficulty mode : Difficulty.values()) {
            difficulty.then(literal(mode.name().toLowerCase(Locale.ROOT)).executes(ctx -> setDifficulty(ctx.getSource(), mode)));
        }
        dispatcher.register(difficulty);
    }

    private static int setDifficulty(CommandSourceStack source, Difficulty mode) {
        String name = mode.name().charAt(0) + mode.name().substring(1).toLowerCase(Locale.ROOT);
        // When the difficulty is unchanged, this sends a failure and returns 0, while Minecraft's
        // difficulty command throws a command exception with this text instead.
        if (source.getServer().overworld().getDifficulty() == mode) {
            source.sendFailure(Component.literal("The difficulty did not change; it is already set to " + name));
            return 0;
        }
        for (ServerLevel level : source.getServer().getAllLevels()) {
            level.setDifficulty(mode);
        }
        source.sendSuccess(() -> Component.literal("The difficulty has been set to " + name), true);
        return mode.ordinal();
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
        return 0;
    }
}
