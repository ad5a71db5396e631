// Stand-in for Brigadier (not served here): a node of a command tree, built in place, that walks
// the typed words below it.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    final String name;
    SuggestionProvider<S> suggestionsProvider;
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    ArgumentBuilder(String name) {
        this.name = name;
    }

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    /**
     * Follows the words from this node, parsing each into the context: a literal of that name
     * first, else the first argument. A node whose requirement fails for the source is not there.
     */
    public ArgumentBuilder<S, ?> walk(List<String> words, CommandContext<S> context) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = this;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = node.children.stream().filter(child -> word.equals(child.literal())).findFirst()
                    .orElse(node.children.stream().filter(child -> child.literal() == null).findFirst().orElse(null));
            if (next == null || !next.requirement.test(context.getSource())) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + String.join(" ", words));
            }
            next.parse(word, context);
            node = next;
        }
        return node;
    }

    public int run(CommandContext<S> context) throws CommandSyntaxException {
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(context);
    }

    /** What may follow this node: the literals that start with the word, and each argument's suggestions. */
    public List<String> suggest(String word, CommandContext<S> context) throws CommandSyntaxException {
        List<String> result = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.requirement.test(context.getSource())) {
                continue;
            }
            if (child.suggestionsProvider != null) {
                result.addAll(child.suggestionsProvider.getSuggestions(context, new SuggestionsBuilder()).join().getList());
            } else if (child.literal() != null && child.name.startsWith(word)) {
                result.add(child.name);
            }
        }
        return result;
    }

    /** The word this node matches, or null for an argument. */
    abstract String literal();

    abstract void parse(String word, CommandContext<S> context) throws CommandSyntaxException;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
