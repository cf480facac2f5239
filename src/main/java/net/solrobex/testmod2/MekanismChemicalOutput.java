/*
 * Pushes the contents of one MyChemicalTank into a Mekanism pressurized tube on one side of a
 * block, then drains from the tank exactly what the tube accepted. If the tube belongs to a
 * network, the network's shared tank is filled; otherwise the tube's own buffer is used. Returns
 * the amount moved, or 0 whenever anything is missing or nothing fits.
 */
package net.solrobex.testmod2;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.chemical.ChemicalStack;
import mekanism.common.content.network.ChemicalNetwork;
import mekanism.common.content.network.transmitter.PressurizedTube;
import mekanism.common.tile.transmitter.TileEntityTransmitter;

import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicalTank;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class MekanismChemicalOutput {

    public static long outputToAdjacent(
            Level level,
            BlockPos pos,
            Direction side,
            MyChemicalTank source) {

        if (level == null || source == null)
            return 0;

        if (source.isEmpty())
            return 0;

        BlockPos targetPos = pos.relative(side);

        BlockEntity blockEntity = level.getBlockEntity(targetPos);

        // Only transmitter tiles whose transmitter is a pressurized tube are fed. Any other
        // neighbour, including a plain chemical tank, gets nothing.
        if (!(blockEntity instanceof TileEntityTransmitter transmitter))
            return 0;

        if (blockEntity == null)
            return 0;

        // ONLY allow transmitter tiles

        if (!(blockEntity instanceof TileEntityTransmitter))
            return 0;

        if (!(transmitter.getTransmitter() instanceof PressurizedTube tube))
            return 0;

        MyChemicalStack myStack = source.getStack();

        // If the tank's chemical has no Mekanism counterpart, conversion yields null and nothing
        // moves.
        ChemicalStack chemical = MekanismChemicalHandler.toMekanism(myStack);

        if (chemical == null || chemical.isEmpty())
            return 0;

        long before = chemical.getAmount();

        ChemicalStack remainder;

        // USE NETWORK IF AVAILABLE

        if (tube.hasTransmitterNetwork()) {

            ChemicalNetwork network = (ChemicalNetwork) tube.getTransmitterNetwork();

            if (network == null)
                return 0;

            remainder = network.getChemicalTank()
                    .insert(chemical, Action.EXECUTE, AutomationType.INTERNAL);

        } else {

            // FALLBACK TUBE BUFFER

            remainder = tube.getChemicalTank()
                    .insert(chemical, Action.EXECUTE, AutomationType.INTERNAL);
        }

        if (remainder == null)
            return 0;

        // For example, offering 500 with 120 left over gives 380, which is then drained from the
        // source.
        long inserted = before - remainder.getAmount();

        if (inserted <= 0)
            return 0;

        source.extract(inserted, true);

        return inserted;
    }
}
