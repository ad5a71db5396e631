// Stand-in for Brigadier (not served here): a node whose word is parsed by an argument type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        super(name);
        this.type = type;
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        suggestionsProvider = provider;
        return this;
    }

    @Override
    String literal() {
        return null;
    }

    @Override
    void parse(String word, CommandContext<S> context) throws CommandSyntaxException {
        // Parses one space-split word; Brigadier reads arguments from a StringReader at the
        // cursor.
        context.putArgument(name, type.parse(word));
    }
}
