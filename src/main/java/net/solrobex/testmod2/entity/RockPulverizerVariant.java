/*
 * Variants a pulverizer can carry; the two-argument constructor picks DEFAULT.
 */
package net.solrobex.testmod2.entity;

public enum RockPulverizerVariant {
    DEFAULT,
    ADVANCED,
    DARK,
}
