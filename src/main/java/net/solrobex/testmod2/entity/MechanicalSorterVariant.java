/*
 * Variants a MechanicalSorterEntity can be built with; DEFAULT is the fallback.
 */
package net.solrobex.testmod2.entity;

public enum MechanicalSorterVariant {
    DEFAULT,
    ADVANCED,
    DARK;
}
