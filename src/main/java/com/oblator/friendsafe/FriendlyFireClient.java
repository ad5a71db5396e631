/*
 * Client entry point. It takes the shared FriendStore, loads ClientSettings, and registers the
 * friend commands, a key binding (G by default) and an end-of-tick handler. On each tick the key's
 * queued presses are drained, and each press adds the player under the crosshair to the local
 * player's friends, with the result shown as an overlay message. The static isFriend and pet
 * protection accessors give other code access to the same state, and they return false until
 * initialization has set the fields.
 */
package com.oblator.friendsafe;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;

public final class FriendlyFireClient implements ClientModInitializer {
    /**
     * The static fields are set once in onInitializeClient and read by the static accessors and
     * the tick handler.
     */
    private static FriendStore store;
    private static ClientSettings settings;
    private static KeyMapping addTargetKey;

    @Override
    public void onInitializeClient() {
        // The store must exist before command registration, because the callback passes the static
        // field as it stands at that point. It is the one the main entry point made, which runs
        // first: two stores on one file would overwrite each other's friends.
        store = FriendSafeMod.store;
        // Settings are read from the Fabric config directory here, once, at client start.
        settings = new ClientSettings(FabricLoader.getInstance().getConfigDir());
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                ClientFriendCommands.register(dispatcher, store)
        );

        // Registered with the key's translation name, the G key as default and a
        // friendlyfire:general category.
        addTargetKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.friendlyfire.add_target",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_G,
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath("friendlyfire", "general"))
        ));

        ClientTickEvents.END_CLIENT_TICK.register(FriendlyFireClient::tick);
    }

    public static boolean isFriend(UUID owner, UUID target) {
        // Returns false rather than failing when called before initialization.
        return store != null && store.isFriend(owner, target);
    }

    public static boolean isPetProtectionEnabled() {
        return settings != null && settings.isPetProtectionEnabled();
    }

    public static void setPetProtectionEnabled(boolean enabled) {
        if (settings != null) {
            settings.setPetProtectionEnabled(enabled);
        }
    }

    private static void tick(Minecraft client) {
        // Nothing is processed while there is no local player, such as on the title screen.
        if (client.player == null) {
            return;
        }

        // consumeClick takes one queued press each call, so several presses made within one tick
        // are each handled.
        while (addTargetKey.consumeClick()) {
            Player target = getTargetedPlayer(client);
            if (target == null) {
                client.player.sendOverlayMessage(Component.literal("No player in your crosshair."));
                // Moves on to the next queued press, if any.
                continue;
            }

            if (target.getUUID().equals(client.player.getUUID())) {
                client.player.sendOverlayMessage(Component.literal("You cannot add yourself."));
                continue;
            }

            // Uses the same addFriend rules as the friend add command: only an unchanged UUID with
            // the same name reports already listed.
            boolean changed = store.addFriend(client.player.getUUID(), target.getUUID(), target.getName().getString());
            client.player.sendOverlayMessage(Component.literal(changed
                    ? target.getName().getString() + " added to your friends."
                    : target.getName().getString() + " is already on your friends list."));
        }
    }

    private static Player getTargetedPlayer(Minecraft client) {
        // Only a player entity under the crosshair counts; a block, a mob or nothing gives null.
        if (client.hitResult instanceof EntityHitResult entityHitResult && entityHitResult.getEntity() instanceof Player player) {
            return player;
        }

        return null;
    }
}
