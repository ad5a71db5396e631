// Stand-in for Minecraft (not served here): what the crosshair is on; a plain one is a block.
package net.minecraft.world.phys;

public class HitResult {
}
