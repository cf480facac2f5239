/*
 * Provides the client-side rendering hooks for the iron slurry fluid type. When initializeClient
 * is called, it logs twice and passes the consumer an extension that reports still and flowing
 * textures from the block folder, an overlay from the fluid folder, and a fixed tint. Each
 * flowing-texture query is also logged.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class IronSlurryFluidType extends FluidType {

    public IronSlurryFluidType(FluidType.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("IronSlurryFluidType: initializeClient called!");
        // Exists only for the log line. The path is assembled from the fuel_flow location, giving
        // /assets/testmod2/textures/fluid/fuel_flow.png, and is printed as found without any
        // check.
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";
        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/iron_slurry_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                ResourceLocation loc =  ResourceLocation.fromNamespaceAndPath("testmod2", "block/iron_slurry_flow");
                industraialendgameexpansion.LOGGER.info("IronSlurryFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/iron_slurry_still");
            }

            // Packed ARGB. The 0x80 alpha byte gives a half-transparent tint, the same value
            // FlotationSludgeFluidType returns, and the stack is not consulted.
            @Override
            public int getTintColor(FluidStack stack) {
                // 0x808080 is Gray. 0xFAA71413 would be something crazy.
                return 0x808B4513 ;
            }
        });
    }
}
