/*
 * Sets up the redstone slurry fluid type and, on the client, its render hooks. initializeClient
 * logs a call message and a computed texture path, then hands the consumer one anonymous extension
 * whose getters return fixed still, flowing and overlay texture locations in the testmod2
 * namespace and a constant tint. The constructor only forwards properties, so the type keeps no
 * state and every stack renders alike.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class RedstoneSlurryFluidType extends FluidType {
    public RedstoneSlurryFluidType(Properties properties) {
        super(properties);
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("RedstoneSlurryFluidType: initializeClient called!");

        // Logs the expected resource path of a test texture
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        // The parts join to /assets/testmod2/textures/fluid/fuel_flow.png; the string only goes to
        // the log and is not used to load a texture.
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";
        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/redstone_slurry_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                // Logged on every call, so the message repeats each time the flowing texture is
                // requested.
                ResourceLocation loc = ResourceLocation.fromNamespaceAndPath("testmod2", "block/redstone_slurry_flow");
                industraialendgameexpansion.LOGGER.info("RedstoneSlurryFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/redstone_slurry_still");
            }

            // The tint is ARGB and ignores the stack: alpha 0x80 is 128 of 255, about half opaque,
            // with red 0x8B, green 0x45, blue 0x13.
            @Override
            public int getTintColor(FluidStack stack) {
                // Redstone slurry color (semi-transparent brown)
                return 0x808B4513;
            }
        });
    }
}
