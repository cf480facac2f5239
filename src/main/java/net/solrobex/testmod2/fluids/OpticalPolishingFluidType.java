/*
 * Builds the optical polishing fluid type and, on the client, hands the game one extension object
 * with its textures and tint. initializeClient logs that it was called, then passes the consumer
 * an anonymous extension that returns fixed still, flowing and overlay locations in the testmod2
 * namespace and a constant color. The constructor only forwards properties, so the type keeps no
 * state.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class OpticalPolishingFluidType extends FluidType {
    public OpticalPolishingFluidType(Properties properties) {
        super(properties);
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("OpticalPolishingFluidType: initializeClient called!");
        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/optical_polishing_fluid_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                // Logged on each call, so this message repeats whenever the flowing texture is
                // asked for.
                ResourceLocation loc = ResourceLocation.fromNamespaceAndPath("testmod2", "block/optical_polishing_fluid_flow");
                industraialendgameexpansion.LOGGER.info("OpticalPolishingFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/optical_polishing_fluid_still");
            }

            // The tint is ARGB and ignores the stack: alpha 0xE6 is 230 of 255, about 90% opaque,
            // with red 0xF4, green 0xF8, blue 0xFF.
            @Override
            public int getTintColor(FluidStack stack) {
                // Optical polishing color (very light blue, slightly translucent)
                return 0xE6F4F8FF;
            }
        });
    }
}
