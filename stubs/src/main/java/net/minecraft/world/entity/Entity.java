// Stand-in for Minecraft (not served here): anything in a world, with its name and UUID.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Entity {
    private final String name;
    private final UUID uuid;

    public Entity(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public UUID getUUID() {
        return uuid;
    }
}
