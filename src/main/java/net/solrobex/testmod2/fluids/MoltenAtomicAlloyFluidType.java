/*
 * Supplies the client rendering data for the molten atomic alloy fluid type. On client
 * initialization it logs once and hands the consumer an extension naming its still, flowing and
 * overlay textures and an opaque tint. Unlike the slurry types, it builds no extra texture path
 * and its getters do not log.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class MoltenAtomicAlloyFluidType extends FluidType {

    public MoltenAtomicAlloyFluidType(Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("MoltenAtomicAlloyFluidType: initializeClient called!");
        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                // The still and flowing textures come from block/ in testmod2, while the overlay
                // below uses fluid/.
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/molten_atomic_alloy_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/molten_atomic_alloy_flow");
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/molten_atomic_alloy_still");
            }

            // The stack argument is ignored, so every stack of this fluid is tinted alike, and the
            // tint does not let the texture show through.
            @Override
            public int getTintColor(FluidStack stack) {
                // Opaque pinkish red (0xFFFF40D0)
                return 0xFFFF40D0;
            }
        });
    }
}
