/*
 * Defines the shared chemical constants, each built once from its identifier string, so every use
 * of a constant such as HYDROGEN refers to the same instance.
 */
package net.solrobex.testmod2.chemical;

public final class MyChemicals {
    public static final MyChemical HYDROGEN = new MyChemical("hydrogen");
    public static final MyChemical SULFURIC_ACID = new MyChemical("sulfuric_acid");
    public static final MyChemical OXYGEN = new MyChemical("oxygen");

    public static final MyChemical DIRTY_IRON = new MyChemical("dirty_iron");
    public static final MyChemical DIRTY_COPPER = new MyChemical("dirty_copper");
    public static final MyChemical DIRTY_OSMIUM = new MyChemical("dirty_osmium");
    public static final MyChemical DIRTY_LEAD = new MyChemical("dirty_lead");
    public static final MyChemical DIRTY_GOLD = new MyChemical("dirty_gold");
    public static final MyChemical DIRTY_TIN = new MyChemical("dirty_tin");

    /**
     * Private so the class only serves as a holder for the constants.
     */
    private MyChemicals() {
    }
}
