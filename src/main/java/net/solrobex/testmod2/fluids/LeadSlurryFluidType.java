/*
 * Gives the lead slurry fluid type its client look. On client initialization it logs, builds and
 * logs the same fuel_flow path as the lapis type, and hands the consumer an extension. That
 * extension names the lead slurry still, flowing and overlay textures and sets a half-transparent
 * grey-blue tint.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class LeadSlurryFluidType extends FluidType {

    public LeadSlurryFluidType(Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("LeadSlurryFluidType: initializeClient called!");

        // Discover resource location and log
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        // For example, testmod2 and fluid/fuel_flow become
        // /assets/testmod2/textures/fluid/fuel_flow.png. This is built only for the log line and
        // is not the lead slurry texture.
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";
        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/lead_slurry_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                ResourceLocation flowingLoc = ResourceLocation.fromNamespaceAndPath("testmod2", "block/lead_slurry_flow");
                // This logs each time the renderer asks for the flowing texture.
                industraialendgameexpansion.LOGGER.info("leadSlurryFluidType FLOWING texture: {}", flowingLoc);
                return flowingLoc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                // The overlay uses the fluid/ folder, while still and flowing use block/.
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/lead_slurry_still");
            }

            @Override
            public int getTintColor(FluidStack stack) {
                // The alpha byte 0x80 is 128 of 255, the same partial opacity as the lapis slurry.
                // The stack is ignored, so every stack gets this tint.
                return 0x80667080;
            }
        });
    }
}
