/*
 * Checks whether a 5x5x5 cube around a controller block is made entirely of sandblaster part
 * blocks, and searches the neighbourhood of a given block for a controller whose cube passes that
 * check. findController scans every position within two blocks on each axis and runs isValid on
 * each controller block it meets, returning the first that passes. Both methods only read block
 * states, and both print their progress to standard output.
 */
package net.solrobex.testmod2.block.custom.multiblock.Sandblaster;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class SandblasterStructure {

    /**
     * All 124 positions around the centre must hold one of the five listed part blocks. The first
     * one that doesn't ends the scan with false, so air, a foreign block or a second controller
     * anywhere in the shell fails the structure.
     */
    public static boolean isValid(Level level, BlockPos controllerPos) {
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    // The centre holds the controller itself, which is not among the accepted part
                    // blocks.
                    if (x == 0 && y == 0 && z == 0) continue;

                    BlockPos checkPos = controllerPos.offset(x, y, z);
                    BlockState state = level.getBlockState(checkPos);

                    boolean valid =
                            state.is(ModBlocks.SANDBLASTER_CASING.get()) ||
                                    state.is(ModBlocks.SANDBLASTER_ITEM_INPUT.get()) ||
                                    state.is(ModBlocks.SANDBLASTER_SAND_INPUT.get()) ||
                                    state.is(ModBlocks.SANDBLASTER_PRESSURE_PORT.get()) ||
                                    state.is(ModBlocks.SANDBLASTER_POWER_PORT.get());

                    if (!valid) {
                        System.out.println("[SandblasterStructure] Invalid block at " + checkPos);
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
        System.out.println("[SandblasterStructure] Searching for controller from " + startPos);
        // The search cube is also 5x5x5, so a part on the structure's far corner still reaches its
        // controller. For example, a corner block at offset (2,2,2) from the controller finds it
        // at offset (-2,-2,-2). A controller whose cube fails does not stop the search; the next
        // one in x, then y, then z order is tried.
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos checkPos = startPos.offset(x, y, z);
                    if (level.getBlockState(checkPos).is(ModBlocks.SANDBLASTER_CONTROLLER.get())) {
                        System.out.println("[SandblasterStructure] FOUND CONTROLLER at " + checkPos);
                        boolean valid = isValid(level, checkPos);
                        System.out.println("[SandblasterStructure] 5x5x5 structure valid: " + valid);
                        if (valid) {
                            System.out.println("[SandblasterStructure] RETURNING CONTROLLER " + checkPos);
                            return checkPos;
                        }
                    }
                }
            }
        }
        System.out.println("[SandblasterStructure] NO VALID CONTROLLER FOUND near " + startPos);
        // Null means no controller with a complete cube lies within two blocks of startPos on
        // every axis.
        return null;
    }
}
