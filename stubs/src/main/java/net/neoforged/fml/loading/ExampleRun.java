// Stand-in host: the README's example. Starts the mods as the client, runs one machine in a level and prints what it made.
package net.neoforged.fml.loading;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class ExampleRun {
    public static void main(String[] args) {
        StandInLoader.start(Dist.CLIENT);
        Level level = new Level(false);
        BlockPos pos = new BlockPos(0, 64, 0);
        Block magicBlock = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("testmod2", "magic_block"));
        level.setBlock(pos, magicBlock.defaultBlockState(), 3);

        IFluidHandler fuel = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP);
        int filled = fuel.fill(new FluidStack(Fluids.LAVA, 1000), IFluidHandler.FluidAction.EXECUTE);
        System.out.println("Fed the magic block " + filled + " mB of lava");

        IEnergyStorage energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP);
        int ticks = 0;
        while (energy.getEnergyStored() < 1000 && ticks < 200) {
            level.tickBlockEntities();
            ticks++;
        }
        System.out.println("After " + ticks + " ticks it holds " + energy.getEnergyStored() + " FE and "
                + fuel.getFluidInTank(0).getAmount() + " mB of lava");
    }

    private ExampleRun() {}
}
