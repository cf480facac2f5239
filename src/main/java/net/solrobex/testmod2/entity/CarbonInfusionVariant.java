/*
 * Three carbon infusion variants: default, advanced and dark.
 */
package net.solrobex.testmod2.entity;

public enum CarbonInfusionVariant {
    DEFAULT,
    ADVANCED,
    DARK
}
