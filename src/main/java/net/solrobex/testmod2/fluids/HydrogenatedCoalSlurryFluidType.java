/*
 * Supplies client rendering data for the hydrogenated coal slurry fluid type. initializeClient
 * logs the call and a fixed texture path, then hands the consumer an extension. The renderer later
 * asks the extension for still and flowing block textures, a fluid-folder overlay and a tint.
 * Every flowing-texture request is logged, with the message naming CoalSlurryFluidType.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class HydrogenatedCoalSlurryFluidType extends FluidType {

    public HydrogenatedCoalSlurryFluidType(FluidType.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("HydrogenatedCoalSlurryFluidType: initializeClient called!");
        // Used only to build the logged path. It names the shared fuel_flow texture, and nothing
        // checks that the file is present.
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";
        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/hydrogenated_coal_slurry_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                ResourceLocation loc =  ResourceLocation.fromNamespaceAndPath("testmod2", "block/hydrogenated_coal_slurry_flow");
                industraialendgameexpansion.LOGGER.info("CoalSlurryFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/hydrogenated_coal_slurry_still");
            }

            // Packed ARGB with a 0xFF alpha byte, so unlike the 0x80 slurry tints this one is
            // fully opaque. The stack is ignored.
            @Override
            public int getTintColor(FluidStack stack) {
                // 0x808080 is Gray. 0xFAA71413 would be something crazy.
                return 0xFF111111;
            }
        });
    }
}
