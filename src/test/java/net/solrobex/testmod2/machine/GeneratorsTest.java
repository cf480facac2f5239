package net.solrobex.testmod2.machine;

import static net.solrobex.testmod2.TestSupport.assertFluid;
import static net.solrobex.testmod2.machine.Machines.POS;
import static net.solrobex.testmod2.machine.Machines.energy;
import static net.solrobex.testmod2.machine.Machines.fluids;
import static net.solrobex.testmod2.TestSupport.place;
import static net.solrobex.testmod2.machine.Machines.reload;
import static net.solrobex.testmod2.TestSupport.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mekanism.common.capabilities.Capabilities;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.solrobex.testmod2.TestSupport;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.BiomassPelletCombustorEntity;
import net.solrobex.testmod2.entity.MagicBlockEntity;
import net.solrobex.testmod2.entity.MoltenPressEntity;
import net.solrobex.testmod2.util.TankType;
import org.junit.jupiter.api.Test;

/** The magic blocks (fuel to FE) and the biomass pellet combustor (fuel to Mekanism heat). */
class GeneratorsTest {

    /**
     * A molten press next door stands for any neighbour with a tank and an energy store: the magic
     * block drains up to 1000 mB a tick from the press's tank, burns 1 mB of lava into 50 FE a tick
     * and pushes all of it into the press.
     */
    @Test
    void magicBlocksBurnLavaFromANeighboursTankIntoEnergyForTheirNeighbours() {
        for (DeferredBlock<?> block : List.of(ModBlocks.MAGIC_BLOCK, ModBlocks.ADVANCED_MAGIC_BLOCK)) {
            Level level = TestSupport.level();
            MoltenPressEntity neighbour = place(level, POS.east(), ModBlocks.MOLTEN_PRESS_BLOCK.get());
            neighbour.setTankType(Direction.WEST, TankType.WATER_INPUT);
            fluids(neighbour, Direction.WEST).fill(new FluidStack(Fluids.LAVA, 3000), FluidAction.EXECUTE);
            MagicBlockEntity magic = place(level, POS, block.get());

            tick(level, 11);

            assertTrue(neighbour.getInputFluid().isEmpty(), block.getId().toString());
            assertFluid(Fluids.LAVA, 2990, fluids(magic, Direction.UP).getFluidInTank(0));
            assertEquals(500, energy(neighbour).getEnergyStored());
            assertEquals(0, energy(magic).getEnergyStored());
        }

        // A water bucket empties into the tank, which keeps it over a reload.
        Level level = TestSupport.level();
        MagicBlockEntity magic = place(level, POS, ModBlocks.MAGIC_BLOCK.get());
        magic.inventory.insertItem(0, new ItemStack(Items.WATER_BUCKET), false);
        tick(level, 1);
        MagicBlockEntity loaded = reload(magic);
        assertSame(Items.BUCKET, loaded.inventory.getStackInSlot(0).getItem());
        assertFluid(Fluids.WATER, 1000, fluids(loaded, Direction.UP).getFluidInTank(0));
    }

    /**
     * Coal burns for 1600 ticks at 12000 heat a tick. The heat goes to a neighbour once Mekanism
     * has asked the combustor for its heat handler (which links the two).
     */
    @Test
    void combustorBurnsCoalIntoHeatForItsNeighbour() {
        Level level = TestSupport.level();
        BiomassPelletCombustorEntity neighbour = place(level, POS.above(), ModBlocks.BIOMASS_PELLET_COMBUSTOR.get());
        BiomassPelletCombustorEntity combustor = place(level, POS, ModBlocks.BIOMASS_PELLET_COMBUSTOR.get());
        combustor.inventory.insertItem(0, new ItemStack(Items.COAL), false);
        assertNotNull(level.getCapability(Capabilities.HEAT, POS, Direction.UP));

        tick(level, 1);

        assertTrue(combustor.inventory.getStackInSlot(0).isEmpty());
        assertEquals(0, combustor.getHeatHandler().getHeat());
        assertEquals(12000, neighbour.getHeatHandler().getHeat());

        BiomassPelletCombustorEntity loaded = reload(combustor);
        tick(loaded.getLevel(), 1);
        assertEquals(12000, loaded.getHeatHandler().getHeat(), "the coal lit before the save still burns");
    }
}
