/*
 * Gives the client rendering data for the uranium slurry fluid type: still, flowing and overlay
 * textures and a tint colour. It logs at info level when the client extensions are set up and on
 * every request for the flowing texture.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Only the client extension is overridden. All other behaviour comes from the Properties passed
 * in.
 */
public class UraniumSlurryFluidType extends FluidType {
    public UraniumSlurryFluidType(FluidType.Properties type) {
        super(type);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("UraniumSlurryFluidType: initializeClient called!");

        // Joining strings gives "/assets/testmod2/textures/fluid/fuel_flow.png", which is only
        // printed to the log.
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";
        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2", "block/uranium_slurry_still"
                );
            }

            // Writes an info log line on every call.
            @Override
            public ResourceLocation getFlowingTexture() {
                ResourceLocation loc = ResourceLocation.fromNamespaceAndPath(
                        "testmod2", "block/uranium_slurry_flow"
                );
                industraialendgameexpansion.LOGGER.info("UraniumSlurryFluidType FLOWING texture: {}", loc);
                return loc;
            }


            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2", "fluid/uranium_slurry_still"
                );
            }

            // ARGB value. Alpha 0x80 (128 of 255) makes it about half transparent, and it does not
            // depend on the stack.
            @Override
            public int getTintColor(FluidStack stack) {
                return 0x807DFF72;
            }
        });
    }

}
