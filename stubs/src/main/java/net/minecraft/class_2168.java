// Stand-in for Minecraft (not served here): who runs a server command, under its intermediary name.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class class_2168 {
    private final Entity entity;

    /** The entity is null for the server console. */
    public class_2168(Entity entity) {
        this.entity = entity;
    }

    public Entity method_9228() {
        return entity;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println("[" + name() + "] " + feedback.get().getString());
    }

    public void method_9213(class_2561 error) {
        System.out.println("[" + name() + "] error: " + error.getString());
    }

    private String name() {
        return entity == null ? "Server" : entity.getName().getString();
    }
}
