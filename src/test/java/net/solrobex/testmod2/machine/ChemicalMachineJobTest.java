/*
 * Runs each chemical machine through one full job. Each test places its own block, sets face roles
 * where it needs them, loads inputs and energy through the faces a pipe would use, then ticks once
 * or for a whole CYCLE. It then drains the outputs and checks both the products and what is left
 * of each input. The expected amounts fix each recipe's ratios, so a change to a recipe or to its
 * tick timing fails here first. The carbon infusion tests reach the item slots through the opened
 * menu rather than through a face.
 */
package net.solrobex.testmod2.machine;

import static net.minecraft.core.Direction.DOWN;
import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.core.Direction.WEST;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static net.solrobex.testmod2.TestSupport.assertFluid;
import static net.solrobex.testmod2.TestSupport.assertStack;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.CYCLE;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.POS;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.chemicals;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.fill;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.fluid;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.fluids;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.items;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.machine;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.mekanismChemicals;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.place;
import static net.solrobex.testmod2.machine.ChemicalMachineSupport.power;
import static net.solrobex.testmod2.TestSupport.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mekanism.api.Action;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;
import mekanism.common.registries.MekanismChemicals;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.solrobex.testmod2.chemical.MyChemicalStack;
import net.solrobex.testmod2.chemical.MyChemicals;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import net.solrobex.testmod2.entity.FloatationCellEntity;
import net.solrobex.testmod2.entity.LeachingVatEntity;
import net.solrobex.testmod2.item.ModItems;
import org.junit.jupiter.api.Test;

/** Each hard-coded chemical machine, fed through its faces as pipes would, does its one job. */
class ChemicalMachineJobTest {
    /** The machine slots follow the 36 player slots in these menus. */
    private static final int INPUT_SLOT = 36;
    /**
     * The slot right after the input slot. The carbon infusion tests read their result from it
     * with remove(64), which takes up to a whole stack.
     */
    private static final int OUTPUT_SLOT = 37;

    @Test
    void floatationCellFloatsDustIntoSlurryAndSludge() {
        Level level = place("floatation_cell_block");
        FloatationCellEntity cell = machine(level, FloatationCellEntity.class);
        // Moves the UP face's inventory role one step, so the dust inserted below can go in
        // through that face.
        cell.cycleInventoryTypeByOrdinal(UP.ordinal());
        cell.cycleTankTypeByOrdinal(NORTH.ordinal());
        cell.cycleTankTypeByOrdinal(NORTH.ordinal()); // NONE -> WATER_INPUT -> SLURRY_OUTPUT
        // WEST takes water with no setup. 1000 covers the 100 one craft uses, which is why 900 is
        // left at the end.
        fill(level, WEST, "minecraft:water", 1000);
        power(level, 1000);
        // insertItem with simulate false returns the remainder, so an empty result means the
        // single dust was taken.
        assertTrue(items(level, UP).insertItem(0, new ItemStack(ModItems.IRON_DUST_POWDER.get()), false).isEmpty());

        // A craft here takes a whole CYCLE of ticks, and the checks below expect exactly one
        // craft's output.
        tick(level, CYCLE);

        // One dust gives 175 slurry on the reconfigured NORTH face and 175 sludge on EAST.
        // Draining 1000 takes everything in each tank.
        assertFluid(fluid("iron_slurry"), 175, fluids(level, NORTH).drain(1000, EXECUTE));
        assertFluid(fluid("flotation_sludge"), 175, fluids(level, EAST).drain(1000, EXECUTE));
        assertTrue(items(level, UP).getStackInSlot(0).isEmpty());
        // 1000 - 900 = 100 water used by the one craft.
        assertEquals(900, fluids(level, WEST).getFluidInTank(0).getAmount());
    }

    @Test
    void leachingVatLeachesSlurryWithAcidIntoDirtyChemical() {
        Level level = place("leaching_vat_block");
        LeachingVatEntity vat = machine(level, LeachingVatEntity.class);
        vat.cycleTankTypeByOrdinal(NORTH.ordinal());
        vat.cycleTankTypeByOrdinal(NORTH.ordinal()); // the SLURRY_OUTPUT face holds the acid
        // Slurry goes in through WEST and acid through NORTH, 1000 of each.
        fill(level, WEST, "iron_slurry", 1000);
        fill(level, NORTH, "concentrated_sulfuric_acid", 1000);
        power(level, 1000);

        // One tick is enough because the vat converts every tick rather than once per CYCLE.
        tick(level, 1);

        // The EAST face is read as a Mekanism chemical handler. One tick turns 30 slurry and 30
        // acid into 30 dirty iron, leaving 1000 - 30 = 970 in each input tank.
        ChemicalStack dirtyIron = mekanismChemicals(level, EAST).extractChemical(1000, Action.EXECUTE);
        assertSame(MekanismChemicals.DIRTY_IRON, dirtyIron.getChemical());
        assertEquals(30, dirtyIron.getAmount());
        assertEquals(970, fluids(level, WEST).getFluidInTank(0).getAmount());
        assertEquals(970, fluids(level, NORTH).getFluidInTank(0).getAmount());
    }

    @Test
    void acidConcentratorConcentratesSulfuricAcid() {
        Level level = place("acid_concentrator_block");
        // No face is configured, and UP takes Mekanism sulfuric acid as placed.
        IChemicalHandler acid = mekanismChemicals(level, UP);
        assertTrue(acid.insertChemical(new ChemicalStack(MekanismChemicals.SULFURIC_ACID, 1000), Action.EXECUTE).isEmpty());
        // The stored amount is read back rather than assumed to be 1000, so the last check depends
        // only on the 10 used.
        long stored = acid.getChemicalInTank(0).getAmount();
        power(level, 100);

        tick(level, 1);

        // One tick turns 10 sulfuric acid into 100 concentrated acid on EAST.
        assertFluid(fluid("concentrated_sulfuric_acid"), 100, fluids(level, EAST).drain(1000, EXECUTE));
        assertEquals(stored - 10, acid.getChemicalInTank(0).getAmount());
    }

    @Test
    void sludgeReclaimerReclaimsSludgeIntoPelletMatrix() {
        Level level = place("sludge_reclaimer_block");
        // 100 sludge is the whole input of one craft, since the tank must be empty afterwards.
        fill(level, NORTH, "flotation_sludge", 100);
        power(level, 100);

        tick(level, CYCLE);

        // The pellet lands in slot 1 of the DOWN handler. One cycle turns 100 sludge into one
        // pellet matrix.
        assertStack(ModItems.PELLET_MATRIX.get(), 1, items(level, DOWN).extractItem(1, 64, false));
        assertTrue(fluids(level, NORTH).getFluidInTank(0).isEmpty());
    }

    @Test
    void carbonInfusionChamberInfusesPelletMatrixIntoFuel() {
        Level level = place("carbon_infusion_chamber_block");
        // Items go in through the menu's slots here, which is why INPUT_SLOT and OUTPUT_SLOT are
        // numbered after the player slots.
        AbstractContainerMenu menu = openMenu(level);
        menu.getSlot(INPUT_SLOT).safeInsert(new ItemStack(ModItems.PELLET_MATRIX.get()));
        fill(level, WEST, "minecraft:water", 100);
        power(level, 100);

        // One pellet matrix and 100 water make one pellet fuel in a cycle, and the input slot ends
        // empty.
        tick(level, CYCLE);

        assertStack(ModItems.PELLET_FUEL.get(), 1, menu.getSlot(OUTPUT_SLOT).remove(64));
        assertTrue(menu.getSlot(INPUT_SLOT).getItem().isEmpty());
    }

    @Test
    void carbonInfusionChamberInfusesDiamondSlurryIntoDiamonds() {
        Level level = place("carbon_infusion_chamber_block");
        AbstractContainerMenu menu = openMenu(level);
        // With no pellet in the input slot, the slurry route runs instead. 100 diamond slurry, 100
        // water and 100 of the mod's own sulfuric acid give 10 diamonds, and the slurry tank ends
        // empty.
        fill(level, EAST, "diamond_slurry", 100);
        fill(level, WEST, "minecraft:water", 100);
        assertTrue(chemicals(level, UP).insertChemical(new MyChemicalStack(MyChemicals.SULFURIC_ACID, 100), true).isEmpty());
        power(level, 100);

        tick(level, CYCLE);

        assertStack(Items.DIAMOND, 10, menu.getSlot(OUTPUT_SLOT).remove(64));
        assertTrue(fluids(level, EAST).getFluidInTank(0).isEmpty());
    }

    @Test
    void coalLiquefactionTurnsCoalSlurryIntoOilAndFlotationSludge() {
        Level level = place("coal_liquefaction_block");
        // setTankType sets the NORTH role directly instead of cycling through roles.
        machine(level, CoalLiquefactionEntity.class).setTankType(NORTH, CoalLiquefactionEntity.TankType.SLURRY_OUTPUT);
        fill(level, WEST, "coal_slurry", 100);
        assertTrue(chemicals(level, UP).insertChemical(new MyChemicalStack(MyChemicals.HYDROGEN, 10), true).isEmpty());
        // 100 * CYCLE is 100 energy for every tick of one cycle.
        power(level, 100 * CYCLE);

        tick(level, CYCLE);

        // 100 coal slurry and 10 hydrogen give 200 oil on NORTH and 250 sludge on EAST, and the
        // slurry tank ends empty.
        assertFluid(fluid("pneumaticcraft:oil"), 200, fluids(level, NORTH).drain(1000, EXECUTE));
        assertFluid(fluid("flotation_sludge"), 250, fluids(level, EAST).drain(1000, EXECUTE)); // the SLUDGE_OUTPUT face
        assertTrue(fluids(level, WEST).getFluidInTank(0).isEmpty());
    }

    @Test
    void coalHydrogenationChamberHydrogenatesCrushedCoal() {
        Level level = place("coal_hydrogenation_block");
        assertTrue(items(level, UP).insertItem(0, new ItemStack(ModItems.CRUSHED_COAL_POWDER.get()), false).isEmpty());
        // Oil is an input to this machine. One crushed coal, 250 oil and 100 hydrogen make 500
        // hydrogenated coal slurry.
        fill(level, WEST, "pneumaticcraft:oil", 250);
        assertTrue(chemicals(level, UP).insertChemical(new MyChemicalStack(MyChemicals.HYDROGEN, 100), true).isEmpty());
        power(level, 100 * CYCLE);

        tick(level, CYCLE);

        assertFluid(fluid("hydrogenated_coal_slurry"), 500, fluids(level, EAST).drain(1000, EXECUTE));
        assertTrue(items(level, UP).getStackInSlot(0).isEmpty());
        // Extracting from an empty tank gives an empty stack, so this shows all 100 hydrogen was
        // used.
        assertTrue(chemicals(level, UP).extractChemical(1000, false).isEmpty());
    }

    @Test
    void electrolysisChamberSplitsWaterIntoHydrogen() {
        Level level = place("electrolysis_chamber");
        ElectrolysisChamberEntity chamber = machine(level, ElectrolysisChamberEntity.class);
        chamber.cycleTankTypeByOrdinal(WEST.ordinal()); // NONE -> WATER
        chamber.cycleTankTypeByOrdinal(EAST.ordinal());
        chamber.cycleTankTypeByOrdinal(EAST.ordinal()); // NONE -> WATER -> HYDROGEN
        fill(level, WEST, "minecraft:water", 100);
        power(level, 100);

        // One tick turns all 100 water into 500 hydrogen, read from the EAST face's chemical
        // handler.
        tick(level, 1);

        MyChemicalStack hydrogen = chemicals(level, EAST).extractChemical(1000, true);
        assertTrue(hydrogen.is(MyChemicals.HYDROGEN));
        assertEquals(500, hydrogen.getAmount());
        assertTrue(fluids(level, WEST).getFluidInTank(0).isEmpty());
    }

    /** A player opens the machine's own menu, as using the block does. */
    private static AbstractContainerMenu openMenu(Level level) {
        // A new ServerPlayer is made on the level, and containerMenu is the menu it holds once
        // openMenu returns. The cast throws ClassCastException if the block entity at POS is not a
        // MenuProvider.
        ServerPlayer player = new ServerPlayer(level, "player");
        player.openMenu((MenuProvider) level.getBlockEntity(POS), POS);
        return player.containerMenu;
    }
}
