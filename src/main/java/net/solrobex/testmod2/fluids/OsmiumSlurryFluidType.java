/*
 * Defines the osmium slurry fluid type and its client render hooks. initializeClient logs a call
 * message and a computed texture path, then gives the consumer one anonymous extension that
 * returns fixed still, flowing and overlay texture locations in the testmod2 namespace and a
 * constant tint. The constructor only forwards properties to FluidType, so the type keeps no state
 * and any stack renders the same way.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class OsmiumSlurryFluidType extends FluidType {
    public OsmiumSlurryFluidType(Properties properties) {
        super(properties);
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("OsmiumSlurryFluidType: initializeClient called!");

        // Logs the expected resource path of a test texture
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        // Joined from the location's namespace and path, this gives
        // /assets/testmod2/textures/fluid/fuel_flow.png; the string is only logged, never used to
        // load anything.
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";
        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/osmium_slurry_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                // This getter logs on every call, so the line appears each time the flowing sprite
                // is looked up.
                ResourceLocation loc = ResourceLocation.fromNamespaceAndPath("testmod2", "block/osmium_slurry_flow");
                industraialendgameexpansion.LOGGER.info("OsmiumSlurryFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/osmium_slurry_still");
            }

            // The tint is ARGB and the stack is ignored: alpha 0x80 is 128 of 255, about half
            // opaque, with red 0x8F, green 0xA8, blue 0xB8.
            @Override
            public int getTintColor(FluidStack stack) {
                // Osmium slurry color (semi-transparent steel blue)
                return 0x808FA8B8;
            }
        });
    }
}
