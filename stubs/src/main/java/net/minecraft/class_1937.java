// Stand-in for Minecraft (not served here): a world, under its intermediary name.
package net.minecraft;

public class class_1937 {
    private final boolean client;

    public class_1937(boolean client) {
        this.client = client;
    }

    /** Whether this is the client's copy of the world. */
    public boolean method_8608() {
        return client;
    }
}
