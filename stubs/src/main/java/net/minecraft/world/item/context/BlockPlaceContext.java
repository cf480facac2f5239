// Stand-in for Minecraft: where and how a block item is being placed.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
    private final Level level;
    @Nullable
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack itemStack;
    private final BlockHitResult hitResult;
    private final Direction horizontalDirection;

    /** The placer faces north. */
    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this(level, player, hand, itemStack, hitResult, Direction.NORTH);
    }

    /** horizontalDirection: the way the placer looks (the stand-in player has no view direction of its own). */
    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult,
                             Direction horizontalDirection) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.itemStack = itemStack;
        this.hitResult = hitResult;
        this.horizontalDirection = horizontalDirection;
    }

    public Level getLevel() { return level; }

    @Nullable
    public Player getPlayer() { return player; }

    public InteractionHand getHand() { return hand; }

    public ItemStack getItemInHand() { return itemStack; }

    public Direction getClickedFace() { return hitResult.getDirection(); }

    /** The position the block goes to: the clicked one if it can be replaced, else the one in front of the clicked face. */
    public BlockPos getClickedPos() {
        BlockPos clicked = hitResult.getBlockPos();
        return level.getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(hitResult.getDirection());
    }

    public Direction getHorizontalDirection() { return horizontalDirection; }

    public boolean canPlace() { return level.getBlockState(getClickedPos()).canBeReplaced(); }
}
