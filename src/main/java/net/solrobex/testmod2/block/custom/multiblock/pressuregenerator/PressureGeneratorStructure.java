package net.solrobex.testmod2.block.custom.multiblock.pressuregenerator;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shape checks for the pressure generator multiblock: a 3x3x3 cube of casings and ports with the
 * controller at its centre.
 */
public class PressureGeneratorStructure {

    /**
     * True only when each of the 26 cells of the 3x3x3 cube centred on controllerPos is a casing, a
     * pressure port or a fluid port. Stops at the first cell that fails.
     */
    public static boolean isValid(Level level, BlockPos controllerPos) {
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    // The centre is the controller, which is not on the allowed list, so it is
                    // skipped.
                    if (x == 0 && y == 0 && z == 0) continue;

                    BlockPos checkPos = controllerPos.offset(x, y, z);
                    BlockState state = level.getBlockState(checkPos);

                    boolean valid =
                            state.is(ModBlocks.PRESSURE_GENERATOR_CASING.get()) ||
                                    state.is(ModBlocks.PRESSURE_GENERATOR_PRESSURE_PORT.get()) ||
                                    state.is(ModBlocks.PRESSURE_GENERATOR_FLUID_PORT.get());

                    if (!valid) {
                        System.out.println("[PressureGeneratorStructure] Invalid block at " + checkPos);
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns the controller position if found, else null
     */
    @Nullable
    public static BlockPos findController(Level level, BlockPos startPos) {
        // Every cell of the cube lies within 1 of its centre, so scanning ±1 around startPos
        // (startPos itself included) reaches the controller of any structure startPos belongs
        // to. The first controller in x, then y, then z order whose cube validates wins; an
        // invalid controller does not end the search.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos checkPos = startPos.offset(x, y, z);
                    if (level.getBlockState(checkPos).is(ModBlocks.PRESSURE_GENERATOR_CONTROLLER.get())) {
                        if (isValid(level, checkPos)) {
                            return checkPos;
                        }
                    }
                }
            }
        }
        return null;
    }
}
