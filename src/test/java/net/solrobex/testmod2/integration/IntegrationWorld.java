package net.solrobex.testmod2.integration;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;

/**
 * Set-up for the integration tests: a mod list that leaves one mod out for a while.
 */
final class IntegrationWorld {
    private IntegrationWorld() {
    }

    /** Runs the action while ModList reports modId as not loaded, then puts the full list back. */
    static void withModAbsent(String modId, Runnable action) {
        ModList all = ModList.get();
        List<String> ids = new ArrayList<>(all.getModIds());
        try {
            ModList.of(ids.stream().filter(id -> !id.equals(modId)).toList(), containers(all, modId));
            action.run();
        } finally {
            ModList.of(ids, containers(all, null));
        }
    }

    private static List<ModContainer> containers(ModList list, String leftOut) {
        List<ModContainer> containers = new ArrayList<>();
        for (String id : list.getModIds()) {
            if (!id.equals(leftOut)) list.getModContainerById(id).ifPresent(containers::add);
        }
        return containers;
    }
}
