// Stand-in for Minecraft: loads data/<ns>/recipe/*.json from the classpath, through the serializer each "type" names.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.ClasspathFiles;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The game's manager receives its recipes from the data packs on each resource reload; this one
 * lists the recipe files itself through the context class loader, only when load is called.
 */
public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private final Map<RecipeType<?>, List<RecipeHolder<?>>> byType = new LinkedHashMap<>();
    private final Map<ResourceLocation, RecipeHolder<?>> byId = new LinkedHashMap<>();

    /** Reads every recipe file on the classpath; a file that does not decode is logged and skipped, as the game does. */
    public static RecipeManager load() {
        RecipeManager manager = new RecipeManager();
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                for (URL file : ClasspathFiles.list(roots.nextElement(), "recipe/")) {
                    if (!file.getPath().endsWith(".json")) continue;
                    String path = file.getPath();
                    String name = path.substring(path.lastIndexOf("/recipe/") + 8, path.length() - 5);
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ClasspathFiles.namespaceOf(file, "data"), name);
                    try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        manager.add(id, JsonParser.parseReader(reader).getAsJsonObject());
                    } catch (RuntimeException e) {
                        LOGGER.error("Parsing error loading recipe {}", id, e);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot list recipe files", e);
        }
        LOGGER.info("Loaded {} recipes", manager.byId.size());
        return manager;
    }

    /** Decodes one recipe through the serializer its "type" names and files it under the recipe's own getType(). */
    public RecipeHolder<?> add(ResourceLocation id, JsonObject json) {
        if (!json.has("type")) throw new JsonParseException("Recipe " + id + " has no type");
        ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
        if (serializer == null) throw new JsonParseException("Unknown recipe serializer " + type);
        Recipe<?> recipe = serializer.codec().decode(json);
        RecipeHolder<?> holder = new RecipeHolder<>(id, recipe);
        byId.put(id, holder);
        byType.computeIfAbsent(recipe.getType(), t -> new ArrayList<>()).add(holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return Collections.unmodifiableList((List<RecipeHolder<T>>) (List<?>) byType.getOrDefault(type, List.of()));
    }

    /**
     * The game answers an empty Optional at once for an empty input; this stub offers even an
     * empty input to each recipe's matches.
     */
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getAllRecipesFor(type).stream().filter(holder -> holder.value().matches(input, level)).findFirst();
    }

    public Collection<RecipeHolder<?>> getRecipes() { return Collections.unmodifiableCollection(byId.values()); }
}
