/*
 * Builds the friend command with add, remove and list branches and registers it on the given
 * dispatcher, with all three sharing the passed-in FriendStore. The requires filter on the root
 * admits only sources whose method_9228 is a class_3222, and it runs before any handler calls
 * method_9207. Friendships are keyed by method_5667 values, and the target's name is stored so the
 * list can show it.
 */
package com.oblator.friendsafe;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Comparator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class FriendCommands {
	private FriendCommands() {
	}

	public static void register(CommandDispatcher<class_2168> dispatcher, FriendStore store) {
		LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("friend")
			.requires(source -> source.method_9228() instanceof class_3222)
			.then(class_2170.method_9247("add")
				.then(class_2170.method_9244("player", class_2186.method_9305())
					.executes(ctx -> {
						class_3222 self = ctx.getSource().method_9207();
						class_3222 target = class_2186.method_9315(ctx, "player");
						// A self-add is refused by comparing method_5667 values, reported through
						// method_9213, and returns 0, while every other path returns 1.
						if (self.method_5667().equals(target.method_5667())) {
							ctx.getSource().method_9213(class_2561.method_43470("You cannot add yourself."));
							return 0;
						}
						// The boolean from addFriend only picks the reply; the method_5477 name is
						// saved alongside the id so list can print it from the map values.
						boolean changed = store.addFriend(self.method_5667(), target.method_5667(), target.method_5477().getString());
						if (changed) {
							ctx.getSource().method_9226(() -> class_2561.method_43470("Added " + target.method_5477().getString() + " to your friends."), false);
						} else {
							ctx.getSource().method_9226(() -> class_2561.method_43470(target.method_5477().getString() + " is already on your friends list."), false);
						}
						return 1;
					})))
			.then(class_2170.method_9247("remove")
				.then(class_2170.method_9244("player", class_2186.method_9305())
					.executes(ctx -> {
						class_3222 self = ctx.getSource().method_9207();
						class_3222 target = class_2186.method_9315(ctx, "player");
						// Removing someone not on the list is not an error: a false result only
						// changes the message, and the command still returns 1.
						boolean changed = store.removeFriend(self.method_5667(), target.method_5667());
						if (changed) {
							ctx.getSource().method_9226(() -> class_2561.method_43470("Removed " + target.method_5477().getString() + " from your friends."), false);
						} else {
							ctx.getSource().method_9226(() -> class_2561.method_43470(target.method_5477().getString() + " is not on your friends list."), false);
						}
						return 1;
					})))
			.then(class_2170.method_9247("list")
				.executes(ctx -> {
					class_3222 self = ctx.getSource().method_9207();
					Map<UUID, String> list = store.getFriends(self.method_5667());
					if (list.isEmpty()) {
						ctx.getSource().method_9226(() -> class_2561.method_43470("Your friends list is empty."), false);
						return 1;
					}
					// Names are sorted case-insensitively and joined with commas, so Zed, alice
					// and Bob give "alice, Bob, Zed"; orElse is never reached because the empty
					// case has already returned.
					String names = list.values().stream()
						.sorted(Comparator.comparing(String::toLowerCase))
						.reduce((a, b) -> a + ", " + b)
						.orElse("");
					ctx.getSource().method_9226(() -> class_2561.method_43470("Friends: " + names), false);
					return 1;
				}));

		dispatcher.register(root);
	}
}
