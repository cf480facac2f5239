/*
 * Gives each MyChemical a sequential integer id in registration order. It keeps a list from id to
 * chemical and a map from string id to integer id, and both grow together in register. init
 * registers a fixed set of chemicals, guarded by a flag so repeated calls register nothing more.
 * Lookups return -1 or null for unknown input instead of throwing.
 */
package net.solrobex.testmod2.chemical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MyChemicalRegistry {

    private static final List<MyChemical> CHEMICALS = new ArrayList<>();
    private static final Map<String, Integer> IDS = new HashMap<>();
    private static boolean initialized = false;

    private MyChemicalRegistry() {}

    public static void register(MyChemical chemical) {
        if (chemical == null) return;
        // A chemical whose string id is already present is ignored, so it keeps its first integer
        // id.
        if (IDS.containsKey(chemical.id())) return;

        // The id is the list size before adding. If nothing was registered before init, HYDROGEN
        // gets 0, SULFURIC_ACID 1, OXYGEN 2 and DIRTY_IRON 3.
        int id = CHEMICALS.size();
        CHEMICALS.add(chemical);
        IDS.put(chemical.id(), id);
    }

    public static int getId(MyChemical chemical) {
        if (chemical == null) return -1;
        // Lookup is by string id, so a new MyChemical with a registered id still resolves.
        return IDS.getOrDefault(chemical.id(), -1);
    }

    public static MyChemical getChemical(int id) {
        // Out-of-range ids give null rather than an exception.
        if (id < 0 || id >= CHEMICALS.size()) return null;
        return CHEMICALS.get(id);
    }

    public static int size() {
        return CHEMICALS.size();
    }

    public static void init() {
        // The flag makes init idempotent; register itself would also skip the duplicates.
        if (initialized) return;
        initialized = true;


        register(MyChemicals.HYDROGEN);
        register(MyChemicals.SULFURIC_ACID);
        register(MyChemicals.OXYGEN);

        register(MyChemicals.DIRTY_IRON);
        register(MyChemicals.DIRTY_COPPER);
        register(MyChemicals.DIRTY_OSMIUM);
        register(MyChemicals.DIRTY_LEAD);
        register(MyChemicals.DIRTY_GOLD);
        register(MyChemicals.DIRTY_TIN);
    }
}
