// Stand-in for Minecraft: the vanilla fluids the mod names (empty, water, lava).
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

public class Fluids {
    public static final FluidType EMPTY_TYPE = register(BuiltInRegistries.FLUID_TYPE_REGISTRY, "empty", new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air")));
    public static final FluidType WATER_TYPE = register(BuiltInRegistries.FLUID_TYPE_REGISTRY, "water", new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.water")));
    /**
     * Only the light level is set here, while NeoForge's lava type also sets density 3000,
     * viscosity 6000, temperature 1300 and further properties.
     */
    public static final FluidType LAVA_TYPE = register(BuiltInRegistries.FLUID_TYPE_REGISTRY, "lava", new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.lava").lightLevel(15)));

    public static final Fluid EMPTY = register(BuiltInRegistries.FLUID, "empty", new Fluid() {
        @Override public FluidType getFluidType() { return EMPTY_TYPE; }
    });
    public static final FlowingFluid WATER = register(BuiltInRegistries.FLUID, "water", new Vanilla("water"));
    public static final FlowingFluid LAVA = register(BuiltInRegistries.FLUID, "lava", new Vanilla("lava"));

    private static <T, V extends T> V register(Registry<T> registry, String name, V value) {
        return Registry.register(registry, ResourceLocation.withDefaultNamespace(name), value);
    }

    public static void bootstrap() {}

    private static final class Vanilla extends FlowingFluid {
        private final String kind;

        Vanilla(String kind) {
            this.kind = kind;
        }

        @Override public FluidType getFluidType() { return kind.equals("water") ? WATER_TYPE : LAVA_TYPE; }
    }
}
