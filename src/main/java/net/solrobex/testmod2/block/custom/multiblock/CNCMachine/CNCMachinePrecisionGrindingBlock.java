package net.solrobex.testmod2.block.custom.multiblock.CNCMachine;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Mode block of the CNC machine: one of these inside the structure, and no milling block, sets the
 * controller to precision grinding.
 */
public class CNCMachinePrecisionGrindingBlock extends Block {
    public CNCMachinePrecisionGrindingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
