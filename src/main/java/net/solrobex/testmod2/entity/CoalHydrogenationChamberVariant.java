/*
 * Three coal hydrogenation chamber variants: default, advanced and dark.
 */
package net.solrobex.testmod2.entity;

public enum CoalHydrogenationChamberVariant {
    DEFAULT,
    ADVANCED,
    DARK
}
