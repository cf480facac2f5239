// Stand-in for Minecraft: what every block does by default, and the settings a block is made with.
package net.minecraft.world.level.block.state;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;

    /**
     * Copies only collision and explosion resistance out of the settings. Minecraft's constructor
     * also copies others, such as sound type, friction and random ticking.
     */
    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
    }

    protected abstract MapCodec<? extends Block> codec();

    /** A codec that makes the block from default Properties (the stand-in has no properties codec). */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return new MapCodec<>() {
            @Override public B decode(JsonObject json) { return factory.apply(Properties.of()); }
        };
    }

    public Properties properties() { return properties; }

    /** Using the block with an item in hand; the default lets the empty-hand use run. */
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    /** Called when the state at pos is replaced; the default drops the block entity when the block itself changes. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) {
            level.removeBlockEntity(pos);
        }
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {}

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }

    public static class Properties {
        /**
         * Holds one colour for every state. Minecraft keeps a function of the state here, and
         * mapColor(MapColor) fills it with a function that returns that colour.
         */
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true;
        boolean replaceable;
        boolean liquid;
        boolean isAir;
        boolean canOcclude = true;
        boolean requiresCorrectToolForDrops;
        boolean noLootTable;
        float destroyTime;
        float explosionResistance;
        PushReaction pushReaction = PushReaction.NORMAL;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor color) { this.mapColor = color; return this; }
        public Properties noCollission() { this.hasCollision = false; this.canOcclude = false; return this; }
        public Properties noOcclusion() { this.canOcclude = false; return this; }
        public Properties replaceable() { this.replaceable = true; return this; }
        public Properties liquid() { this.liquid = true; return this; }
        public Properties air() { this.isAir = true; return this; }
        public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }
        public Properties noLootTable() { this.noLootTable = true; return this; }
        public Properties pushReaction(PushReaction reaction) { this.pushReaction = reaction; return this; }
        public Properties destroyTime(float time) { this.destroyTime = time; return this; }
        public Properties explosionResistance(float resistance) { this.explosionResistance = Math.max(0.0F, resistance); return this; }
        public Properties strength(float destroyTime, float explosionResistance) { return destroyTime(destroyTime).explosionResistance(explosionResistance); }
        public Properties strength(float strength) { return strength(strength, strength); }

        public boolean isAir() { return isAir; }
    }
}
