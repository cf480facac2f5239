// Stand-in for Mekanism: its start, as far as the mod meets it (registry content and capabilities).
package mekanism.common;

import mekanism.api.MekanismAPI;
import mekanism.common.capabilities.Capabilities;
import mekanism.common.registries.MekanismBlocks;
import mekanism.common.registries.MekanismChemicals;
import mekanism.common.registries.MekanismTileEntityTypes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@Mod(MekanismAPI.MEKANISM_MODID)
public final class Mekanism {
    public static final String MODID = MekanismAPI.MEKANISM_MODID;

    private static boolean done;

    /** Registers the chemicals, blocks and block entity types, once. Only called when Mekanism is loaded. */
    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        MekanismChemicals.bootstrap();
        Registry.register(BuiltInRegistries.BLOCK, id("basic_pressurized_tube"), MekanismBlocks.BASIC_PRESSURIZED_TUBE);
        Registry.register(BuiltInRegistries.BLOCK, id("basic_logistical_transporter"), MekanismBlocks.BASIC_LOGISTICAL_TRANSPORTER);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("pressurized_tube"), MekanismTileEntityTypes.PRESSURIZED_TUBE);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("logistical_transporter"), MekanismTileEntityTypes.LOGISTICAL_TRANSPORTER);
    }

    /** Mekanism's own capability providers: a tube offers its chemical handler on every face. */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.CHEMICAL.block(), MekanismTileEntityTypes.PRESSURIZED_TUBE,
                (tube, side) -> tube.getTransmitter().getChemicalHandler());
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    /** Constructed by the loader when Mekanism is among the mods. */
    public Mekanism(IEventBus modEventBus) {
        bootstrap();
        modEventBus.addListener(RegisterCapabilitiesEvent.class, Mekanism::registerCapabilities);
    }
}
