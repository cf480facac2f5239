/*
 * Gives the lapis slurry fluid type its client look. When the client initializes the type, it logs
 * a few lines and then passes the consumer one extension object. That object names the still,
 * flowing and overlay textures in the testmod2 namespace and sets a half-transparent tint.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class LapisSlurryFluidType extends FluidType {

    public LapisSlurryFluidType(Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("LapisSlurryFluidType: initializeClient called!");

        // Discover resource location and log
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        // With namespace testmod2 and path fluid/fuel_flow this gives
        // /assets/testmod2/textures/fluid/fuel_flow.png. The string is only logged. Nothing opens
        // it, and the textures below do not use it.
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";
        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/lapis_slurry_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                ResourceLocation flowingLoc = ResourceLocation.fromNamespaceAndPath("testmod2", "block/lapis_slurry_flow");
                // This getter logs on every call, not just once per initialization.
                industraialendgameexpansion.LOGGER.info("LapisSlurryFluidType FLOWING texture: {}", flowingLoc);
                return flowingLoc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                // The still and flowing textures sit under block/, but the overlay points under
                // fluid/.
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/lapis_slurry_still");
            }

            @Override
            public int getTintColor(FluidStack stack) {
                // This is ARGB, so the leading 0x80 byte is alpha 128 of 255, about half opaque;
                // the stack argument is ignored.
                return 0x8021497B;
            }
        });
    }
}
