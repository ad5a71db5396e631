/*
 * Creates one shared FriendStore in the loader's config directory at startup and hands it to
 * command registration. It then hooks attacks so that one class_3222 hitting another is checked
 * against that store in both directions.
 */
package com.oblator.friendsafe;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_3222;

public final class FriendSafeMod implements ModInitializer {
	static FriendStore store;

	@Override
	public void onInitialize() {
		store = new FriendStore(FabricLoader.getInstance().getConfigDir());

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
			FriendCommands.register(dispatcher, store)
		);

		AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			// When world.method_8608() is true, or either side is not a class_3222, field_5811 is
			// returned, the same result as a hit between non-friends.
			if (world.method_8608()) {
				return class_1269.field_5811;
			}

			if (!(player instanceof class_3222 attacker)) {
				return class_1269.field_5811;
			}

			if (!(entity instanceof class_3222 target)) {
				return class_1269.field_5811;
			}

			// The attack is only blocked when both players have each other as friends.
			if (store.isFriend(attacker.method_5667(), target.method_5667())
				&& store.isFriend(target.method_5667(), attacker.method_5667())) {
				return class_1269.field_5814;
			}

			return class_1269.field_5811;
		});
	}
}
