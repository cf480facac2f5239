package net.solrobex.testmod2.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mekanism.api.chemical.IChemicalHandler;
import mekanism.common.capabilities.Capabilities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.chemical.MyChemicalCapabilities;
import net.solrobex.testmod2.chemical.MyChemicalHandler;

/**
 * Set-up for the chemical machine tests: a server level with one machine at POS, placed after the
 * mod has started through the loader, and the capabilities a pipe or cable next to it would use.
 * Every machine here faces NORTH, so by default WEST is its input face and EAST its output face.
 */
final class ChemicalMachineSupport {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    static final int CYCLE = 72;

    private ChemicalMachineSupport() {
    }

    /** A server level holding the machine with this block id (testmod2 namespace) at POS. */
    static Level place(String blockId) {
        Level level = TestSupport.level();
        place(level, POS, blockId);
        return level;
    }

    static void place(Level level, BlockPos pos, String blockId) {
        level.setBlock(pos, BuiltInRegistries.BLOCK.get(id(blockId)).defaultBlockState(), 3);
    }

    static <T extends BlockEntity> T machine(Level level, Class<T> type) {
        return type.cast(level.getBlockEntity(POS));
    }

    static Fluid fluid(String path) {
        return BuiltInRegistries.FLUID.get(path.contains(":") ? ResourceLocation.parse(path) : id(path));
    }

    static IFluidHandler fluids(Level level, Direction side) {
        return level.getCapability(net.neoforged.neoforge.capabilities.Capabilities.FluidHandler.BLOCK, POS, side);
    }

    static IItemHandler items(Level level, Direction side) {
        return level.getCapability(net.neoforged.neoforge.capabilities.Capabilities.ItemHandler.BLOCK, POS, side);
    }

    static IEnergyStorage energy(Level level) {
        return level.getCapability(net.neoforged.neoforge.capabilities.Capabilities.EnergyStorage.BLOCK, POS, Direction.UP);
    }

    static MyChemicalHandler chemicals(Level level, Direction side) {
        return level.getCapability(MyChemicalCapabilities.BLOCK, POS, side);
    }

    static IChemicalHandler mekanismChemicals(Level level, Direction side) {
        return level.getCapability(Capabilities.CHEMICAL.block(), POS, side);
    }

    /** Pipes the whole amount of the fluid into the machine's face. */
    static void fill(Level level, Direction side, String fluid, int amount) {
        int filled = fluids(level, side).fill(new FluidStack(fluid(fluid), amount), IFluidHandler.FluidAction.EXECUTE);
        assertEquals(amount, filled, "filled " + fluid + " through " + side);
    }

    static void power(Level level, int amount) {
        assertEquals(amount, energy(level).receiveEnergy(amount, false));
    }

    /**
     * Saves the machine at POS as the world does and loads it into a fresh level, as when the
     * chunk is read back from disk.
     */
    static Level reload(Level level) {
        BlockEntity saved = level.getBlockEntity(POS);
        CompoundTag tag = saved.saveWithFullMetadata(level.registryAccess()).copy();
        BlockState state = saved.getBlockState();
        Level fresh = new Level(false);
        fresh.setBlock(POS, state, 3);
        fresh.setBlockEntity(BlockEntity.loadStatic(POS, state, tag, fresh.registryAccess()));
        return fresh;
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("testmod2", path);
    }
}
