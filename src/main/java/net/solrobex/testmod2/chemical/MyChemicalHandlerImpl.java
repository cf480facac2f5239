/*
 * Adapts a MyChemicalTank to MyChemicalHandler by forwarding both operations to the wrapped tank
 * with the same arguments. The tank holds all state, so several wrappers over one tank act on the
 * same contents.
 */
package net.solrobex.testmod2.chemical;

public class MyChemicalHandlerImpl implements MyChemicalHandler {

    private final MyChemicalTank tank;

    public MyChemicalHandlerImpl(MyChemicalTank tank) {
        this.tank = tank;
    }

    @Override
    public MyChemicalStack insertChemical(MyChemicalStack stack, boolean execute) {
        return tank.insert(stack, execute);
    }

    @Override
    public MyChemicalStack extractChemical(long amount, boolean execute) {
        return tank.extract(amount, execute);
    }
}
