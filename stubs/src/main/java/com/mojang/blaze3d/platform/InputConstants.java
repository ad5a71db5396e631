// Stand-in for Minecraft (not served here): key codes; a letter's code is its upper-case character.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_G = 'G';

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
