package net.solrobex.testmod2.entity.heat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * Whatever transferHeat returns is passed back unchanged by MyHeatHandler.transferHeat.
 */
public interface MyHeatIntegration {

   /**
    * Trasferisce calore.
    *
    * @param level livello
    * @param pos posizione del blocco
    * @param side lato richiesto
    * @param maxTransfer quantità di calore
    */
   double transferHeat(Level level, BlockPos pos, Direction side, double maxTransfer);
}
