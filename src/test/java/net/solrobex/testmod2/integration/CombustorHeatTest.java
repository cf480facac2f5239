/*
 * Tests of how a burning biomass pellet combustor hands out its heat. Each test places the blocks,
 * queries Mekanism's heat capability on the burner's east face, puts one coal in slot 0 and ticks
 * once. If the east neighbour has heat, all of the burner's heat must leave. If the neighbour is a
 * machine without heat, the heat must stay in the burner.
 */
package net.solrobex.testmod2.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mekanism.common.capabilities.Capabilities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.BiomassPelletCombustorEntity;
import org.junit.jupiter.api.Test;

class CombustorHeatTest {

    @Test
    void burningCombustorHeatsTheNeighbourWithAHeatCapability() {
        Level level = TestSupport.level();
        BlockPos pos = new BlockPos(0, 64, 0);
        // The neighbour goes in first, so it ticks before the burning one and gives no heat back.
        BiomassPelletCombustorEntity neighbour = TestSupport.place(level, pos.east(), ModBlocks.BIOMASS_PELLET_COMBUSTOR.get());
        BiomassPelletCombustorEntity burner = TestSupport.place(level, pos, ModBlocks.BIOMASS_PELLET_COMBUSTOR.get());
        // A Mekanism neighbour asks for the heat capability, which links the combustor to Mekanism.
        assertNotNull(level.getCapability(Capabilities.HEAT, pos, Direction.EAST));
        burner.inventory.setStackInSlot(0, new ItemStack(Items.COAL));

        level.tickBlockEntities();

        // Within a single tick the burner's heat has to drop back to exactly 0, with all of it
        // passed east.
        assertEquals(0, burner.getHeatHandler().getHeat());
        assertTrue(neighbour.getHeatHandler().getHeat() > 0);
    }

    @Test
    void heatStaysInTheCombustorWhenNoNeighbourHasAHeatCapability() {
        Level level = TestSupport.level();
        BlockPos pos = new BlockPos(0, 64, 0);
        BiomassPelletCombustorEntity burner = TestSupport.place(level, pos, ModBlocks.BIOMASS_PELLET_COMBUSTOR.get());
        TestSupport.place(level, pos.east(), ModBlocks.ELECTROLYSIS_CHAMBER.get()); // a machine without heat
        // The capability is queried here even though the result is not used, so this test goes
        // through the same linking step as the first one and differs only in its neighbour.
        level.getCapability(Capabilities.HEAT, pos, Direction.EAST);
        burner.inventory.setStackInSlot(0, new ItemStack(Items.COAL));

        level.tickBlockEntities();

        // With no heat capability to the east, the heat made by the coal stays in the burner.
        assertTrue(burner.getHeatHandler().getHeat() > 0);
    }
}
