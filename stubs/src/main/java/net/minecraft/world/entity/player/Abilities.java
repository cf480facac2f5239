// Stand-in for Minecraft: what a player may do (here: creative building).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
