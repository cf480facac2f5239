// Stand-in for NeoForge: how the client draws a fluid (textures and tint).
package net.neoforged.neoforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {};
    Map<FluidType, IClientFluidTypeExtensions> BY_TYPE = new ConcurrentHashMap<>();

    /** The extensions the fluid type hands out through initializeClient, asked once per type. */
    static IClientFluidTypeExtensions of(FluidType type) {
        // Asks initializeClient only on the first lookup and caches the answer here, unlike
        // NeoForge, where FluidType asks it when constructed.
        return BY_TYPE.computeIfAbsent(type, t -> {
            IClientFluidTypeExtensions[] found = {DEFAULT};
            t.initializeClient(ext -> found[0] = ext);
            return found[0];
        });
    }

    static IClientFluidTypeExtensions of(Fluid fluid) { return of(fluid.getFluidType()); }

    default ResourceLocation getStillTexture() { return null; }
    default ResourceLocation getFlowingTexture() { return null; }
    default ResourceLocation getOverlayTexture() { return null; }
    default int getTintColor() { return 0xFFFFFFFF; }
    default int getTintColor(FluidStack stack) { return getTintColor(); }
}
