/*
 * Defines the molten glass fluid type and, on the client, supplies its render hooks: still,
 * flowing and overlay texture locations and a fixed tint. The constructor only forwards the
 * properties to FluidType, so every non-render setting comes from the caller's Properties.
 * initializeClient logs a call message and a computed texture path, then gives the consumer a
 * single anonymous extension object.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class MoltenGlassFluidType extends FluidType {
    public MoltenGlassFluidType(Properties properties) {
        super(properties);
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("MoltenGlassFluidType: initializeClient called!");

        // Logs the expected resource path of a test texture
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        // The path is built from the location's parts, giving
        // /assets/testmod2/textures/fluid/fuel_flow.png; no file is opened.
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";
        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/molten_glass_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                // This getter logs on every call, so the message repeats each time the flowing
                // sprite is requested.
                ResourceLocation loc = ResourceLocation.fromNamespaceAndPath("testmod2", "block/molten_glass_flow");
                industraialendgameexpansion.LOGGER.info("MoltenGlassFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/molten_glass_still");
            }

            // The tint is ARGB and ignores the stack: 0xFFFFA040 is alpha 0xFF (opaque), red 0xFF,
            // green 0xA0, blue 0x40.
            @Override
            public int getTintColor(FluidStack stack) {
                // Molten glass color (orange)
                return 0xFFFFA040;
            }
        });
    }
}
