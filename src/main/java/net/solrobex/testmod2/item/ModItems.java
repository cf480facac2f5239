/*
 * Declares and queues all of the mod's items for the NeoForge item registry under the "testmod2"
 * namespace. These are plain crafting materials, three damageable tools, a gecko spawn egg and one
 * filled bucket per fluid source. Each static field gets a DeferredItem handle when the class
 * initializes, but the item object is built later, when its supplier runs during the item registry
 * event and the register binds the handle. register(IEventBus) must be called on the mod event bus
 * during startup, before that event fires; otherwise no supplier runs and every handle stays
 * unbound. Bucket suppliers read their fluid's SOURCE holder inside the supplier, so the fluids
 * must already be resolvable when items are registered.
 */
package net.solrobex.testmod2.item;

import java.util.function.Supplier;

import net.solrobex.testmod2.entity.ModEntities;
import net.solrobex.testmod2.fluids.CoalSlurryFluid;
import net.solrobex.testmod2.fluids.ConcentratedSulfuricAcidFluid;
import net.solrobex.testmod2.fluids.CopperSlurryFluid;
import net.solrobex.testmod2.fluids.DiamondSlurryFluid;
import net.solrobex.testmod2.fluids.FlotationSludgeFluid;
import net.solrobex.testmod2.fluids.FluoriteSlurryFluid;
import net.solrobex.testmod2.fluids.GoldSlurryFluid;
import net.solrobex.testmod2.fluids.HydrogenatedCoalSlurryFluid;
import net.solrobex.testmod2.fluids.IronSlurryFluid;
import net.solrobex.testmod2.fluids.LapisSlurryFluid;
import net.solrobex.testmod2.fluids.LeadSlurryFluid;
import net.solrobex.testmod2.fluids.OsmiumSlurryFluid;
import net.solrobex.testmod2.fluids.RedstoneSlurryFluid;
import net.solrobex.testmod2.fluids.TinSlurryFluid;
import net.solrobex.testmod2.fluids.UraniumSlurryFluid;
import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Only static state lives here, so the class is never instantiated. Other code reaches items
 * through the handles, for example TIER_1_MACHINE_BASE.get(), and that call works only after
 * registration has bound the handle.
 */
public class ModItems {
    /**
     * ITEMS must be declared above every other field because Java runs static initializers in
     * textual order, and each field below calls ITEMS.register while the class loads. Moving this
     * line lower would make those calls hit a null register. Each name becomes "testmod2:<name>",
     * which recipes, models and language files must use, and a name registered twice in this
     * register is rejected.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("testmod2");

    // Tier 1 Machine Base
    public static final DeferredItem<Item> TIER_1_MACHINE_BASE = ITEMS.register("tier_1_machine_base",
            () -> new Item(new Item.Properties()));

    // Optics Crafting - Lens Items
    public static final DeferredItem<Item> LENS_BLANK = ITEMS.register("lens_blank",
            () -> new Item(new Item.Properties()));
    /**
     * durability(100) gives the item a maximum damage of 100 and also caps its stack at one. This
     * wheel, CNC_MILLING_CUTTER and MECHANICAL_SORTING_LENS are the only items in this class built
     * with a durability.
     */
    public static final DeferredItem<Item> SILICON_CARBIDE_GRINDING_WHEEL = ITEMS.register("silicon_carbide_grinding_wheel",
            () -> new Item(new Item.Properties().durability(100)));
    /**
     * Plain items such as this one use default properties: a stack of up to 64, no damage value
     * and no special behaviour beyond existing in inventories and recipes.
     */
    public static final DeferredItem<Item> PRECISION_LENS = ITEMS.register("precision_lens",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> GLASS_GRINDING_DUST = ITEMS.register("glass_grinding_dust",
            () -> new Item(new Item.Properties()));
    /**
     * POLISHED_LENS and PRECISION_LENS are separate registry entries, so a recipe step that
     * outputs one is not satisfied by the other.
     */
    public static final DeferredItem<Item> POLISHED_LENS = ITEMS.register("polished_lens",
            () -> new Item(new Item.Properties()));
    /**
     * Second damageable tool, with the same maximum damage of 100 as the grinding wheel. Whatever
     * consumes it must apply damage through the item, because the plain items around it carry no
     * damage value to reduce.
     */
    public static final DeferredItem<Item> CNC_MILLING_CUTTER = ITEMS.register("cnc_milling_cutter",
            () -> new Item(new Item.Properties().durability(100)));
    /**
     * Plain material with no durability, registered as "iron_milling_chips".
     */
    public static final DeferredItem<Item> IRON_MILLING_CHIPS = ITEMS.register("iron_milling_chips",
            () -> new Item(new Item.Properties()));
    /**
     * SANDBLASTED_LENS_HOUSING and LENS_HOUSING are distinct entries, so each recipe stage refers
     * to its own id.
     */
    public static final DeferredItem<Item> SANDBLASTED_LENS_HOUSING = ITEMS.register("sandblasted_lens_housing",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> LENS_HOUSING = ITEMS.register("lens_housing",
            () -> new Item(new Item.Properties()));

    // Sorting lens item
    public static final DeferredItem<Item> MECHANICAL_SORTING_LENS = ITEMS.register("mechanical_sorting_lens",
            () -> new Item(new Item.Properties().durability(100)));

    // Processing Items - Fragments
    public static final DeferredItem<Item> IRON_FRAGMENT = ITEMS.register("iron_fragment",
            () -> new Item(new Item.Properties()));
    /**
     * The fragment set covers thirteen materials: iron, redstone, coal, diamond, emerald, gold,
     * copper, osmium, tin, lead, uranium, fluorite and lapis. The high-grade and dust-powder
     * groups below use the same thirteen.
     */
    public static final DeferredItem<Item> REDSTONE_FRAGMENT = ITEMS.register("redstone_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> COAL_FRAGMENT = ITEMS.register("coal_fragment",
            () -> new Item(new Item.Properties()));
    /**
     * Like every fragment, this is a default-property Item, so its id "diamond_fragment" is the
     * only thing that sets it apart.
     */
    public static final DeferredItem<Item> DIAMOND_FRAGMENT = ITEMS.register("diamond_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> EMERALD_FRAGMENT = ITEMS.register("emerald_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> GOLD_FRAGMENT = ITEMS.register("gold_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> COPPER_FRAGMENT = ITEMS.register("copper_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> OSMIUM_FRAGMENT = ITEMS.register("osmium_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> TIN_FRAGMENT = ITEMS.register("tin_fragment",
            () -> new Item(new Item.Properties()));
    /**
     * Lead, tin, osmium, uranium and fluorite fragments are registered here even though the game
     * adds no items for those materials. The mod's own recipes and tags are the only things that
     * refer to them.
     */
    public static final DeferredItem<Item> LEAD_FRAGMENT = ITEMS.register("lead_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> URANIUM_FRAGMENT = ITEMS.register("uranium_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> FLUORITE_FRAGMENT = ITEMS.register("fluorite_fragment",
            () -> new Item(new Item.Properties()));
    /**
     * Last entry of the basic fragment group; graded variants follow.
     */
    public static final DeferredItem<Item> LAPIS_FRAGMENT = ITEMS.register("lapis_fragment",
            () -> new Item(new Item.Properties()));

    // Graded fragments
    public static final DeferredItem<Item> IRON_LOWGRADE_FRAGMENT = ITEMS.register("iron_lowgrade_fragment",
            () -> new Item(new Item.Properties()));
    /**
     * Iron is the only material with a low-grade fragment (the entry just above). Every other
     * material, like iron, has a single high-grade entry.
     */
    public static final DeferredItem<Item> IRON_HIGHGRADE_FRAGMENT = ITEMS.register("iron_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    /**
     * High-grade entries keep the same material set as the basic fragments but appear in a
     * different order. Field order here has no effect beyond the sequence in which handles are
     * created.
     */
    public static final DeferredItem<Item> COAL_HIGHGRADE_FRAGMENT = ITEMS.register("coal_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> COPPER_HIGHGRADE_FRAGMENT = ITEMS.register("copper_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> DIAMOND_HIGHGRADE_FRAGMENT = ITEMS.register("diamond_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> REDSTONE_HIGHGRADE_FRAGMENT = ITEMS.register("redstone_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> LAPIS_HIGHGRADE_FRAGMENT = ITEMS.register("lapis_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    /**
     * Emerald has fragment, high-grade and dust items, but this class registers no emerald slurry
     * bucket.
     */
    public static final DeferredItem<Item> EMERALD_HIGHGRADE_FRAGMENT = ITEMS.register("emerald_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> OSMIUM_HIGHGRADE_FRAGMENT = ITEMS.register("osmium_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> URANIUM_HIGHGRADE_FRAGMENT = ITEMS.register("uranium_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> TIN_HIGHGRADE_FRAGMENT = ITEMS.register("tin_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> FLUORITE_HIGHGRADE_FRAGMENT = ITEMS.register("fluorite_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> LEAD_HIGHGRADE_FRAGMENT = ITEMS.register("lead_highgrade_fragment",
            () -> new Item(new Item.Properties()));
    /**
     * Gold closes the high-grade group, which has thirteen entries, one per material.
     */
    public static final DeferredItem<Item> GOLD_HIGHGRADE_FRAGMENT = ITEMS.register("gold_highgrade_fragment",
            () -> new Item(new Item.Properties()));

    // Powder item
    public static final DeferredItem<Item> IRON_DUST_POWDER = ITEMS.register("iron_dust_powder",
            () -> new Item(new Item.Properties()));
    /**
     * Dust powders form the third stage per material, again one plain Item for each of the
     * thirteen materials.
     */
    public static final DeferredItem<Item> COAL_DUST_POWDER = ITEMS.register("coal_dust_powder",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> COPPER_DUST_POWDER = ITEMS.register("copper_dust_powder",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> EMERALD_DUST_POWDER = ITEMS.register("emerald_dust_powder",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> DIAMOND_DUST_POWDER = ITEMS.register("diamond_dust_powder",
            () -> new Item(new Item.Properties()));
    /**
     * Registered as "redstone_dust_powder", which is a separate item from the vanilla redstone
     * dust.
     */
    public static final DeferredItem<Item> REDSTONE_DUST_POWDER = ITEMS.register("redstone_dust_powder",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> OSMIUM_DUST_POWDER = ITEMS.register("osmium_dust_powder",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> URANIUM_DUST_POWDER = ITEMS.register("uranium_dust_powder",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> TIN_DUST_POWDER = ITEMS.register("tin_dust_powder",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> FLUORITE_DUST_POWDER = ITEMS.register("fluorite_dust_powder",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> LEAD_DUST_POWDER = ITEMS.register("lead_dust_powder",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> GOLD_DUST_POWDER = ITEMS.register("gold_dust_powder",
            () -> new Item(new Item.Properties()));
    /**
     * Lapis closes the dust-powder group, completing thirteen entries.
     */
    public static final DeferredItem<Item> LAPIS_DUST_POWDER = ITEMS.register("lapis_dust_powder",
            () -> new Item(new Item.Properties()));

    /**
     * Plain item with default properties, registered as "pellet_matrix".
     */
    public static final DeferredItem<Item> PELLET_MATRIX = ITEMS.register("pellet_matrix",
            () -> new Item(new Item.Properties()));

    /**
     * The field name and the registry id differ. Data files must use "carbon_fuel_pellet", while
     * Java code uses PELLET_FUEL.
     */
    public static final DeferredItem<Item> PELLET_FUEL = ITEMS.register("carbon_fuel_pellet",
            () -> new Item(new Item.Properties()));

    /**
     * Separate from COAL_DUST_POWDER with its own id, so a recipe naming one does not accept the
     * other.
     */
    public static final DeferredItem<Item> CRUSHED_COAL_POWDER = ITEMS.register("crushed_coal_powder",
            () -> new Item(new Item.Properties()));

    /**
     * DIRTY_SAND, SANDBLASTED_IRON and ABRASIVE_SAND are inventory items, not blocks, because they
     * are registered here through plain Item constructors.
     */
    public static final DeferredItem<Item> DIRTY_SAND = ITEMS.register("dirty_sand",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> SANDBLASTED_IRON = ITEMS.register("sandblasted_iron",
            () -> new Item(new Item.Properties()));
    /**
     * Last of the plain materials; the spawn egg and the fluid buckets follow.
     */
    public static final DeferredItem<Item> ABRASIVE_SAND = ITEMS.register("abrasive_sand",
            () -> new Item(new Item.Properties()));

    // Gecko spawn egg
    public static final DeferredItem<Item> GECKO_SPAWN_EGG = ITEMS.register("gecko_spawn_egg",
            () -> new DeferredSpawnEggItem(
                    ModEntities.GECKO,          // EntityType to spawn
                    0x31AFAF,                  // Primary color
                    0xFFAC00,                  // Secondary color
                    new Item.Properties()
            ));


    // Iron Slurry Bucket – uses the Source fluid
    public static final DeferredItem<Item> IRON_SLURRY_BUCKET = ITEMS.register("iron_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = IronSlurryFluid.SOURCE.get();
                // The fluid is fetched inside the supplier, not in a static field, so the lookup
                // happens when item registration runs rather than when ModItems loads. On a null
                // result the supplier logs a warning naming the fluid and returns Items.AIR
                // instead of a bucket.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("IronSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                // The bucket is bound to the still Source fluid, so emptying it places that fluid.
                // craftRemainder(Items.BUCKET) leaves an empty vanilla bucket in the grid when the
                // bucket is used in crafting, and stacksTo(1) keeps one filled bucket per slot.
                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Copper Slurry Bucket
    public static final DeferredItem<Item> COPPER_SLURRY_BUCKET = ITEMS.register("copper_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = CopperSlurryFluid.SOURCE.get();
                // Same lookup-then-check pattern as the iron bucket; only CopperSlurryFluid and
                // the logged name change.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("CopperSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                // Copper bucket with the same properties as every bucket here: an empty-bucket
                // remainder and a stack of one.
                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Gold Slurry Bucket
    public static final DeferredItem<Item> GOLD_SLURRY_BUCKET = ITEMS.register("gold_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = GoldSlurryFluid.SOURCE.get();
                // If GoldSlurryFluid.SOURCE yields null at registration time, the warning is
                // logged and no BucketItem is built for "gold_slurry_bucket".
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("GoldSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Lead Slurry Bucket
    public static final DeferredItem<Item> LEAD_SLURRY_BUCKET = ITEMS.register("lead_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = LeadSlurryFluid.SOURCE.get();
                // Lead follows the identical null check, tied to LeadSlurryFluid.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("LeadSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Osmium Slurry Bucket
    public static final DeferredItem<Item> OSMIUM_SLURRY_BUCKET = ITEMS.register("osmium_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = OsmiumSlurryFluid.SOURCE.get();
                // Osmium bucket; its fluid is resolved only when this supplier runs during
                // registration.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("OsmiumSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Uranium Slurry Bucket
    public static final DeferredItem<Item> URANIUM_SLURRY_BUCKET = ITEMS.register("uranium_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = UraniumSlurryFluid.SOURCE.get();
                // Uranium bucket; as with every bucket supplier, the fluid lookup happens each
                // time the supplier is invoked, not once when the class loads.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("UraniumSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Fluorite Slurry Bucket
    public static final DeferredItem<Item> FLUORITE_SLURRY_BUCKET = ITEMS.register("fluorite_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = FluoriteSlurryFluid.SOURCE.get();
                // Fluorite bucket, tied to FluoriteSlurryFluid.SOURCE.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("FluoriteSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Redstone Slurry Bucket
    public static final DeferredItem<Item> REDSTONE_SLURRY_BUCKET = ITEMS.register("redstone_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = RedstoneSlurryFluid.SOURCE.get();
                // Redstone bucket; the warning text names RedstoneSlurryFluid so a log line points
                // to the fluid that was missing.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("RedstoneSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Lapis Slurry Bucket
    public static final DeferredItem<Item> LAPIS_SLURRY_BUCKET = ITEMS.register("lapis_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = LapisSlurryFluid.SOURCE.get();
                // Lapis bucket, the last of the single-material ore slurries before the coal pair.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("LapisSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );

    // Coal Slurry Bucket
    public static final DeferredItem<Item> COAL_SLURRY_BUCKET = ITEMS.register("coal_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = CoalSlurryFluid.SOURCE.get();
                // Coal has two buckets, this plain slurry one and the hydrogenated one below, each
                // backed by its own fluid class.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("CoalSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Hydrogenated Coal Slurry Bucket
    public static final DeferredItem<Item> HYDROGENATED_COAL_SLURRY_BUCKET = ITEMS.register("hydrogenated_coal_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = HydrogenatedCoalSlurryFluid.SOURCE.get();
                // Hydrogenated coal slurry uses a separate fluid, HydrogenatedCoalSlurryFluid, so
                // its bucket places a different fluid than the plain coal slurry bucket.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("hydrogenatedCoalSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Diamond Slurry Bucket
    public static final DeferredItem<Item> DIAMOND_SLURRY_BUCKET = ITEMS.register("diamond_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = DiamondSlurryFluid.SOURCE.get();
                // Diamond bucket; same check and properties as the others.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("DiamondSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Tin Slurry Bucket
    public static final DeferredItem<Item> TIN_SLURRY_BUCKET = ITEMS.register("tin_slurry_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = TinSlurryFluid.SOURCE.get();
                // Tin bucket, tied to TinSlurryFluid.SOURCE.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("TinSlurryFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );
    // Flotation Sludge Bucket
    public static final DeferredItem<Item> FLOTATION_SLUDGE_BUCKET = ITEMS.register("flotation_sludge_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = FlotationSludgeFluid.SOURCE.get();
                // The flotation sludge bucket is the only one not named after a single material;
                // it is backed by FlotationSludgeFluid.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("FlotationSludgeFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                // Built like every other bucket: a Source fluid, an empty-bucket crafting
                // remainder and a stack size of one.
                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );

    /**
     * Declared as Supplier<Item> rather than DeferredItem<Item>. Callers can only use get() on it
     * and do not get the DeferredItem helpers the other fields offer, although the registration
     * itself is the same.
     */
    public static final Supplier<Item> CONCENTRATED_SULFURIC_ACID_BUCKET = ITEMS.register("concentrated_sulfuric_acid_bucket",
            () -> {
                // Get the fluid only when this supplier is called
                BaseFlowingFluid.Source fluid = ConcentratedSulfuricAcidFluid.SOURCE.get();
                // The acid bucket's supplier performs the same null check, naming
                // ConcentratedSulfuricAcidFluid in the warning.
                if (fluid == null) {
                    // Log a warning and return something safe
                    industraialendgameexpansion.LOGGER.warn("ConcentratedSulfuricAcidFluid.SOURCE.get() returned null during item registration!");
                    return net.minecraft.world.item.Items.AIR; // Return something safe
                }

                // Last bucket queued; its properties match the slurry buckets, so crafting with it
                // also leaves an empty bucket behind.
                return new BucketItem(
                        fluid,
                        new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)
                );
            }
    );

    /**
     * Entry point that main mod code calls once with the mod event bus. Until this runs, none of
     * the suppliers above execute and get() on any handle cannot return an item.
     */
    public static void register(IEventBus eventBus) {
        // Attaches the deferred register to the bus so that, when the item registry event fires,
        // each queued supplier runs in the order it was registered and its handle is bound.
        ITEMS.register(eventBus);
    }

}
