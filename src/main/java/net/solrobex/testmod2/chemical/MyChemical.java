package net.solrobex.testmod2.chemical;

/**
 * Identifies a chemical by string id; is compares ids exactly.
 */
public record MyChemical(String id)
{
    public boolean is(String id)
    {
        return this.id.equals(id);
    }
}
