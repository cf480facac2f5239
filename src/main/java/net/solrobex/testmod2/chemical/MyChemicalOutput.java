package net.solrobex.testmod2.chemical;

import mekanism.api.chemical.IChemicalHandler;
import mekanism.common.capabilities.Capabilities;

import net.solrobex.testmod2.MekanismChemicalOutput;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

public class MyChemicalOutput {

    /**
     * Returns the amount moved. Returns 0 for a null level or source, an empty source, or no
     * handler on the neighbouring block.
     */
    public static long outputToAdjacent(Level level, BlockPos pos, Direction side, MyChemicalTank source) {
        if (level == null || source == null || source.isEmpty()) return 0;

        BlockPos targetPos = pos.relative(side);

        // 1. Try your own internal capability first
        MyChemicalHandler myHandler =
                level.getCapability(MyChemicalCapabilities.BLOCK, targetPos, side.getOpposite());

        // The mod's own capability wins. Mekanism is not consulted even if the target offers both.
        if (myHandler != null) {
            return source.outputTo(myHandler);
        }

        // 2. Try Mekanism capability only if Mekanism is loaded
        if (ModList.get().isLoaded("mekanism")) {
            IChemicalHandler mekHandler =
                    level.getCapability(Capabilities.CHEMICAL.block(), targetPos, side.getOpposite());

            // The Mekanism handler is only a presence check. The transfer itself is done by
            // MekanismChemicalOutput with the original pos and side.
            if (mekHandler == null) {
                return 0;
            }

            // Only now do we safely call Mekanism wrapper
            return MekanismChemicalOutput.outputToAdjacent(level, pos, side, source);
        }

        // If neither works, nothing happens
        return 0;
    }
}
