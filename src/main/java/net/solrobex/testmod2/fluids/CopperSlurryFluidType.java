/*
 * Supplies client rendering data for a fluid type through initializeClient: still and flowing
 * textures from the block folder, an overlay from the fluid folder and a half-transparent tint. It
 * logs the call and a texture path string first, and the flowing getter logs each location it
 * returns.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class CopperSlurryFluidType extends FluidType {

    public CopperSlurryFluidType(FluidType.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("copperSlurryFluidType: initializeClient called!");

        // The string is built only for the log line; here it becomes
        // /assets/testmod2/textures/fluid/fuel_flow.png.
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";

        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2",
                        "block/copper_slurry_still"
                );
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                ResourceLocation loc =
                        ResourceLocation.fromNamespaceAndPath(
                                "testmod2",
                                "block/copper_slurry_flow"
                        );
                // Logs on each call of this getter, so frequent lookups produce repeated lines.
                industraialendgameexpansion.LOGGER.info("copperSlurryFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2",
                        "fluid/copper_slurry_still"
                );
            }

            @Override
            public int getTintColor(FluidStack stack) {
                // Alpha 0x80 is 128 of 255; red 0x8B is 139, green 0x45 is 69 and blue 0x13 is 19.
                return 0x808B4513; // copper tint, semi-transparent (ARGB)
            }
        });
    }
}
