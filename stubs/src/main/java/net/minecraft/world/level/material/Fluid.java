// Stand-in for Minecraft: a fluid kind; NeoForge adds its FluidType.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    public abstract FluidType getFluidType();

    public Item getBucket() { return Items.AIR; }

    public boolean isSame(Fluid other) { return other == this; }

    public boolean isSource() { return false; }

    @Override public String toString() {
        Object id = BuiltInRegistries.FLUID.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
