// Stand-in for Brigadier (not served here): holds the registered command trees, runs a typed line
// and lists the suggestions for a partly typed one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.List;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Whether the first word of the line names a command that this source may run. */
    public boolean has(String line, S source) {
        try {
            root.walk(List.of(line.split(" ")[0]), new CommandContext<>(source));
            return true;
        } catch (CommandSyntaxException unknown) {
            return false;
        }
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        return root.walk(Arrays.asList(line.trim().split(" +")), context).run(context);
    }

    /** Suggestions for the last word of the line, given the words before it. */
    public List<String> suggest(String line, S source) throws CommandSyntaxException {
        List<String> words = Arrays.asList(line.split(" ", -1));
        CommandContext<S> context = new CommandContext<>(source);
        return root.walk(words.subList(0, words.size() - 1), context).suggest(words.get(words.size() - 1), context);
    }
}
