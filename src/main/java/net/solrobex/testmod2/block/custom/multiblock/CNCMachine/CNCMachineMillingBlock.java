package net.solrobex.testmod2.block.custom.multiblock.CNCMachine;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Mode block of the CNC machine: one of these inside the structure, and no precision grinding
 * block, sets the controller to milling.
 */
public class CNCMachineMillingBlock extends Block {
    public CNCMachineMillingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
