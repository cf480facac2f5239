// Stand-in for Minecraft: a bucket that holds one fluid (Fluids.EMPTY for the empty bucket).
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> content;

    public BucketItem(Fluid content, Properties properties) {
        this(() -> content, properties);
    }

    BucketItem(Supplier<? extends Fluid> content, Properties properties) {
        super(properties);
        this.content = content;
    }

    public Fluid getFluid() { return content.get(); }
}
