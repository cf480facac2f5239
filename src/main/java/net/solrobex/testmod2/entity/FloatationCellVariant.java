/*
 * Fixed set of variant constants, each with an ordinal given by its order.
 */
package net.solrobex.testmod2.entity;

public enum FloatationCellVariant {
    DEFAULT, ADVANCED, DARK
}
