/*
 * Supplies the client-side rendering hooks for a fluid type. The game calls initializeClient on
 * the client, and the extension object handed to the consumer then answers texture and tint
 * queries whenever the fluid is drawn. Still and flowing textures come from the block texture
 * folder and the overlay from the fluid folder, and each flowing-texture lookup is written to the
 * mod logger.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class FlotationSludgeFluidType extends FluidType {

    public FlotationSludgeFluidType(FluidType.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("FlotationSludgeFluidType: initializeClient called!");
        // This location and the path string below feed only the log line. They never reach the
        // extension, so for "fluid/fuel_flow" the message shows
        // /assets/testmod2/textures/fluid/fuel_flow.png whether or not that file exists.
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";
        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/fuel_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                ResourceLocation loc =  ResourceLocation.fromNamespaceAndPath("testmod2", "block/fuel_flow");
                industraialendgameexpansion.LOGGER.info("FlotationSludgeFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_still");
            }

            // The int is packed ARGB, so the leading 0x80 byte makes the tint partly transparent.
            // The stack argument is ignored, so every stack of this fluid gets the same colour.
            @Override
            public int getTintColor(FluidStack stack) {
                // 0x808080 is Gray. 0xFAA71413 would be something crazy.
                return 0x808B4513;
            }
        });
    }
}
