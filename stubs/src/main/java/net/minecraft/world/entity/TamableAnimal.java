// Stand-in for Minecraft (not served here): a tamed animal and the UUID of its owner.
package net.minecraft.world.entity;

import java.util.UUID;

public class TamableAnimal extends Entity {
    private final UUID owner;

    public TamableAnimal(String name, UUID owner) {
        super(name, UUID.randomUUID());
        this.owner = owner;
    }

    public boolean isOwnedBy(Entity entity) {
        return entity.getUUID().equals(owner);
    }
}
