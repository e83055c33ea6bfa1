package com.mojang.brigadier.builder;

import java.util.Map;

/** Stand-in for Brigadier's argument node: a greedy string that takes the rest of the line. */
public class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {
    private final String name;

    public RequiredArgumentBuilder(String name) {
        this.name = name;
    }

    @Override
    protected RequiredArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public String parse(String input, Map<String, Object> parsedArguments) {
        if (input.isEmpty()) return null;
        parsedArguments.put(name, input);
        return "";
    }
}
