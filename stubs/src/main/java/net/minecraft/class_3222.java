// Stand-in for Minecraft (not served here): a player on the server, under its intermediary name.
package net.minecraft;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class class_3222 extends Player {
    public class_3222(String name) {
        super(name);
    }

    public UUID method_5667() {
        return getUUID();
    }

    public class_2561 method_5477() {
        return getName();
    }
}
