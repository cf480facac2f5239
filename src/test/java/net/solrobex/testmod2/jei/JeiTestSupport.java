package net.solrobex.testmod2.jei;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import mekanism.api.chemical.ChemicalStack;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.runtime.RecordedLayout;
import mezz.jei.runtime.RecordedSlot;
import mezz.jei.runtime.StandInJeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.solrobex.testmod2.TestSupport;

/**
 * Set-up for the JEI tests: a client joined to a server whose client level holds only the recipes
 * of src/test/resources/testmod2_jei/client_recipes.json (kept outside data/ so no other level
 * loads them), and a text form of the slots a category lays out.
 */
final class JeiTestSupport {
    private JeiTestSupport() {
    }

    /**
     * Starts the mod, connects a player whose client level holds the test recipes, lets the JEI
     * runtime load the plugins the loader found (ModJeiPlugin), then disconnects again (Minecraft
     * is a global singleton).
     */
    static StandInJeiRuntime loadPluginWithClientRecipes() throws Exception {
        TestSupport.bindRegistries();
        RecipeManager clientRecipes = new RecipeManager();
        for (Map.Entry<String, JsonElement> entry : TestSupport.resource("/testmod2_jei/client_recipes.json").entrySet()) {
            clientRecipes.add(ResourceLocation.fromNamespaceAndPath("testmod2_jei", entry.getKey()),
                    entry.getValue().getAsJsonObject());
        }
        Level serverLevel = new Level(false);
        serverLevel.setRecipeManager(new RecipeManager());
        Level clientLevel = new Level(true);
        clientLevel.setRecipeManager(clientRecipes);
        serverLevel.setClientLevel(clientLevel);
        Minecraft.getInstance().connect(new ServerPlayer(serverLevel, "jei_viewer"), clientLevel);
        try {
            return StandInJeiRuntime.load();
        } finally {
            Minecraft.getInstance().disconnect();
        }
    }

    /**
     * Lays the recipe out through its category and describes each slot as "ROLE ingredient, ..."
     * (items "2 minecraft:diamond", fluids and chemicals "250 mB minecraft:lava"). Every slot must
     * lie inside the category's panel.
     */
    static <T> List<String> slots(IRecipeCategory<T> category, T recipe) {
        RecordedLayout layout = StandInJeiRuntime.layout(category, recipe);
        for (RecordedSlot slot : layout.getSlots()) {
            assertTrue(slot.getX() >= 0 && slot.getY() >= 0
                    && slot.getX() + 16 <= category.getWidth() && slot.getY() + 16 <= category.getHeight(),
                    slot + " lies outside the " + category.getWidth() + "x" + category.getHeight() + " panel");
        }
        return layout.getSlots().stream()
                .map(slot -> slot.getRole() + " " + slot.getAllIngredients().stream()
                        .map(ingredient -> describe(ingredient.getIngredient()))
                        .collect(Collectors.joining(", ")))
                .toList();
    }

    private static String describe(Object ingredient) {
        if (ingredient instanceof ItemStack stack) {
            return stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem());
        }
        if (ingredient instanceof FluidStack stack) {
            return stack.getAmount() + " mB " + BuiltInRegistries.FLUID.getKey(stack.getFluid());
        }
        if (ingredient instanceof ChemicalStack stack) {
            return stack.getAmount() + " mB " + stack.getChemical();
        }
        return String.valueOf(ingredient);
    }
}
