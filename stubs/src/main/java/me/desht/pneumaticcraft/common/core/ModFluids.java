// Stand-in for PneumaticCraft: its fuel fluids (oil, diesel, kerosene, gasoline, lpg), each a source and a flowing form.
package me.desht.pneumaticcraft.common.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.FlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;

public final class ModFluids {
    public static final String MOD_ID = "pneumaticcraft";

    public static final PncFluid OIL = new PncFluid("oil");
    public static final PncFluid DIESEL = new PncFluid("diesel");
    public static final PncFluid KEROSENE = new PncFluid("kerosene");
    public static final PncFluid GASOLINE = new PncFluid("gasoline");
    public static final PncFluid LPG = new PncFluid("lpg");

    private static final Map<String, PncFluid> ALL = new LinkedHashMap<>();
    private static boolean done;

    static {
        // Only these five fuels exist here, while PneumaticCraft also defines other fluids, such
        // as lubricant and plastic, that this stub lacks.
        for (PncFluid fluid : new PncFluid[] { OIL, DIESEL, KEROSENE, GASOLINE, LPG }) {
            ALL.put(fluid.name, fluid);
        }
    }

    /** Registers the fluid types and fluids (pneumaticcraft:<name>, pneumaticcraft:flowing_<name>), once. */
    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        for (PncFluid fluid : ALL.values()) {
            Registry.register(BuiltInRegistries.FLUID_TYPE_REGISTRY, id(fluid.name), fluid.type);
            Registry.register(BuiltInRegistries.FLUID, id(fluid.name), fluid.source);
            Registry.register(BuiltInRegistries.FLUID, id("flowing_" + fluid.name), fluid.flowing);
        }
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /** One fuel: its fluid type, source fluid and flowing fluid. */
    public static final class PncFluid {
        private final String name;
        private final FluidType type;
        private final Form source = new Form(true);
        private final Form flowing = new Form(false);

        private PncFluid(String name) {
            this.name = name;
            this.type = new FluidType(FluidType.Properties.create().descriptionId("fluid_type." + MOD_ID + "." + name));
        }

        private final class Form extends FlowingFluid {
            private final boolean isSource;

            Form(boolean isSource) {
                this.isSource = isSource;
            }

            @Override public FluidType getFluidType() { return type; }
        }
    }

    private ModFluids() {}
}
