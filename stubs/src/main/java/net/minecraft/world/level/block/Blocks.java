// Stand-in for Minecraft: the vanilla blocks the mod names (air, the state of every empty position).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().replaceable().noCollission().noLootTable().air()));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    public static void bootstrap() {}
}
