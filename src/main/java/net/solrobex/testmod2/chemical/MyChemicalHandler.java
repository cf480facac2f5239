/*
 * Declares inserting and extracting MyChemicalStack amounts, each with an execute flag.
 */
package net.solrobex.testmod2.chemical;

public interface MyChemicalHandler {
    MyChemicalStack insertChemical(MyChemicalStack stack, boolean execute);
    MyChemicalStack extractChemical(long maxAmount, boolean execute);

}
