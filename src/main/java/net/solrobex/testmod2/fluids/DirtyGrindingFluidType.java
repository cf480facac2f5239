/*
 * Supplies client rendering data for a fluid type: still and flowing textures under block/, an
 * overlay under fluid/ and an opaque tint, all handed over in one extension through
 * initializeClient. It logs the call and a texture path string first, and the flowing getter logs
 * each location it returns.
 */
package net.solrobex.testmod2.fluids;

import java.util.function.Consumer;

import net.solrobex.testmod2.industraialendgameexpansion;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public class DirtyGrindingFluidType extends FluidType {

    public DirtyGrindingFluidType(FluidType.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        industraialendgameexpansion.LOGGER.info("DirtyGrindingFluidType: initializeClient called!");

        // The path exists only for the log below; it expands to
        // /assets/testmod2/textures/fluid/grinding_fluid_flow.png.
        ResourceLocation test = ResourceLocation.fromNamespaceAndPath("testmod2", "fluid/grinding_fluid_flow");
        String resourcePath = "/assets/" + test.getNamespace() + "/textures/" + test.getPath() + ".png";

        industraialendgameexpansion.LOGGER.info("Texture FOUND: {} at {}", test, resourcePath);

        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2",
                        "block/dirty_grinding_fluid_still"
                );
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                ResourceLocation loc =
                        ResourceLocation.fromNamespaceAndPath(
                                "testmod2",
                                "block/dirty_grinding_fluid_flow"
                        );
                // Logs on every call of this getter before returning.
                industraialendgameexpansion.LOGGER.info("DirtyGrindingFluidType FLOWING texture: {}", loc);
                return loc;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.fromNamespaceAndPath(
                        "testmod2",
                        "fluid/dirty_grinding_fluid_still"
                );
            }

            @Override
            public int getTintColor(FluidStack stack) {
                // ARGB: alpha 0xFF is fully opaque; red 0x8B is 139, green 0x45 is 69 and blue
                // 0x13 is 19.
                return 0xFF8B4513;
            }
        });
    }
}
