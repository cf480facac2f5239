/*
 * Checks MyChemicalStack's NBT form: a stack written and read back keeps its chemical and a long
 * amount past the int range, and both the empty stack's tag and a tag naming a chemical but
 * lacking an amount read back as the very same EMPTY instance, checked with assertSame.
 */
package net.solrobex.testmod2.chemical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

class MyChemicalStackTest {

    /** The amount is a long and must survive past the int range. */
    @Test
    void nbtRoundTripKeepsChemicalAndAmount() {
        MyChemicalStack stack = new MyChemicalStack(MyChemicals.SULFURIC_ACID, 5_000_000_000L);

        MyChemicalStack read = MyChemicalStack.deserializeNBT((CompoundTag) stack.serializeNBT());

        assertEquals(MyChemicals.SULFURIC_ACID, read.getChemical());
        assertEquals(5_000_000_000L, read.getAmount());
    }

    @Test
    void emptyOrAmountlessTagsReadAsEmpty() {
        CompoundTag noAmount = new CompoundTag();
        noAmount.putString("Chemical", "hydrogen");

        assertSame(MyChemicalStack.EMPTY, MyChemicalStack.deserializeNBT((CompoundTag) MyChemicalStack.EMPTY.serializeNBT()));
        assertSame(MyChemicalStack.EMPTY, MyChemicalStack.deserializeNBT(noAmount));
    }
}
