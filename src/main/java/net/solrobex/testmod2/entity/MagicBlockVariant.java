/*
 * Block entity variants; the two-argument constructor picks DEFAULT.
 */
package net.solrobex.testmod2.entity;

public enum MagicBlockVariant {
    DEFAULT,
    ADVANCED,
    DARK
}
