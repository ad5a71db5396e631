// Stand-in for Minecraft (not served here): a player, with the offline-mode UUID of its name.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    public Player(String name) {
        super(name, offlineUUID(name));
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }
}
