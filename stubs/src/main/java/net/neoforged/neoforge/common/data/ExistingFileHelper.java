// Stand-in for NeoForge: answers whether a resource a generator refers to exists (in the given pack folders,
// on the classpath, or generated in this run). When disabled, everything is taken to exist.
package net.neoforged.neoforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ExistingFileHelper {
    public record ResourceType(PackType packType, String suffix, String prefix) {}

    private final List<Path> existingPacks;
    private final boolean enable;
    private final Set<String> generated = new HashSet<>();

    public ExistingFileHelper(Collection<Path> existingPacks, boolean enable) {
        this.existingPacks = List.copyOf(existingPacks);
        this.enable = enable;
    }

    private static String relativePath(ResourceLocation loc, PackType packType, String suffix, String prefix) {
        return packType.getDirectory() + "/" + loc.getNamespace() + "/" + prefix + "/" + loc.getPath() + suffix;
    }

    public boolean exists(ResourceLocation loc, ResourceType type) {
        return exists(loc, type.packType(), type.suffix(), type.prefix());
    }

    public boolean exists(ResourceLocation loc, PackType packType, String suffix, String prefix) {
        if (!enable) return true;
        String path = relativePath(loc, packType, suffix, prefix);
        if (generated.contains(path)) return true;
        // This stub checks the given pack folders, then its own classpath; NeoForge instead asks
        // resource managers built over the vanilla assets, the given packs and the listed mods.
        for (Path pack : existingPacks) if (Files.exists(pack.resolve(path))) return true;
        return ExistingFileHelper.class.getClassLoader().getResource(path) != null;
    }

    public void trackGenerated(ResourceLocation loc, ResourceType type) {
        generated.add(relativePath(loc, type.packType(), type.suffix(), type.prefix()));
    }
}
