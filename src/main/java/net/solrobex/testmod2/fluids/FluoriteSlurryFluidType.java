/*
 * Gives the fluorite slurry fluid type its client rendering hooks. When the game calls
 * initializeClient, it logs the call, logs a fixed texture path, and hands the consumer an
 * extension object. The renderer later asks that object for still, flowing and overlay textures
 * and a tint. Still and flowing textures are taken from the block folder and the overlay from the
 * fluid folder.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class FluoriteSlurryFluidType extends FluidType {

    public FluoriteSlurryFluidType(FluidType.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("FluoriteSlurryFluidType: initializeClient called!");
        // Only the log line uses this location. It points at the fuel_flow texture rather than a
        // fluorite one, and the built path string is never checked against real files.
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fuel_flow");
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";
        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "block/fluorite_slurry_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                // Logs on every call, so each time the renderer asks for the flowing texture, an
                // entry appears in the log.
                ResourceLocation loc =  ResourceLocation.fromNamespaceAndPath("testmod2", "block/fluorite_slurry_flow");
                industraialendgameexpansion.LOGGER.info("FluoriteSlurryFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/fluorite_slurry_still");
            }

            // Returns a packed ARGB value whose top byte, 0x80, gives partial transparency. The
            // stack is not consulted, so the tint is constant for this fluid.
            @Override
            public int getTintColor(FluidStack stack) {
                // 0x808080 is Gray. 0xFAA71413 would be something crazy.
                return 0x80B6AFFF;
            }
        });
    }
}
