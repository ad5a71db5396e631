// Stand-in for Brigadier (not served here): a node that matches one fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public LiteralArgumentBuilder(String literal) {
        super(literal);
    }

    @Override
    String literal() {
        return name;
    }

    @Override
    void parse(String word, CommandContext<S> context) {
    }
}
