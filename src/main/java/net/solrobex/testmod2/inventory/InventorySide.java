/*
 * Maps each of the six block faces to an index in a list of item handlers, or to -1 for no
 * inventory. Lookups, cycling and setting all go through that one map. Indices are checked against
 * the current list size.
 */
package net.solrobex.testmod2.inventory;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.items.IItemHandler;

public class InventorySide {
    private final List<IItemHandler> inventories;
    /**
     * Every face is filled in the constructor, so getOrDefault falls back only if the map was
     * changed through getConfig().
     */
    private final Map<Direction, Integer> sideConfig = new EnumMap<>(Direction.class);

    public InventorySide(List<IItemHandler> inventories) {
        this.inventories = inventories;
        for (Direction d : Direction.values()) {
            sideConfig.put(d, -1); // -1 = no inventory
        }
    }

    public IItemHandler getInventory(Direction side) {
        int index = sideConfig.getOrDefault(side, -1);
        // A stored index past the end of the list gives null, just as -1 does.
        if (index < 0 || index >= inventories.size()) return null;
        return inventories.get(index);
    }

    public int getInventoryIndex(Direction side) {
        return sideConfig.getOrDefault(side, -1);
    }

    public boolean isInventory(Direction side) {
        return getInventoryIndex(side) >= 0;
    }

    /**
     * The face steps through -1, then each list index in turn, then back to -1. With two
     * inventories: -1 → 0 → 1 → -1. With an empty list it stays at -1.
     */
    public void cycle(Direction side) {
        int current = getInventoryIndex(side);
        int next = current + 1;
        if (next >= inventories.size()) next = -1;
        sideConfig.put(side, next);
    }

    /**
     * Values below -1 or at or past the list size are dropped silently.
     */
    public void set(Direction side, int inventoryIndex) {
        if (inventoryIndex < -1 || inventoryIndex >= inventories.size()) return;
        sideConfig.put(side, inventoryIndex);
    }

    public List<IItemHandler> getInventories() {
        return inventories;
    }

    /**
     * Returns the live map, so changes to it reach this object directly.
     */
    public Map<Direction, Integer> getConfig() {
        return sideConfig;
    }
}
