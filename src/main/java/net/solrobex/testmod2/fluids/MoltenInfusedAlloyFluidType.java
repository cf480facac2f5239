/*
 * Gives molten infused alloy its fluid type and, on the client, its render hooks. initializeClient
 * logs that it ran, then passes the consumer one anonymous extension that returns fixed still,
 * flowing and overlay texture locations in the testmod2 namespace and a constant tint. No state is
 * kept; each getter builds a new location on every call.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class MoltenInfusedAlloyFluidType extends FluidType {
    public MoltenInfusedAlloyFluidType(Properties properties) {
        super(properties);
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("MoltenInfusedAlloyFluidType: initializeClient called!");
        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/molten_infused_alloy_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/molten_infused_alloy_flow");
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/molten_infused_alloy_still");
            }

            // The tint is ARGB and ignores the stack: 0xFFFF8A00 gives alpha 0xFF (opaque), red
            // 0xFF, green 0x8A, blue 0x00.
            @Override
            public int getTintColor(FluidStack stack) {
                // Molten alloy color (orange)
                return 0xFFFF8A00;
            }
        });
    }
}
