// Stand-in for Minecraft (not served here): the player at this client.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(String name) {
        super(name);
    }

    public void sendOverlayMessage(Component message) {
        System.out.println("[" + getName().getString() + ", action bar] " + message.getString());
    }
}
