/*
 * Attaches client-side rendering data to the gold slurry fluid type. When initializeClient runs,
 * it logs twice and passes the consumer one extension object. That object names the still and
 * flowing block textures and the fluid-folder overlay, logs each flowing-texture request, and
 * returns a fixed tint for every stack.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class GoldSlurryFluidType extends FluidType {

    public GoldSlurryFluidType(FluidType.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("GoldSlurryFluidType: initializeClient called!");
        // Built only to produce the log message below. The location names fuel_flow, and the path
        // is assembled from its namespace and path without any lookup, so "FOUND" is printed
        // unconditionally.
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";
        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/gold_slurry_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                ResourceLocation loc =  ResourceLocation.fromNamespaceAndPath("testmod2", "block/gold_slurry_flow");
                industraialendgameexpansion.LOGGER.info("GoldSlurryFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/gold_slurry_still");
            }

            // The value is packed ARGB, and its 0x80 high byte lets the block texture show partly
            // through. The stack is ignored, so the colour never varies.
            @Override
            public int getTintColor(FluidStack stack) {
                // 0x808080 is Gray. 0xFAA71413 would be something crazy.
                return 0x80DEB12D;
            }
        });
    }
}
