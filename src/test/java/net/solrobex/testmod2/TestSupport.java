package net.solrobex.testmod2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.solrobex.testmod2.recipe.ModRecipes;

/**
 * Shared set-up for the tests: the vanilla registries and the bound recipe holders, plus the few
 * assertions the recipe tests have in common.
 */
public final class TestSupport {
    private static boolean bound;

    private TestSupport() {
    }

    /**
     * Fills the vanilla registries and binds every ModRecipes holder. The registries are global and
     * a DeferredRegister goes on one bus only, so this runs once per JVM.
     */
    public static synchronized void bindRegistries() {
        if (bound) return;
        bound = true;
        Bootstrap.bootStrap();
        IEventBus bus = BusBuilder.builder().build();
        ModRecipes.register(bus);
        RegisterEvent.postAll(bus);
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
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
