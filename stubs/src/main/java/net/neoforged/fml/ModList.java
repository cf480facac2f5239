// Stand-in for NeoForge FML: the mods the loader found; isLoaded answers by mod id.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ModList {
    private static ModList instance = new ModList(Set.of(), Map.of());

    private final Set<String> modIds;
    private final Map<String, ModContainer> containers;

    private ModList(Set<String> modIds, Map<String, ModContainer> containers) {
        this.modIds = modIds;
        this.containers = containers;
    }

    public static ModList get() { return instance; }

    /** The loader's part: the ids of every mod found, and the containers made for them. */
    public static ModList of(Collection<String> modIds, Collection<ModContainer> containers) {
        Map<String, ModContainer> byId = new LinkedHashMap<>();
        for (ModContainer container : containers) byId.put(container.getModId(), container);
        instance = new ModList(Set.copyOf(modIds), Collections.unmodifiableMap(byId));
        return instance;
    }

    public boolean isLoaded(String modId) { return modIds.contains(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(containers.get(modId)); }

    public Set<String> getModIds() { return modIds; }
}
