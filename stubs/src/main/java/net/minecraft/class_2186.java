// Stand-in for Minecraft (not served here): the argument naming one online player, under its
// intermediary name.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.main.Main;

public final class class_2186 implements ArgumentType<String> {
    private class_2186() {
    }

    public static class_2186 method_9305() {
        return new class_2186();
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        // Exact name lookup only; the game's player argument also accepts selectors such as @p.
        class_3222 player = Main.SERVER_PLAYERS.get(context.getArgument(name, String.class));
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }

    @Override
    public String parse(String word) {
        return word;
    }
}
