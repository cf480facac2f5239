// Stand-in for NeoForge: a mod fluid made from Properties (its FluidType, its source and flowing forms, bucket, block).
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

public abstract class BaseFlowingFluid extends FlowingFluid {
    private final Supplier<? extends FluidType> fluidType;
    private final Supplier<? extends Fluid> flowing;
    private final Supplier<? extends Fluid> still;
    @Nullable
    private final Supplier<? extends Item> bucket;
    @Nullable
    private final Supplier<? extends LiquidBlock> block;
    private final int slopeFindDistance;
    private final int levelDecreasePerBlock;
    private final float explosionResistance;
    private final int tickRate;

    protected BaseFlowingFluid(Properties properties) {
        this.fluidType = properties.fluidType;
        this.still = properties.still;
        this.flowing = properties.flowing;
        this.bucket = properties.bucket;
        this.block = properties.block;
        this.slopeFindDistance = properties.slopeFindDistance;
        this.levelDecreasePerBlock = properties.levelDecreasePerBlock;
        this.explosionResistance = properties.explosionResistance;
        this.tickRate = properties.tickRate;
    }

    @Override public FluidType getFluidType() { return fluidType.get(); }

    @Override public Fluid getFlowing() { return flowing.get(); }

    @Override public Fluid getSource() { return still.get(); }

    @Override public Item getBucket() { return bucket != null ? bucket.get() : Items.AIR; }

    /** The liquid block of this fluid, or null when it has none. */
    @Nullable
    public LiquidBlock getBlock() { return block != null ? block.get() : null; }

    public int getSlopeFindDistance() { return slopeFindDistance; }

    public int getDropOff() { return levelDecreasePerBlock; }

    public int getTickDelay() { return tickRate; }

    public float getExplosionResistance() { return explosionResistance; }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties properties) {
            super(properties);
        }

        @Override public boolean isSource() { return false; }
    }

    public static class Source extends BaseFlowingFluid {
        public Source(Properties properties) {
            super(properties);
        }

        @Override public boolean isSource() { return true; }
    }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> still;
        private final Supplier<? extends Fluid> flowing;
        private Supplier<? extends Item> bucket;
        private Supplier<? extends LiquidBlock> block;
        private int slopeFindDistance = 4;
        private int levelDecreasePerBlock = 1;
        private float explosionResistance = 1;
        private int tickRate = 5;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
            this.still = still;
            this.flowing = flowing;
        }

        public Properties bucket(Supplier<? extends Item> bucket) { this.bucket = bucket; return this; }
        public Properties block(Supplier<? extends LiquidBlock> block) { this.block = block; return this; }
        public Properties slopeFindDistance(int distance) { this.slopeFindDistance = distance; return this; }
        public Properties levelDecreasePerBlock(int decrease) { this.levelDecreasePerBlock = decrease; return this; }
        public Properties explosionResistance(float resistance) { this.explosionResistance = resistance; return this; }
        public Properties tickRate(int rate) { this.tickRate = rate; return this; }
    }
}
