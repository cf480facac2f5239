/*
 * Kinds of rock fragmenter; the two-argument entity constructor picks DEFAULT.
 */
package net.solrobex.testmod2.entity;

public enum RockFragmenterVariant {
    DEFAULT,
    ADVANCED,
    DARK
}
