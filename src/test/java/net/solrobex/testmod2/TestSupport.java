package net.solrobex.testmod2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.world.item.Item;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Shared set-up for the tests: the vanilla registries and the bound recipe holders, plus the few
 * assertions the recipe tests have in common.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the mod through the stand-in loader as the client, which binds every registry holder.
     * The registries are global, so the loader starts once per JVM and later calls reuse it.
     */
    public static void bindRegistries() {
        StandInLoader.start(Dist.CLIENT);
    }

    /** A fresh server level, after the mod has started. */
    public static Level level() {
        bindRegistries();
        return new Level(false);
    }

    /** Places the block's default state at pos, with updates, and returns the block entity it made. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> T place(Level level, BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        return (T) level.getBlockEntity(pos);
    }

    /** Runs the level's game ticks. */
    public static void tick(Level level, int times) {
        for (int i = 0; i < times; i++) {
            level.tickBlockEntities();
        }
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** A JSON object from the test resources. */
    public static JsonObject resource(String path) {
        try (Reader reader = new InputStreamReader(TestSupport.class.getResourceAsStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void assertStack(Item item, int count, ItemStack stack) {
        assertEquals(item, stack.getItem());
        assertEquals(count, stack.getCount());
    }

    public static void assertFluid(Fluid fluid, int amount, FluidStack stack) {
        assertEquals(fluid, stack.getFluid());
        assertEquals(amount, stack.getAmount());
    }

    public static List<Item> items(Ingredient ingredient) {
        return Arrays.stream(ingredient.getItems()).map(ItemStack::getItem).toList();
    }
}
