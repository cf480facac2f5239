// Stand-in for NeoForge: a data provider that builds models in registerModels and writes each as
// assets/<namespace>/models/<folder>/<name>.json under the pack output.
package net.neoforged.neoforge.client.model.generators;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    protected final PackOutput output;
    protected final String modid;
    protected final String folder;
    protected final ExistingFileHelper existingFileHelper;
    private final BiFunction<ResourceLocation, ExistingFileHelper, T> factory;
    protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();

    protected ModelProvider(PackOutput output, String modid, String folder,
                            BiFunction<ResourceLocation, ExistingFileHelper, T> factory, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.folder = folder;
        this.factory = factory;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    private ResourceLocation extendWithFolder(ResourceLocation location) {
        if (location.getPath().contains("/")) return location;
        return ResourceLocation.fromNamespaceAndPath(location.getNamespace(), folder + "/" + location.getPath());
    }

    public T getBuilder(String path) {
        ResourceLocation location = path.contains(":") ? ResourceLocation.parse(path) : ResourceLocation.fromNamespaceAndPath(modid, path);
        ResourceLocation outputLocation = extendWithFolder(location);
        existingFileHelper.trackGenerated(outputLocation, ModelFile.MODEL);
        return generatedModels.computeIfAbsent(outputLocation, loc -> factory.apply(loc, existingFileHelper));
    }

    public ResourceLocation mcLoc(String name) { return ResourceLocation.withDefaultNamespace(name); }

    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation path) {
        ModelFile.ExistingModelFile file = new ModelFile.ExistingModelFile(extendWithFolder(path), existingFileHelper);
        file.assertExistence();
        return file;
    }

    public T withExistingParent(String name, ResourceLocation parent) { return getBuilder(name).parent(getExistingFile(parent)); }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        generatedModels.clear();
        registerModels();
        Path root = output.getOutputFolder(PackOutput.Target.RESOURCE_PACK);
        List<CompletableFuture<?>> futures = new ArrayList<>();
        for (T model : generatedModels.values()) {
            ResourceLocation loc = model.getUncheckedLocation();
            Path target = root.resolve(loc.getNamespace()).resolve("models").resolve(loc.getPath() + ".json");
            futures.add(DataProvider.saveStable(cache, model.toJson(), target));
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }
}
