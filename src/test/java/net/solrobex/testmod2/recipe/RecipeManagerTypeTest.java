package net.solrobex.testmod2.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.solrobex.testmod2.TestSupport;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The test data holds one recipe per type, named after the type's path (src/test/resources/recipe_shapes).
 * It stays out of data/, so no level's recipe manager sees it.
 */
class RecipeManagerTypeTest {
    private static final String TEST_DATA = "testmod2_test";

    @BeforeAll
    static void bind() {
        TestSupport.bindRegistries();
    }

    /**
     * A recipe whose getType names another machine is filed under that machine and never found by
     * its own (as leaching_vat and sludge_reclaimer once were); one whose getSerializer names
     * another cannot be written back.
     */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyRecipeIsFoundByItsOwnTypeAndNamesItsOwnSerializer() {
        RecipeManager manager = new RecipeManager();
        for (DeferredHolder<RecipeType<?>, ? extends RecipeType<?>> type : ModRecipes.TYPES.getEntries()) {
            String path = type.getId().getPath();
            manager.add(ResourceLocation.fromNamespaceAndPath(TEST_DATA, path), TestSupport.resource("/recipe_shapes/" + path + ".json"));
        }

        for (DeferredHolder<RecipeType<?>, ? extends RecipeType<?>> type : ModRecipes.TYPES.getEntries()) {
            ResourceLocation id = type.getId();
            List<RecipeHolder<?>> found = ((List<RecipeHolder<?>>) manager.getAllRecipesFor((RecipeType) type.get()))
                    .stream().filter(holder -> holder.id().getNamespace().equals(TEST_DATA)).toList();

            assertEquals(List.of(ResourceLocation.fromNamespaceAndPath(TEST_DATA, id.getPath())),
                    found.stream().map(RecipeHolder::id).toList(), id.toString());
            assertSame(BuiltInRegistries.RECIPE_SERIALIZER.get(id), found.get(0).value().getSerializer(), id.toString());
        }
        assertEquals(ModRecipes.TYPES.getEntries().size(),
                manager.getRecipes().stream().filter(holder -> holder.id().getNamespace().equals(TEST_DATA)).count());
    }
}
