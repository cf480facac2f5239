/*
 * Gives the client the look of a fluid type by passing one IClientFluidTypeExtensions to the
 * consumer in initializeClient, after logging the call. All three textures come from the testmod2
 * block folder, and each getter builds a new location on every call.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class ConcentratedSulfuricAcidFluidType extends FluidType {

    public ConcentratedSulfuricAcidFluidType(FluidType.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("ConcentratedSulfuricAcidFluidType: initializeClient called!");

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2",
                        "block/concentrated_sulfuric_acid_still"
                );
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2",
                        "block/concentrated_sulfuric_acid_flow"
                );
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                // The overlay sits beside the still and flowing textures under block/, whereas the
                // slurry types in this package point theirs at fluid/.
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2",
                        "block/concentrated_sulfuric_acid_overlay"
                );
            }

            @Override
            public int getTintColor(FluidStack stack) {
                // Alpha 0x80 is 128 of 255, about half opacity, with red 0, green 255 and blue 0.
                return 0x8000FF00; // semi-transparent green
            }
        });
    }
}
