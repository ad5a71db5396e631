// Stand-in for Minecraft (not served here): the world as the client has it loaded.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.world.entity.player.Player;

public class ClientLevel extends class_1937 {
    private final List<Player> players = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    public List<Player> players() {
        return players;
    }
}
