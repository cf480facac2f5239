package net.solrobex.testmod2.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.solrobex.testmod2.TestSupport;

/**
 * Set-up for the machine tests: reaching a machine through its capabilities as a pipe would, and
 * reloading it from its save.
 */
final class Machines {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    private Machines() {
    }

    static IItemHandler items(BlockEntity be, Direction side) {
        return be.getLevel().getCapability(Capabilities.ItemHandler.BLOCK, be.getBlockPos(), side);
    }

    static IFluidHandler fluids(BlockEntity be, Direction side) {
        return be.getLevel().getCapability(Capabilities.FluidHandler.BLOCK, be.getBlockPos(), side);
    }

    static IEnergyStorage energy(BlockEntity be) {
        return be.getLevel().getCapability(Capabilities.EnergyStorage.BLOCK, be.getBlockPos(), Direction.UP);
    }

    /**
     * Saves the block entity, places the same block in a fresh level and loads the save into the
     * new block entity, as a world reload does.
     */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T reload(T be) {
        Level level = TestSupport.level();
        level.setBlock(be.getBlockPos(), be.getBlockState(), 3);
        T loaded = (T) level.getBlockEntity(be.getBlockPos());
        loaded.loadWithComponents(be.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        return loaded;
    }
}
