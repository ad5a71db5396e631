/*
 * Registers client-side chat commands in two trees. The friend tree (add, remove, list) edits and
 * shows the local player's friends in the FriendStore passed in. The friendlyfire petprotection
 * tree (on, off, status) switches and reports the pet protection flag through FriendlyFireClient's
 * static accessors. Players are matched by name, ignoring case, against those loaded in the
 * client's world through findPlayer. Remove can also match the name held in the store. Each
 * command answers with a feedback message and returns 1 when it succeeds, or 0 when the player
 * cannot be found or is not a friend.
 */
package com.oblator.friendsafe;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class ClientFriendCommands {
    private ClientFriendCommands() {
    }

    /**
     * The executors capture store, so every call of these commands reads and writes this one
     * instance.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher, FriendStore store) {
        dispatcher.register(ClientCommands.literal("friend")
                .then(ClientCommands.literal("add")
                        .then(ClientCommands.argument("player", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    Minecraft client = Minecraft.getInstance();
                                    // With no world loaded there are no suggestions, but the
                                    // builder's future is still returned so completion finishes.
                                    if (client.level != null) {
                                        client.level.players().stream()
                                                .map(Player::getName)
                                                .map(Component::getString)
                                                .sorted(String.CASE_INSENSITIVE_ORDER)
                                                .forEach(builder::suggest);
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(context -> {
                                    // The argument is a single word, so the name cannot contain
                                    // spaces.
                                    String name = StringArgumentType.getString(context, "player");
                                    Player player = findPlayer(name);
                                    // Add only accepts a player present in the world, since the
                                    // store needs their UUID; otherwise nothing is stored and the
                                    // command returns 0.
                                    if (player == null) {
                                        context.getSource().sendFeedback(Component.literal("Player not found: " + name));
                                        return 0;
                                    }

                                    // Lists are keyed by the local player's UUID, so each account
                                    // on the same client keeps its own friends.
                                    UUID selfId = context.getSource().getPlayer().getUUID();
                                    // addFriend returns false only when the same UUID is already
                                    // stored with exactly this name; a stored "Steve" with a
                                    // current name "steve" is overwritten and reported as added.
                                    boolean changed = store.addFriend(selfId, player.getUUID(), player.getName().getString());
                                    context.getSource().sendFeedback(Component.literal(changed
                                            ? player.getName().getString() + " added to your friends."
                                            : player.getName().getString() + " is already on your friends list."));
                                    // An existing friend still counts as success and returns 1.
                                    return 1;
                                })))
                .then(ClientCommands.literal("remove")
                        .then(ClientCommands.argument("player", StringArgumentType.word())
                                .executes(context -> {
                                    String name = StringArgumentType.getString(context, "player");
                                    Player player = findPlayer(name);
                                    UUID selfId = context.getSource().getPlayer().getUUID();
                                    // A player present in the world is matched by UUID, which
                                    // holds even if their stored name is out of date.
                                    UUID targetId = player != null ? player.getUUID() : null;

                                    // Fall back to the stored name when the player is not currently in the world.
                                    if (targetId == null) {
                                        // Searches a copy of the owner's list for a stored name
                                        // equal to the typed one ignoring case, and takes the
                                        // first match in that copy's iteration order.
                                        targetId = store.getFriends(selfId).entrySet().stream()
                                                .filter(entry -> entry.getValue().equalsIgnoreCase(name))
                                                .map(Map.Entry::getKey)
                                                .findFirst()
                                                .orElse(null);
                                    }

                                    // A name with no match and a UUID the store does not hold give
                                    // the same reply and return 0.
                                    if (targetId == null || !store.removeFriend(selfId, targetId)) {
                                        context.getSource().sendFeedback(Component.literal(name + " is not on your friends list."));
                                        return 0;
                                    }

                                    // The reply echoes the name as typed, not as stored.
                                    context.getSource().sendFeedback(Component.literal(name + " removed from your friends list."));
                                    return 1;
                                })))
                .then(ClientCommands.literal("list")
                        .executes(context -> {
                            // Only the stored names are shown, sorted ignoring case and joined
                            // with ", ": names {"bob", "Alice"} give "Alice, bob". An empty list
                            // makes reduce produce nothing, which becomes "".
                            String list = store.getFriends(context.getSource().getPlayer().getUUID()).values().stream()
                                    .sorted(String.CASE_INSENSITIVE_ORDER)
                                    .reduce((left, right) -> left + ", " + right)
                                    .orElse("");

                            if (list.isEmpty()) {
                                context.getSource().sendFeedback(Component.literal("Your friends list is empty."));
                            } else {
                                context.getSource().sendFeedback(Component.literal("Friends: " + list));
                            }
                            return 1;
                        })));

        // Pet protection is a single flag for this client, not a setting per player.
        dispatcher.register(ClientCommands.literal("friendlyfire")
                .then(ClientCommands.literal("petprotection")
                        .then(ClientCommands.literal("on")
                                .executes(context -> {
                                    FriendlyFireClient.setPetProtectionEnabled(true);
                                    context.getSource().sendFeedback(Component.literal("Pet protection enabled."));
                                    return 1;
                                }))
                        .then(ClientCommands.literal("off")
                                .executes(context -> {
                                    FriendlyFireClient.setPetProtectionEnabled(false);
                                    context.getSource().sendFeedback(Component.literal("Pet protection disabled."));
                                    return 1;
                                }))
                        .then(ClientCommands.literal("status")
                                .executes(context -> {
                                    // Reads through FriendlyFireClient, which reports OFF when its
                                    // settings are not yet created.
                                    context.getSource().sendFeedback(Component.literal("Pet protection is "
                                            + (FriendlyFireClient.isPetProtectionEnabled() ? "ON" : "OFF")));
                                    return 1;
                                }))));
    }

    /**
     * Scans the loaded players in order and returns the first whose name matches ignoring case, or
     * null when no world is loaded or nobody matches.
     */
    private static Player findPlayer(String name) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) {
            return null;
        }

        for (Player player : client.level.players()) {
            if (player.getName().getString().equalsIgnoreCase(name)) {
                return player;
            }
        }

        return null;
    }
}
