/*
 * Gives the grinding fluid type its client rendering hooks. initializeClient logs once and
 * registers an extension returning the still and flowing textures from the block folder, an
 * overlay from the fluid folder, and one fixed tint. Unlike the slurry types, it logs nothing per
 * texture lookup.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class GrindingFluidType extends FluidType {

    public GrindingFluidType(FluidType.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("GrindingFluidType: initializeClient called!");

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/grinding_fluid_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/grinding_fluid_flow");
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/grinding_fluid_still");
            }

            // A packed ARGB result; the 0xFF top byte makes this tint fully opaque, and the same
            // colour is used for every stack.
            @Override
            public int getTintColor(FluidStack stack) {
                // 0x808080 is Gray. 0xFAA71413 would be something crazy.
                return 0xFFE8E8E0;
            }
        });
    }
}
