package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Brigadier's dispatcher: holds the registered trees and runs a command line against them. */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Runs a line (without its slash) for the source; a node whose requirement the source fails is
     * not seen. Throws IllegalArgumentException when the line does not parse to a command.
     */
    public int execute(String input, S source) {
        Map<String, Object> parsedArguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> candidates = roots;
        ArgumentBuilder<S, ?> node = null;
        // The line is trimmed here, which Brigadier's dispatcher does not do.
        String rest = input.trim();
        while (!rest.isEmpty()) {
            ArgumentBuilder<S, ?> matched = null;
            for (ArgumentBuilder<S, ?> candidate : candidates) {
                String after = candidate.getRequirement().test(source) ? candidate.parse(rest, parsedArguments) : null;
                if (after != null) {
                    matched = candidate;
                    rest = after;
                    break;
                }
            }
            if (matched == null) {
                // Brigadier throws CommandSyntaxException here; this stub throws
                // IllegalArgumentException.
                throw new IllegalArgumentException((node == null ? "Unknown command: " : "Incorrect argument for command: ") + input);
            }
            node = matched;
            candidates = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, parsedArguments));
    }
}
