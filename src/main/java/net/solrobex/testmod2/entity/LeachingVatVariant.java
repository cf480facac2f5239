/*
 * Enumerates three leaching vat variants: DEFAULT, ADVANCED and DARK.
 */
package net.solrobex.testmod2.entity;

public enum LeachingVatVariant {
    DEFAULT,
    ADVANCED,
    DARK
}
