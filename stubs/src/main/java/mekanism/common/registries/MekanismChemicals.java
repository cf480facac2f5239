// Stand-in for Mekanism: its chemicals that the mod names (gases, sulfuric acid, dirty ore slurries).
package mekanism.common.registries;

import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalBuilder;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class MekanismChemicals {
    public static final Chemical HYDROGEN = chemical("hydrogen", 0xFFFFFF);
    public static final Chemical OXYGEN = chemical("oxygen", 0x6CE2FF);
    public static final Chemical SULFURIC_ACID = chemical("sulfuric_acid", 0x82802B);
    public static final Chemical DIRTY_IRON = chemical("dirty_iron", 0xAF8E77);
    public static final Chemical DIRTY_COPPER = chemical("dirty_copper", 0xC16E4A);
    public static final Chemical DIRTY_OSMIUM = chemical("dirty_osmium", 0x9CADC0);
    public static final Chemical DIRTY_LEAD = chemical("dirty_lead", 0x4B5169);
    public static final Chemical DIRTY_GOLD = chemical("dirty_gold", 0xDCC64C);
    public static final Chemical DIRTY_TIN = chemical("dirty_tin", 0xA6B6C6);

    private static boolean done;

    /** Registers the empty chemical and the chemicals above into MekanismAPI.CHEMICAL_REGISTRY, once. */
    public static synchronized void bootstrap() {
        // Registers straight into the registry on the first call, unlike Mekanism, which registers
        // its chemicals through deferred registers during mod loading; only these ten entries
        // exist here.
        if (done) return;
        done = true;
        register(MekanismAPI.EMPTY_CHEMICAL_NAME.getPath(), MekanismAPI.EMPTY_CHEMICAL);
        register("hydrogen", HYDROGEN);
        register("oxygen", OXYGEN);
        register("sulfuric_acid", SULFURIC_ACID);
        register("dirty_iron", DIRTY_IRON);
        register("dirty_copper", DIRTY_COPPER);
        register("dirty_osmium", DIRTY_OSMIUM);
        register("dirty_lead", DIRTY_LEAD);
        register("dirty_gold", DIRTY_GOLD);
        register("dirty_tin", DIRTY_TIN);
    }

    private static Chemical chemical(String name, int tint) {
        return new Chemical(ChemicalBuilder.builder(id("chemical/" + name)).tint(tint));
    }

    private static void register(String name, Chemical chemical) {
        Registry.register(MekanismAPI.CHEMICAL_REGISTRY, id(name), chemical);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MekanismAPI.MEKANISM_MODID, path);
    }

    private MekanismChemicals() {}
}
