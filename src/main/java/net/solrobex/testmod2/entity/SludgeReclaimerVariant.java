/*
 * Names the three reclaimer variants; the default constructor picks DEFAULT.
 */
package net.solrobex.testmod2.entity;

public enum SludgeReclaimerVariant {
    DEFAULT,
    ADVANCED,
    DARK
}
