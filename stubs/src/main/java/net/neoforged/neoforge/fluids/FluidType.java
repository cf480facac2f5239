// Stand-in for NeoForge: the shared properties of a fluid (name, light level, density).
package net.neoforged.neoforge.fluids;

import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

/**
 * This stub lacks NeoForge's getters for light level, density, viscosity and temperature, and its
 * Properties sets only descriptionId and lightLevel, leaving the other three at 1000, 1000 and
 * 300.
 */
public class FluidType {
    public static final int BUCKET_VOLUME = 1000;
    private final String descriptionId;
    private final int lightLevel;
    private final int density;
    private final int viscosity;
    private final int temperature;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.lightLevel = properties.lightLevel;
        this.density = properties.density;
        this.viscosity = properties.viscosity;
        this.temperature = properties.temperature;
    }

    public String getDescriptionId() {
        if (descriptionId != null) return descriptionId;
        ResourceLocation id = BuiltInRegistries.FLUID_TYPE_REGISTRY.getKey(this);
        return id == null ? "fluid_type.unregistered" : "fluid_type." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    public Component getDescription(FluidStack stack) { return getDescription(); }

    /** The client's look of the fluid; the loader calls it on the client. */
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {}

    public static final class Properties {
        private String descriptionId;
        private int lightLevel;
        private int density = 1000;
        private int viscosity = 1000;
        private int temperature = 300;

        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String id) { this.descriptionId = id; return this; }
        public Properties lightLevel(int level) { this.lightLevel = level; return this; }
    }
}
