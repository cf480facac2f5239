// Stand-in for NeoForge: how the client draws a fluid (textures and tint).
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;

public interface IClientFluidTypeExtensions {
    default ResourceLocation getStillTexture() { return null; }
    default ResourceLocation getFlowingTexture() { return null; }
    default ResourceLocation getOverlayTexture() { return null; }
    default int getTintColor() { return 0xFFFFFFFF; }
    default int getTintColor(FluidStack stack) { return getTintColor(); }
}
