/*
 * Three CNC machine modes: none, precision grinding and milling.
 */
package net.solrobex.testmod2.entity;

public enum CNCMachineMode {
    NONE,
    PRECISION_GRINDING,
    MILLING
}
