// Stand-in for Minecraft: a block reader that tint colours are computed against.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
