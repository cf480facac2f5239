/*
 * Registers this mod's chemicals into Mekanism's chemical registry under the testmod2 namespace.
 * Currently that is a single iron slurry chemical, built with a texture location and a silver-grey
 * tint. register must be called with the mod event bus, or the entry is never created.
 */
package net.solrobex.testmod2.chemical;

import java.util.function.Supplier;

import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalBuilder;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModChemicals {
    public static final DeferredRegister<Chemical> CHEMICALS =
            DeferredRegister.create(MekanismAPI.CHEMICAL_REGISTRY_NAME, "testmod2");

    /**
     * The supplier yields the chemical only after the deferred register has fired during
     * registration.
     */
    public static final Supplier<Chemical> IRON_SLURRY =
            CHEMICALS.register("iron_slurry", () -> new Chemical(ChemicalBuilder
                    .builder(ResourceLocation.fromNamespaceAndPath("testmod2", "chemical/iron_slurry"))
                    .tint(0xC0C0C0)));

    public static void register(IEventBus bus) {
        CHEMICALS.register(bus);
    }
}
