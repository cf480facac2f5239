package net.solrobex.testmod2.entity.air;

import javax.annotation.Nullable;

import net.solrobex.testmod2.entity.CarbonInfusionEntity;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.PressureGeneratorBlockEntity;
import net.solrobex.testmod2.entity.PressureGeneratorPressurePortBlockEntity;
import net.solrobex.testmod2.entity.SandblasterBlockEntity;
import net.solrobex.testmod2.entity.SandblasterPressurePortBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Finds the air handler of the block entity at a position, for MyAirHandler.discoverConnections.
 * Only this mod's machines are known here; anything else has no handler.
 */
final class MyAirHandlerRegistry {

    private MyAirHandlerRegistry() {}

    /**
     * Every handler connects on all six faces, so side is not checked. A pressure port answers
     * with its controller's handler, or with its own while no controller is found.
     */
    @Nullable
    static MyAirHandler getHandler(Level level, BlockPos pos, Direction side) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof PressureGeneratorPressurePortBlockEntity port) {
            return port.getAirMachine();
        }
        if (blockEntity instanceof SandblasterPressurePortBlockEntity port) {
            return port.getAirMachine();
        }
        if (blockEntity instanceof PressureGeneratorBlockEntity machine) {
            return machine.getAirMachine();
        }
        if (blockEntity instanceof SandblasterBlockEntity machine) {
            return machine.getAirMachine();
        }
        if (blockEntity instanceof CarbonInfusionEntity machine) {
            return machine.getAirMachine();
        }
        if (blockEntity instanceof CoalLiquefactionEntity machine) {
            return machine.getAirMachine();
        }
        if (blockEntity instanceof CoalHydrogenationChamberEntity machine) {
            return machine.getAirMachine();
        }
        return null;
    }
}
