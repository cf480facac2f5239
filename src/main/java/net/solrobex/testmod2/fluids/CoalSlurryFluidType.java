/*
 * Supplies client rendering data for a fluid type: still, flowing and overlay texture locations
 * plus a tint colour, handed to NeoForge through the consumer in initializeClient. Before handing
 * over the extension it logs the call and a texture path string, and the flowing-texture getter
 * logs every location it returns.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class CoalSlurryFluidType extends FluidType {

    public CoalSlurryFluidType(FluidType.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("CoalSlurryFluidType: initializeClient called!");

        // The path string only feeds the log line below; for testmod2 and fluid/fuel_flow it reads
        // /assets/testmod2/textures/fluid/fuel_flow.png.
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";

        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2",
                        "block/coal_slurry_still"
                );
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                ResourceLocation loc =
                        ResourceLocation.fromNamespaceAndPath(
                                "testmod2",
                                "block/coal_slurry_flow"
                        );
                // Logs on every call, so output grows with each request for the flowing texture.
                industraialendgameexpansion.LOGGER.info("CoalSlurryFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2",
                        "fluid/coal_slurry_still"
                );
            }

            @Override
            public int getTintColor(FluidStack stack) {
                // ARGB: alpha 0xFF is fully opaque and each colour channel is 0x11, or 17 of 255,
                // giving near-black.
                return 0xFF111111;
            }
        });
    }
}
