package com.oblator.friendsafe.mixin;

import com.oblator.friendsafe.FriendlyFireClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancel attacks from the local player toward friends (and, when pet
 * protection is enabled, toward tameables owned by the local player).
 * The attack is aborted at HEAD, before any of its own logic runs.
 */
@Mixin(MultiPlayerGameMode.class)
abstract class ClientPlayerInteractionManagerMixin {
    @Inject(method = "attack", at = @At("HEAD"), cancellable = true)
    private void friendlyfire$cancelAttack(Player player, Entity target, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        // Without a local player there is nothing to compare against, so the attack proceeds
        // unchanged.
        if (client.player == null) {
            return;
        }
        // Friendship is checked against the local player's UUID, not the player argument.
        if (target instanceof Player targetPlayer
                && FriendlyFireClient.isFriend(client.player.getUUID(), targetPlayer.getUUID())) {
            ci.cancel();
            return;
        }
        // Only tameables owned by the local player are shielded; other owners' pets stay
        // attackable.
        if (FriendlyFireClient.isPetProtectionEnabled()
                && target instanceof TamableAnimal tameableEntity
                && tameableEntity.isOwnedBy(client.player)) {
            ci.cancel();
        }
    }
}
