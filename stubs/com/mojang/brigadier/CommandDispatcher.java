// Stand-in for Brigadier's CommandDispatcher: walks the command tree word by word.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> current = null;
        for (String word : input.trim().split(" +")) {
            current = find(nodes, word, source, arguments);
            nodes = current.getChildren();
        }
        if (current == null || current.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return current.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> find(List<ArgumentBuilder<S, ?>> nodes, String word, S source,
                                       Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException refused = null;
        // Nodes are tried in the order they were added and the first to accept the word wins,
        // whereas Brigadier takes a matching literal ahead of argument nodes.
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(source)) {
                continue;
            }
            try {
                if (node.accept(word, arguments)) {
                    return node;
                }
            } catch (CommandSyntaxException e) {
                refused = e;
            }
        }
        throw refused != null ? refused : new CommandSyntaxException("Unknown or incomplete command: " + word);
    }
}
