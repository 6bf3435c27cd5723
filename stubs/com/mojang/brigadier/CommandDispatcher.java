// Stand-in for brigadier's CommandDispatcher: registers command trees and runs one line against them.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    /**
     * Runs the input (without its leading slash) as the source. Words are separated by single
     * spaces; a node the source may not use is invisible, as if it did not exist.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.isEmpty() ? new String[0] : input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (int index = 0; index < words.length; index++) {
            node = matchChild(node, words[index], source, arguments, index == 0, input);
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> matchChild(CommandNode<S> node, String word, S source, Map<String, Object> arguments,
            boolean firstWord, String input) throws CommandSyntaxException {
        // Literals win over arguments, as a word that names a sub-command is never an argument.
        boolean hidden = false;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() && child.getName().equals(word)) {
                if (child.canUse(source)) {
                    return child;
                }
                hidden = true;
            }
        }
        CommandSyntaxException parseError = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.isLiteral() && !child.canUse(source)) {
                hidden = true;
            }
            if (child.isLiteral() || !child.canUse(source)) {
                continue;
            }
            try {
                arguments.put(child.getName(), child.getType().parse(word));
                return child;
            } catch (CommandSyntaxException exception) {
                if (parseError == null) {
                    parseError = exception;
                }
            }
        }
        if (parseError != null) {
            throw parseError;
        }
        // A word the source lacks the permission for reads as no command at all.
        if (firstWord || hidden) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        throw new CommandSyntaxException("Incorrect argument for command: " + input);
    }
}
