/*
 * Names the machine variants; the one-argument entity constructor chooses DEFAULT.
 */
package net.solrobex.testmod2.entity;

public enum AcidConcentratorVariant {
    DEFAULT,
    ADVANCED,
    DARK
}
