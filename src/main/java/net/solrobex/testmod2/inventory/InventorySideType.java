/*
 * Two-state side mode. next() switches NONE to INVENTORY and back.
 */
package net.solrobex.testmod2.inventory;

public enum InventorySideType {
    NONE, INVENTORY;

    public InventorySideType next() {
        return switch (this) {
            case NONE -> INVENTORY;
            case INVENTORY -> NONE;
        };
    }
}
