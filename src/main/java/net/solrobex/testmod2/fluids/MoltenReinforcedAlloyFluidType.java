/*
 * Sets up the molten reinforced alloy fluid type and its client render hooks. initializeClient
 * logs a message, then gives the consumer one anonymous extension whose getters return fixed
 * still, flowing and overlay texture locations in the testmod2 namespace and a constant tint. The
 * constructor only forwards properties to FluidType, so the type holds no state of its own.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class MoltenReinforcedAlloyFluidType extends FluidType {
    public MoltenReinforcedAlloyFluidType(Properties properties) {
        super(properties);
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("MoltenReinforcedAlloyFluidType: initializeClient called!");
        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/molten_reinforced_alloy_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/molten_reinforced_alloy_flow");
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/molten_reinforced_alloy_still");
            }

            // The tint is ARGB and ignores the stack: 0xFF55FFFF is alpha 0xFF (opaque), red 0x55,
            // green 0xFF, blue 0xFF.
            @Override
            public int getTintColor(FluidStack stack) {
                // Molten alloy color (light cyan)
                return 0xFF55FFFF;
            }
        });
    }
}
