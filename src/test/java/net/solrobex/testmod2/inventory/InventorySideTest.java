/*
 * Unit tests of InventorySide, which maps each Direction to an index into a list of item handlers,
 * with -1 meaning no inventory. cycle moves a face through none, 0, 1 and back to none. set
 * accepts only -1 up to size-1. The tests also check that InventorySideType swaps between NONE and
 * INVENTORY.
 */
package net.solrobex.testmod2.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class InventorySideTest {
    /**
     * The two NoSlots are separate objects, so assertSame can tell which handler a face returns.
     */
    private final IItemHandler input = new NoSlots();
    private final IItemHandler output = new NoSlots();

    @Test
    void cycleStepsThroughEachInventoryThenBackToNone() {
        InventorySide sides = new InventorySide(List.of(input, output));

        assertNull(sides.getInventory(Direction.NORTH));
        // With two handlers, the steps go -1 → 0 (input) → 1 (output) → -1.
        sides.cycle(Direction.NORTH);
        assertSame(input, sides.getInventory(Direction.NORTH));
        sides.cycle(Direction.NORTH);
        assertSame(output, sides.getInventory(Direction.NORTH));
        sides.cycle(Direction.NORTH);
        assertNull(sides.getInventory(Direction.NORTH));
        assertEquals(-1, sides.getInventoryIndex(Direction.NORTH));
        // Cycling NORTH must leave the other five faces at -1.
        for (Direction other : Direction.values()) {
            if (other != Direction.NORTH) assertEquals(-1, sides.getInventoryIndex(other));
        }
    }

    @Test
    void cycleWithoutInventoriesStaysAtNone() {
        InventorySide sides = new InventorySide(List.of());

        // With an empty list there is no index to step to, so the face stays at -1.
        sides.cycle(Direction.UP);

        assertEquals(-1, sides.getInventoryIndex(Direction.UP));
    }

    @Test
    void setIgnoresIndexesOutsideTheList() {
        InventorySide sides = new InventorySide(List.of(input, output));
        sides.set(Direction.EAST, 1);

        // 2 equals the list size and -2 is below -1, so both calls are ignored and EAST keeps
        // index 1.
        sides.set(Direction.EAST, 2);
        sides.set(Direction.EAST, -2);
        assertSame(output, sides.getInventory(Direction.EAST));
        // -1 is accepted and clears the face.
        sides.set(Direction.EAST, -1);
        assertNull(sides.getInventory(Direction.EAST));
    }

    @Test
    void sideTypeToggles() {
        assertEquals(InventorySideType.INVENTORY, InventorySideType.NONE.next());
        assertEquals(InventorySideType.NONE, InventorySideType.INVENTORY.next());
    }

    /** Only its identity matters here: InventorySide hands handlers out but never calls them. */
    private static final class NoSlots implements IItemHandler {
        @Override public int getSlots() { return 0; }
        @Override public ItemStack getStackInSlot(int slot) { return ItemStack.EMPTY; }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return stack; }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.EMPTY; }
        @Override public int getSlotLimit(int slot) { return 0; }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return false; }
    }
}
