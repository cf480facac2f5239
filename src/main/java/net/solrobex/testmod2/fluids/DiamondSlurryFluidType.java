/*
 * Supplies client rendering data for a fluid type: still and flowing textures under block/, an
 * overlay under fluid/ and a half-transparent tint, all passed in one extension to the consumer in
 * initializeClient. Before that it logs the call and a texture path string, and the flowing getter
 * logs every location it returns.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class DiamondSlurryFluidType extends FluidType {

    public DiamondSlurryFluidType(FluidType.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("diamondSlurryFluidType: initializeClient called!");

        // Used only in the log line; testmod2 and fluid/fuel_flow give
        // /assets/testmod2/textures/fluid/fuel_flow.png.
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";

        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2",
                        "block/diamond_slurry_still"
                );
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                ResourceLocation loc =
                        ResourceLocation.fromNamespaceAndPath(
                                "testmod2",
                                "block/diamond_slurry_flow"
                        );
                // Writes a log line on every call before returning the location.
                industraialendgameexpansion.LOGGER.info("diamondSlurryFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2",
                        "fluid/diamond_slurry_still"
                );
            }

            @Override
            public int getTintColor(FluidStack stack) {
                // Alpha 0x80 is 128 of 255; red 0x2C is 44, green 0xBA is 186 and blue 0xA8 is
                // 168.
                return 0x802CBAA8; // diamond tint, semi-transparent (ARGB)
            }
        });
    }
}
