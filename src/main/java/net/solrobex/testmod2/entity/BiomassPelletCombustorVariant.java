/*
 * Variants a combustor entity can be built with; DEFAULT otherwise.
 */
package net.solrobex.testmod2.entity;

public enum BiomassPelletCombustorVariant {
    DEFAULT,
    ADVANCED,
    DARK
}
