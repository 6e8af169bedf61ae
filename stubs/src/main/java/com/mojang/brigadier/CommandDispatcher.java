// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses input against it and runs the command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    private record Parse<S>(int cursor, Map<String, Object> arguments, Command<S> command, List<CommandSyntaxException> exceptions, boolean matched) {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, input, 0, source, new LinkedHashMap<>(), null, false);
        StringReader reader = new StringReader(input);
        reader.setCursor(parse.cursor());
        if (reader.canRead()) {
            if (parse.exceptions().size() == 1) {
                throw parse.exceptions().get(0);
            }
            throw (parse.matched() ? UNKNOWN_ARGUMENT : UNKNOWN_COMMAND).createWithContext(reader);
        }
        if (parse.command() == null) {
            throw UNKNOWN_COMMAND.createWithContext(reader);
        }
        return parse.command().run(new CommandContext<>(source, input, parse.arguments(), parse.command()));
    }

    /**
     * Unlike Brigadier, this never follows a child's redirect or fork. Input that continues
     * through a redirecting node, as forked commands do, fails to parse here.
     */
    private Parse<S> parseNodes(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> arguments, Command<S> command, boolean matched) {
        List<CommandSyntaxException> exceptions = new ArrayList<>();
        List<Parse<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : relevantNodes(node, input, cursor)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader reader = new StringReader(input);
            reader.setCursor(cursor);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    childArguments.put(argument.getName(), argument.getType().parse(reader));
                } else {
                    reader.setCursor(cursor + child.getName().length());
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw EXPECTED_SEPARATOR.createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                exceptions.add(e);
                continue;
            }
            if (reader.canRead(2)) {
                potentials.add(parseNodes(child, input, reader.getCursor() + 1, source, childArguments, child.getCommand(), true));
            } else {
                potentials.add(new Parse<>(reader.getCursor(), childArguments, child.getCommand(), List.of(), true));
            }
        }
        Parse<S> best = null;
        for (Parse<S> potential : potentials) {
            if (best == null || isBetter(potential, best, input)) {
                best = potential;
            }
        }
        return best != null ? best : new Parse<>(cursor, arguments, command, exceptions, matched);
    }

    private boolean isBetter(Parse<S> a, Parse<S> b, String input) {
        boolean aDone = a.cursor() >= input.length();
        boolean bDone = b.cursor() >= input.length();
        if (aDone != bDone) {
            return aDone;
        }
        return a.exceptions().isEmpty() && !b.exceptions().isEmpty();
    }

    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, String input, int cursor) {
        int end = input.indexOf(' ', cursor);
        String word = input.substring(cursor, end < 0 ? input.length() : end);
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode<S>) {
            return List.of(literal);
        }
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?>) {
                arguments.add(child);
            }
        }
        return arguments;
    }
}
