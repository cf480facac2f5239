// Stand-in host: the README's example. Starts the mods as the client, runs one machine in a level and prints what it made,
// then joins a client player and prints the recipe categories JEI shows.
package net.neoforged.fml.loading;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.runtime.StandInJeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class ExampleRun {
    public static void main(String[] args) {
        StandInLoader.start(Dist.CLIENT);
        Level level = new Level(false);
        BlockPos pos = new BlockPos(0, 64, 0);
        Block magicBlock = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("testmod2", "magic_block"));
        level.setBlock(pos, magicBlock.defaultBlockState(), 3);

        IFluidHandler fuel = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP);
        int filled = fuel.fill(new FluidStack(Fluids.LAVA, 1000), IFluidHandler.FluidAction.EXECUTE);
        System.out.println("Fed the magic block " + filled + " mB of lava");

        IEnergyStorage energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP);
        int ticks = 0;
        while (energy.getEnergyStored() < 1000 && ticks < 200) {
            level.tickBlockEntities();
            ticks++;
        }
        System.out.println("After " + ticks + " ticks it holds " + energy.getEnergyStored() + " FE and "
                + fuel.getFluidInTank(0).getAmount() + " mB of lava");

        // A client joins the level; JEI then loads the plugins the loader found and fills their categories.
        Level clientLevel = new Level(true);
        level.setClientLevel(clientLevel);
        Minecraft.getInstance().connect(new ServerPlayer(level, "player"), clientLevel);
        StandInJeiRuntime jei = StandInJeiRuntime.load();
        for (IRecipeCategory<?> category : jei.getCategories()) {
            System.out.println("JEI category " + category.getTitle().getString() + " ("
                    + category.getRecipeType().getUid() + "): " + jei.getRecipes(category.getRecipeType()).size() + " recipes");
        }
    }

    private ExampleRun() {}
}
