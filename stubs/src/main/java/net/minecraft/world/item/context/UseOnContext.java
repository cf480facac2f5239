// Stand-in for Minecraft: an item being used on a block: who, with what, where and on which face.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Level level;
    @Nullable
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack itemStack;
    private final BlockHitResult hitResult;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.level(), player, hand, player.getItemInHand(hand), hitResult);
    }

    /**
     * This constructor is public in this stub, so any code may build a context with no player;
     * Minecraft's matching constructor is protected.
     */
    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.itemStack = itemStack;
        this.hitResult = hitResult;
    }

    public Level getLevel() { return level; }

    @Nullable
    public Player getPlayer() { return player; }

    public ItemStack getItemInHand() { return itemStack; }

    public BlockPos getClickedPos() { return hitResult.getBlockPos(); }

    public Direction getClickedFace() { return hitResult.getDirection(); }
}
