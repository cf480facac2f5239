/*
 * Registers the mod's fluid types in NeoForge's fluid-type registry under the testmod2 namespace.
 * Each entry is a supplier that builds its own FluidType subclass with light level 0. The fluid
 * classes pass these suppliers into their BaseFlowingFluid.Properties, so a type is fetched only
 * when a fluid needs it. The client textures and tint of each type come from that subclass's
 * initializeClient. ModFluids.register attaches this register to the mod event bus.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Supplier;

import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModFluidTypes {

    /**
     * The entries below are created only when the registry event runs after this register is
     * attached to the bus. Until then, get() on any field here yields no type.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.FLUID_TYPES, "testmod2");

    /**
     * The fully qualified FluidType here is the same class the other fields use through the
     * import. The registry name flotation_sludge, not the field name, is the stored key.
     */
    public static final Supplier<net.neoforged.neoforge.fluids.FluidType> FLOTATION_SLUDGE_TYPE = FLUID_TYPES.register(
            "flotation_sludge",
            () -> new FlotationSludgeFluidType(FluidType.Properties.create().lightLevel(0)));

    /**
     * The holders are exposed only as Suppliers, so callers can do no more than call get().
     * lightLevel(0) means the fluid gives off no light.
     */
    public static final Supplier<FluidType> IRON_SLURRY_TYPE = FLUID_TYPES.register(
            "iron_slurry",
            () -> new IronSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> COPPER_SLURRY_TYPE = FLUID_TYPES.register(
            "copper_slurry",
            () -> new CopperSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> GOLD_SLURRY_TYPE = FLUID_TYPES.register(
            "gold_slurry",
            () -> new GoldSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    /**
     * LeadSlurryFluid.properties() reads this type, and LeadSlurryFluidType supplies its lead
     * slurry textures and tint.
     */
    public static final Supplier<FluidType> LEAD_SLURRY_TYPE = FLUID_TYPES.register(
            "lead_slurry",
            () -> new LeadSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> OSMIUM_SLURRY_TYPE = FLUID_TYPES.register(
            "osmium_slurry",
            () -> new OsmiumSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> TIN_SLURRY_TYPE = FLUID_TYPES.register(
            "tin_slurry",
            () -> new TinSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> URANIUM_SLURRY_TYPE = FLUID_TYPES.register(
            "uranium_slurry",
            () -> new UraniumSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> FLUORITE_SLURRY_TYPE = FLUID_TYPES.register(
            "fluorite_slurry",
            () -> new FluoriteSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> REDSTONE_SLURRY_TYPE = FLUID_TYPES.register(
            "redstone_slurry",
            () -> new RedstoneSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    /**
     * LapisSlurryFluid.properties() reads this type, and its LapisSlurryFluidType gives the
     * textures and a tint with alpha 0x80.
     */
    public static final Supplier<FluidType> LAPIS_SLURRY_TYPE = FLUID_TYPES.register(
            "lapis_slurry",
            () -> new LapisSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> COAL_SLURRY_TYPE = FLUID_TYPES.register(
            "coal_slurry",
            () -> new CoalSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> HYDROGENATED_COAL_SLURRY_TYPE = FLUID_TYPES.register(
            "hydrogenated_coal_slurry",
            () -> new HydrogenatedCoalSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> DIAMOND_SLURRY_TYPE = FLUID_TYPES.register(
            "diamond_slurry",
            () -> new DiamondSlurryFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> CONCENTRATED_SULFURIC_ACID_TYPE = FLUID_TYPES.register(
            "concentrated_sulfuric_acid",
            () -> new ConcentratedSulfuricAcidFluidType(FluidType.Properties.create().lightLevel(0))
    );

    /**
     * MoltenGlassFluid uses this type but links no block or bucket, so the type is reached only
     * through the two molten glass fluids.
     */
    public static final Supplier<FluidType> MOLTEN_GLASS_TYPE = FLUID_TYPES.register(
            "molten_glass",
            () -> new MoltenGlassFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> GRINDING_FLUID_TYPE = FLUID_TYPES.register(
            "grinding_fluid",
            () -> new GrindingFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> DIRTY_GRINDING_FLUID_TYPE = FLUID_TYPES.register(
            "dirty_grinding_fluid",
            () -> new DirtyGrindingFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> MOLTEN_INFUSED_ALLOY_TYPE = FLUID_TYPES.register(
            "molten_infused_alloy",
            () -> new MoltenInfusedAlloyFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> MOLTEN_REINFORCED_ALLOY_TYPE = FLUID_TYPES.register(
            "molten_reinforced_alloy",
            () -> new MoltenReinforcedAlloyFluidType(FluidType.Properties.create().lightLevel(0))
    );

    /**
     * MoltenAtomicAlloyFluid reads this type. Its client extension gives a tint with alpha 0xFF,
     * fully opaque, while the slurry types use 0x80.
     */
    public static final Supplier<FluidType> MOLTEN_ATOMIC_ALLOY_TYPE = FLUID_TYPES.register(
            "molten_atomic_alloy",
            () -> new MoltenAtomicAlloyFluidType(FluidType.Properties.create().lightLevel(0))
    );

    public static final Supplier<FluidType> OPTICAL_POLISHING_FLUID_TYPE = FLUID_TYPES.register(
            "optical_polishing_fluid",
            () -> new OpticalPolishingFluidType(FluidType.Properties.create().lightLevel(0))
    );

}
