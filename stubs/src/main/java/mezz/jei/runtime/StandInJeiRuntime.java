// Stand-in for JEI: the runtime. Creates the @JeiPlugin classes the loader found, runs their registrations and records the results.
package mezz.jei.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;

public class StandInJeiRuntime {
    /** The focus group of plain browsing: nothing looked up. */
    public static final IFocusGroup NO_FOCUS = () -> true;

    private final List<IModPlugin> plugins = new ArrayList<>();
    private final Map<ResourceLocation, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final IGuiHelper guiHelper = DrawableItemStack::new;
    private final IJeiHelpers jeiHelpers = () -> guiHelper;

    /**
     * As JEI does when a client joins a world: creates each @JeiPlugin class that the loader's scan of the loaded
     * mods found, and runs the registrations.
     */
    public static StandInJeiRuntime load() {
        StandInJeiRuntime runtime = new StandInJeiRuntime();
        for (Class<?> pluginClass : StandInLoader.get().annotatedWith(JeiPlugin.class)) {
            runtime.plugins.add(create(pluginClass));
        }
        runtime.register();
        return runtime;
    }

    private static IModPlugin create(Class<?> pluginClass) {
        if (!IModPlugin.class.isAssignableFrom(pluginClass)) {
            throw new IllegalArgumentException(pluginClass.getName() + " does not implement IModPlugin");
        }
        try {
            return (IModPlugin) pluginClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create JEI plugin " + pluginClass.getName(), e);
        }
    }

    private void register() {
        IRecipeCategoryRegistration categoryRegistration = new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
                for (IRecipeCategory<?> category : recipeCategories) {
                    ResourceLocation uid = category.getRecipeType().getUid();
                    if (categories.containsKey(uid)) {
                        throw new IllegalArgumentException("Duplicate recipe category " + uid);
                    }
                    categories.put(uid, category);
                }
            }

            @Override
            public IJeiHelpers getJeiHelpers() { return jeiHelpers; }
        };
        IRecipeCatalystRegistration catalystRegistration = (catalyst, recipeTypes) -> {
            for (RecipeType<?> type : recipeTypes) {
                checkCategory(type);
                catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(catalyst);
            }
        };
        IRecipeRegistration recipeRegistration = new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
                checkCategory(recipeType);
                for (T recipe : list) {
                    if (!recipeType.getRecipeClass().isInstance(recipe)) {
                        throw new IllegalArgumentException("Recipe " + recipe + " is not a " + recipeType.getRecipeClass().getName());
                    }
                }
                recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
            }
        };
        // Runs only these three phases, and an exception from any plugin aborts the whole load,
        // whereas JEI calls more registration phases and logs a failing plugin's error, then goes
        // on without that plugin.
        for (IModPlugin plugin : plugins) plugin.registerCategories(categoryRegistration);
        for (IModPlugin plugin : plugins) plugin.registerRecipeCatalysts(catalystRegistration);
        for (IModPlugin plugin : plugins) plugin.registerRecipes(recipeRegistration);
    }

    private void checkCategory(RecipeType<?> type) {
        IRecipeCategory<?> category = categories.get(type.getUid());
        if (category == null || !category.getRecipeType().equals(type)) {
            throw new IllegalStateException("No recipe category registered for " + type);
        }
    }

    /** The categories, in registration order. */
    public List<IRecipeCategory<?>> getCategories() { return List.copyOf(categories.values()); }

    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> getCategory(RecipeType<T> type) {
        IRecipeCategory<?> category = categories.get(type.getUid());
        return category != null && category.getRecipeType().equals(type) ? (IRecipeCategory<T>) category : null;
    }

    public List<ItemStack> getCatalysts(RecipeType<?> type) {
        return Collections.unmodifiableList(catalysts.getOrDefault(type, List.of()));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) {
        return Collections.unmodifiableList((List<T>) recipes.getOrDefault(type, List.of()));
    }

    public static <T> RecordedLayout layout(IRecipeCategory<T> category, T recipe) {
        RecordedLayout layout = new RecordedLayout();
        category.setRecipe(layout, recipe, NO_FOCUS);
        return layout;
    }

    @Override
    public String toString() {
        return "StandInJeiRuntime[" + categories.keySet() + "]";
    }
}
