/*
 * Checks what the mod's start leaves behind once the loader has run it as the client: every
 * deferred entry resolves, common setup logs sixteen passing validations and no failure, and
 * placed machines and formed multiblock ports expose their capabilities. It also checks that the
 * creative tabs are filled in a fixed order, that tooltips, client renderers, render layers, tints
 * and the config screen are registered, that the spawn egg spawns its mob, and that a data run
 * writes the egg's model. The loader is started once in start() and held in a static field for the
 * tests that need the mod container or a data run. Each test that places blocks builds its own
 * fresh Level, so no test sees another's blocks.
 */
package net.solrobex.testmod2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.google.gson.JsonObject;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.chemical.ModChemicals;
import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import net.solrobex.testmod2.entity.ModBlockEntities;
import net.solrobex.testmod2.entity.ModEntities;
import net.solrobex.testmod2.entity.MoltenPressEntity;
import net.solrobex.testmod2.entity.client.GeckoRenderer;
import net.solrobex.testmod2.entity.custom.GeckoEntity;
import net.solrobex.testmod2.fluids.*;
import net.solrobex.testmod2.item.ModCreativeModeTabs;
import net.solrobex.testmod2.item.ModItems;
import net.solrobex.testmod2.recipe.ModRecipes;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.solrobex.testmod2.util.TankType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the start: what the loader's events make of the mod. */
class StartTest {
    /**
     * All three capabilities are keyed by Direction, so the answers helper can also ask with a
     * null side as the unsided query.
     */
    private static final BlockCapability<?, Direction> ENERGY = Capabilities.EnergyStorage.BLOCK;
    private static final BlockCapability<?, Direction> FLUID = Capabilities.FluidHandler.BLOCK;
    private static final BlockCapability<?, Direction> ITEM = Capabilities.ItemHandler.BLOCK;

    /**
     * Held so that later tests can reach the mod container and run data generation through the
     * same started loader.
     */
    private static StandInLoader loader;

    @BeforeAll
    static void start() {
        TestSupport.bindRegistries();
        // bindRegistries has already started the loader, and this call is what hands back the
        // instance the other tests use.
        loader = StandInLoader.start(Dist.CLIENT);
    }

    @Test
    void everyRegisteredEntryResolves() {
        // Each register here is one the mod fills. A holder left unbound shows up when its get()
        // is called below.
        List<DeferredRegister<?>> registers = List.of(ModBlocks.BLOCKS, ModItems.ITEMS,
                ModFluidTypes.FLUID_TYPES, ModBlockEntities.BLOCK_ENTITIES, ModMenuTypes.MENUS, ModRecipes.TYPES,
                ModRecipes.SERIALIZERS, ModCreativeModeTabs.CREATIVE_MODE_TAB, ModEntities.ENTITY_TYPES,
                // the fluid classes' FLUIDS (ModFluids) and BLOCKS (ModFluidBlocks)
                IronSlurryFluid.FLUIDS, CopperSlurryFluid.FLUIDS, GoldSlurryFluid.FLUIDS, LeadSlurryFluid.FLUIDS,
                OsmiumSlurryFluid.FLUIDS, TinSlurryFluid.FLUIDS, UraniumSlurryFluid.FLUIDS, FluoriteSlurryFluid.FLUIDS,
                RedstoneSlurryFluid.FLUIDS, LapisSlurryFluid.FLUIDS, CoalSlurryFluid.FLUIDS,
                HydrogenatedCoalSlurryFluid.FLUIDS, DiamondSlurryFluid.FLUIDS, FlotationSludgeFluid.FLUIDS,
                MoltenGlassFluid.FLUIDS, GrindingFluid.FLUIDS, DirtyGrindingFluid.FLUIDS, OpticalPolishingFluid.FLUIDS,
                MoltenAtomicAlloyFluid.FLUIDS, MoltenInfusedAlloyFluid.FLUIDS, MoltenReinforcedAlloyFluid.FLUIDS,
                ConcentratedSulfuricAcidFluid.FLUIDS, IronSlurryFluid.BLOCKS, CopperSlurryFluid.BLOCKS, GoldSlurryFluid.BLOCKS,
                LeadSlurryFluid.BLOCKS, OsmiumSlurryFluid.BLOCKS, TinSlurryFluid.BLOCKS, UraniumSlurryFluid.BLOCKS,
                FluoriteSlurryFluid.BLOCKS, RedstoneSlurryFluid.BLOCKS, LapisSlurryFluid.BLOCKS, CoalSlurryFluid.BLOCKS,
                HydrogenatedCoalSlurryFluid.BLOCKS, DiamondSlurryFluid.BLOCKS, FlotationSludgeFluid.BLOCKS,
                ConcentratedSulfuricAcidFluid.BLOCKS, ModChemicals.CHEMICALS);
        for (DeferredRegister<?> register : registers) {
            for (DeferredHolder<?, ?> holder : register.getEntries()) {
                // The holder's id is the failure message, so a null value names the entry that did
                // not resolve.
                assertNotNull(holder.get(), holder.getId().toString());
            }
        }
    }

    @Test
    void commonSetupValidationLogsNoFailure() {
        // The loader starts once per JVM, so common setup is posted again here while slf4j-simple's log (System.err) is read.
        ModContainer container = loader.container(industraialendgameexpansion.MODID);
        // A new event is built around the mod's own container, so posting it reaches only that
        // mod's listeners.
        FMLCommonSetupEvent event = new FMLCommonSetupEvent(container);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on so each line written to the captured stream reaches the buffer before it
        // is read below.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            container.getEventBus().post(event);
            // Work that handlers queued during the event runs here, so validations queued that way
            // also log while System.err is still captured.
            event.runEnqueuedWork();
        } finally {
            // Restoring in finally puts System.err back even when a handler throws, so later tests
            // write to the real stream.
            System.setErr(err);
        }
        String text = log.toString(StandardCharsets.UTF_8);
        assertFalse(text.contains("Validation FAILED"), text);
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences even when the log ends with the marker; for example "x Validation
        // OK y Validation OK" splits into three pieces, giving 2.
        assertEquals(16, text.split("Validation OK", -1).length - 1, text);
    }

    @Test
    void capabilityProvidersAnswerOnPlacedMachines() {
        // A fresh level, made the way TestSupport.level() makes its server level, shared by every
        // machine in this test.
        Level level = new Level(false);
        // A one-element array lets the helper move the shared x coordinate forward; each placement
        // lands 4 blocks east of the one before, at x 4, 8, 12 and so on.
        int[] x = {0};
        answers(level, x, ModBlocks.MAGIC_BLOCK, ENERGY, FLUID);
        answers(level, x, ModBlocks.ROCK_PULVERIZER_BLOCK, ENERGY, ITEM);
        answers(level, x, ModBlocks.ROCK_FRAGMENTER_BLOCK, ENERGY, ITEM);
        answers(level, x, ModBlocks.MECHANICAL_SORTER_BLOCK, ENERGY, ITEM);
        answers(level, x, ModBlocks.FLOATATION_CELL_BLOCK, ENERGY, FLUID, ITEM);
        answers(level, x, ModBlocks.LEACHING_VAT_BLOCK, ENERGY, FLUID);
        answers(level, x, ModBlocks.ACID_CONCENTRATOR_BLOCK, ENERGY, FLUID);
        answers(level, x, ModBlocks.CARBON_INFUSION_CHAMBER_BLOCK, ENERGY, FLUID);
        answers(level, x, ModBlocks.SLUDGE_RECLAIMER_BLOCK, ENERGY, FLUID, ITEM);
        answers(level, x, ModBlocks.BIOMASS_PELLET_COMBUSTOR, FLUID);
        answers(level, x, ModBlocks.COAL_LIQUEFACTION_BLOCK, ENERGY, FLUID);
        answers(level, x, ModBlocks.COAL_HYDROGENATION_BLOCK, ENERGY, FLUID, ITEM);
        answers(level, x, ModBlocks.SLURRY_SMELTER_BLOCK, ENERGY, FLUID);
        answers(level, x, ModBlocks.INDUSTRIAL_FURNACE_BLOCK, ENERGY, FLUID, ITEM);
        answers(level, x, ModBlocks.POLISHING_MACHINE_BLOCK, ENERGY, FLUID, ITEM);
        answers(level, x, ModBlocks.INDUSTRIAL_MIXER_BLOCK, ENERGY, FLUID);

        // These two start with every fluid face NONE: their tank answers on a face set to it.
        BlockPos electrolysis = answers(level, x, ModBlocks.ELECTROLYSIS_CHAMBER, ENERGY);
        ((ElectrolysisChamberEntity) level.getBlockEntity(electrolysis)).setTankType(Direction.NORTH, ElectrolysisChamberEntity.TankType.WATER);
        // After north is set to a water tank, the fluid capability must answer on that face.
        assertNotNull(level.getCapability(Capabilities.FluidHandler.BLOCK, electrolysis, Direction.NORTH));
        BlockPos press = answers(level, x, ModBlocks.MOLTEN_PRESS_BLOCK, ENERGY, ITEM);
        ((MoltenPressEntity) level.getBlockEntity(press)).setTankType(Direction.NORTH, TankType.WATER_INPUT);
        assertNotNull(level.getCapability(Capabilities.FluidHandler.BLOCK, press, Direction.NORTH));

        // The multiblock ports answer through their formed controller.
        answersOnPorts(1, ModBlocks.PRESSURE_GENERATOR_CONTROLLER, ModBlocks.PRESSURE_GENERATOR_CASING,
                Map.of(ModBlocks.PRESSURE_GENERATOR_FLUID_PORT.get(), FLUID));
        answersOnPorts(2, ModBlocks.SANDBLASTER_CONTROLLER, ModBlocks.SANDBLASTER_CASING,
                Map.of(ModBlocks.SANDBLASTER_ITEM_INPUT.get(), ITEM, ModBlocks.SANDBLASTER_SAND_INPUT.get(), ITEM,
                        ModBlocks.SANDBLASTER_POWER_PORT.get(), ENERGY));
        answersOnPorts(2, ModBlocks.CNC_MACHINE_CONTOLLER, ModBlocks.CNC_MACHINE_CASING,
                Map.of(ModBlocks.CNC_MACHINE_POWER_PORT.get(), ENERGY, ModBlocks.CNC_MACHINE_FLUID_PORT.get(), FLUID,
                        ModBlocks.CNC_MACHINE_ITEM_INPUT.get(), ITEM, ModBlocks.CNC_MACHINE_SOLVENT_ABRASIVE.get(), ITEM));
        answersOnPorts(2, ModBlocks.INDUSTRIAL_DIPPING_VAT_CONTROLLER, ModBlocks.INDUSTRIAL_DIPPING_VAT_CASING,
                Map.of(ModBlocks.INDUSTRIAL_DIPPING_VAT_FLUID_PORT.get(), FLUID, ModBlocks.INDUSTRIAL_DIPPING_VAT_ITEM_INPUT.get(), ITEM,
                        ModBlocks.INDUSTRIAL_DIPPING_VAT_POWER_PORT.get(), ENERGY));
    }

    /** Places the block apart from the others; each capability must answer on some face or unsided. */
    @SafeVarargs
    private static BlockPos answers(Level level, int[] x, Supplier<? extends Block> block, BlockCapability<?, Direction>... caps) {
        // The compound assignment yields the updated value, so the first machine goes to (4, 64,
        // 0). Flag 3 is Block.UPDATE_ALL, the same flags TestSupport.place uses.
        BlockPos pos = new BlockPos(x[0] += 4, 64, 0);
        level.setBlock(pos, block.get().defaultBlockState(), 3);
        // Each capability is checked on its own, so a failure names the capability that did not
        // answer.
        for (BlockCapability<?, Direction> cap : caps) answers(level, pos, cap);
        return pos;
    }

    private static void answers(Level level, BlockPos pos, BlockCapability<?, Direction> cap) {
        List<Direction> sides = new ArrayList<>(Arrays.asList(Direction.values()));
        // The six faces plus null are tried. Null asks without a side, which is how a capability
        // exposed on no particular face is found.
        sides.add(null);
        // The check passes if any of the seven queries returns something; the message gives the
        // capability and the block's registry key.
        assertTrue(sides.stream().anyMatch(side -> level.getCapability(cap, pos, side) != null),
                cap + " on " + BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()));
    }

    /** Builds the casing cube of this radius round the controller with the ports in its west face, and lets it form. */
    private static void answersOnPorts(int r, Supplier<? extends Block> controller, Supplier<? extends Block> casing,
                                       Map<Block, BlockCapability<?, Direction>> ports) {
        // Each multiblock gets its own level, so its cube cannot touch another test's blocks.
        Level level = new Level(false);
        BlockPos centre = new BlockPos(0, 64, 0);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                // Fills all (2r+1)^3 positions with casing; for r = 2 that is 125 blocks, with the
                // centre one replaced next.
                for (int dz = -r; dz <= r; dz++) level.setBlock(centre.offset(dx, dy, dz), casing.get().defaultBlockState(), 3);
            }
        }
        // The controller replaces the casing at the exact centre of the cube.
        level.setBlock(centre, controller.get().defaultBlockState(), 3);
        Map<BlockPos, BlockCapability<?, Direction>> placed = new LinkedHashMap<>();
        // Ports go on the west face (x offset -r) at the centre's height, running from z offset -r
        // upward, one per map entry; with r = 2 and four ports they sit at z -2, -1, 0 and 1, each
        // replacing a casing.
        int z = -r;
        for (Map.Entry<Block, BlockCapability<?, Direction>> port : ports.entrySet()) {
            // The order ports are placed in follows Map.of's iteration order, which is not the
            // order written in the call, so the test relies on no port sitting at a given place.
            BlockPos pos = centre.offset(-r, 0, z++);
            level.setBlock(pos, port.getKey().defaultBlockState(), 3);
            placed.put(pos, port.getValue());
        }
        // Twenty block-entity ticks run before any port is queried, since the ports answer through
        // a formed controller.
        for (int tick = 0; tick < 20; tick++) level.tickBlockEntities();
        placed.forEach((pos, cap) -> answers(level, pos, cap));
    }

    @Test
    void creativeTabsListTheirItemsAndBuildingBlocksGetsTheBookshelf() {
        // The same parameters are used to build all three tabs checked below.
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(false, RegistryAccess.BUILT_IN);
        CreativeModeTab items = ModCreativeModeTabs.BISMUTH_ITEM_TAB.get();
        // getDisplayItems reads what buildContents fills, so the build has to come first.
        items.buildContents(parameters);
        List<Item> listed = items.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // The count and the first and last entries pin the tab's order, so adding or moving an
        // item in the tab changes these numbers.
        assertEquals(59, listed.size());
        assertEquals(ModItems.GECKO_SPAWN_EGG.get(), listed.get(0));
        assertEquals(ModItems.CONCENTRATED_SULFURIC_ACID_BUCKET.get(), listed.get(58));

        CreativeModeTab blocks = ModCreativeModeTabs.BISMUTH_BLOCK_TAB.get();
        blocks.buildContents(parameters);
        List<Item> blockItems = blocks.getDisplayItems().stream().map(ItemStack::getItem).toList();
        assertEquals(45, blockItems.size());
        assertEquals(ModBlocks.SANDBLASTED_IRON_BLOCK.get().asItem(), blockItems.get(0));
        assertEquals(ModBlocks.INDUSTRIAL_DIPPING_VAT_POWER_PORT.get().asItem(), blockItems.get(44));

        // The vanilla building-blocks tab is looked up by its registry key and built, so the mod's
        // addition to it shows up in its contents.
        CreativeModeTab buildingBlocks = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.BUILDING_BLOCKS.location());
        buildingBlocks.buildContents(parameters);
        assertTrue(buildingBlocks.contains(new ItemStack(ModBlocks.CHERRY_BOOKSHELF_BLOCK.get())));
    }

    @Test
    void tooltipGetsALineOnlyForATranslatedKey() {
        List<Component> translated = tooltip(new ItemStack(ModItems.MECHANICAL_SORTING_LENS.get()));
        // A translated tooltip key adds exactly one line after the item's name.
        assertEquals(2, translated.size());
        assertEquals("Speeds up the Mechanical Sorter when placed in its lens slot", translated.get(1).getString());
        // An item with no translated key keeps only its name line.
        assertEquals(1, tooltip(new ItemStack(ModItems.IRON_FRAGMENT.get())).size());
    }

    private static List<Component> tooltip(ItemStack stack) {
        // The list starts with the item's name, as a real tooltip does, so a listener that appends
        // leaves the name at index 0.
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        // The event is posted with no player; the mod's listener adds to the same list that is
        // returned.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, null, lines));
        return lines;
    }

    @Test
    void clientSetupRegistersGeckoRendererRenderLayersAndTints() {
        EntityRendererProvider<?> gecko = EntityRenderers.getProvider(ModEntities.GECKO.get());
        assertNotNull(gecko);
        // The provider made at client setup must build a GeckoRenderer when handed a render
        // context.
        assertInstanceOf(GeckoRenderer.class, gecko.create(new EntityRendererProvider.Context(new Font())));

        for (Block block : List.of(IronSlurryFluid.IRON_SLURRY_BLOCK.get(), FlotationSludgeFluid.FLOTATION_SLUDGE_BLOCK.get(),
                ConcentratedSulfuricAcidFluid.ACID_BLOCK.get())) {
            // All three fluid blocks must be on the translucent layer.
            assertEquals(RenderType.translucent(), ItemBlockRenderTypes.getRenderLayer(block));
        }
        for (Block block : List.of(IronSlurryFluid.IRON_SLURRY_BLOCK.get(), FlotationSludgeFluid.FLOTATION_SLUDGE_BLOCK.get())) {
            // The two slurry blocks' tint is asked for with no level or position and tint index 0,
            // and must be exactly this packed ARGB value.
            assertEquals(0xFF8B4513, Minecraft.getInstance().getBlockColors().getColor(block.defaultBlockState(), null, null, 0));
        }
    }

    @Test
    void configScreenFactoryBuildsTheConfigScreen() {
        ModContainer container = loader.container(industraialendgameexpansion.MODID);
        // The factory is read from the container's extensions; orElseThrow fails the test if none
        // is registered.
        IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        ConfigurationScreen screen = assertInstanceOf(ConfigurationScreen.class, factory.createScreen(container, null));
        // The built screen must belong to the mod and list a config whose spec is the very same
        // Config.SPEC object.
        assertTrue(screen.getMod().getConfigs().stream().anyMatch(config -> config.getSpec() == Config.SPEC));
    }

    @Test
    void geckoSpawnEggUsedOnABlockSpawnsAGecko() {
        Level level = new Level(false);
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, ModBlocks.MAGIC_BLOCK.get().defaultBlockState(), 3);
        ServerPlayer player = new ServerPlayer(level, "Steve");
        // The egg is put in the main hand so the use context below draws it from there.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GECKO_SPAWN_EGG.get()));

        SpawnEggItem egg = (SpawnEggItem) ModItems.GECKO_SPAWN_EGG.get();
        // The hit is on the top face at the block's centre, so the mob is placed on the block's
        // top.
        egg.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));

        List<Entity> entities = level.getEntities();
        assertEquals(1, entities.size());
        assertInstanceOf(GeckoEntity.class, entities.get(0));
        // Exactly one entity exists afterwards, a gecko standing one block above the clicked
        // block.
        assertEquals(pos.above(), entities.get(0).blockPosition());
    }

    @Test
    void dataRunWritesTheGeckoSpawnEggModel(@TempDir Path output) throws Exception {
        // The data run writes generated assets under the temporary folder, which JUnit deletes
        // after the test.
        loader.runData(output);
        JsonObject model = TestSupport.json(Files.readString(
                output.resolve("assets/testmod2/models/item/gecko_spawn_egg.json")));
        // The written item model must take the vanilla spawn-egg template as its parent.
        assertEquals("minecraft:item/template_spawn_egg", model.get("parent").getAsString());
    }
}
