package net.solrobex.testmod2.block.custom.multiblock.IndustrialDippingVat;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shape checks for the industrial dipping vat multiblock: a 5x5x5 cube of casings and ports with the
 * controller at its centre.
 */
public class IndustrialDippingVatStructure {

    /**
     * True only when each of the 124 cells of the 5x5x5 cube centred on controllerPos is a casing
     * or one of the three port blocks. Stops at the first cell that fails.
     */
    public static boolean isValid(Level level, BlockPos controllerPos) {
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    // The centre is the controller, which is not on the allowed list, so it is
                    // skipped.
                    if (x == 0 && y == 0 && z == 0) continue;

                    BlockPos checkPos = controllerPos.offset(x, y, z);
                    BlockState state = level.getBlockState(checkPos);

                    boolean valid =
                            state.is(ModBlocks.INDUSTRIAL_DIPPING_VAT_CASING.get()) ||
                                    state.is(ModBlocks.INDUSTRIAL_DIPPING_VAT_FLUID_PORT.get()) ||
                                    state.is(ModBlocks.INDUSTRIAL_DIPPING_VAT_ITEM_INPUT.get()) ||
                                    state.is(ModBlocks.INDUSTRIAL_DIPPING_VAT_POWER_PORT.get());

                    if (!valid) {
                        System.out.println("[IndustrialDippingVatStructure] Invalid block at " + checkPos);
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
        // Every cell of the cube lies within 2 of its centre, so scanning ±2 around startPos
        // (startPos itself included) reaches the controller of any structure startPos belongs
        // to. The first controller in x, then y, then z order whose cube validates wins; an
        // invalid controller does not end the search.
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos checkPos = startPos.offset(x, y, z);
                    if (level.getBlockState(checkPos).is(ModBlocks.INDUSTRIAL_DIPPING_VAT_CONTROLLER.get())) {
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
