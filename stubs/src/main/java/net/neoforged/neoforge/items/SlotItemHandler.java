// Stand-in for NeoForge: a menu slot that shows one slot of an item handler.
package net.neoforged.neoforge.items;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike NeoForge's SlotItemHandler, this stub does not override mayPickup, so the slot keeps
 * Slot's default of allowing pickup even when extractItem on the handler would return nothing.
 */
public class SlotItemHandler extends Slot {
    private static final Container EMPTY_INVENTORY = new SimpleContainer(0);
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(EMPTY_INVENTORY, index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return itemHandler.isItemValid(index, stack);
    }

    @Override
    public ItemStack getItem() { return itemHandler.getStackInSlot(index); }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        setChanged();
    }

    @Override
    public int getMaxStackSize() { return itemHandler.getSlotLimit(index); }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        ItemStack maxAdd = stack.copy();
        int maxInput = stack.getMaxStackSize();
        maxAdd.setCount(maxInput);
        ItemStack currentStack = itemHandler.getStackInSlot(index);
        if (itemHandler instanceof IItemHandlerModifiable modifiable) {
            modifiable.setStackInSlot(index, ItemStack.EMPTY);
            ItemStack remainder = modifiable.insertItem(index, maxAdd, true);
            modifiable.setStackInSlot(index, currentStack);
            return maxInput - remainder.getCount();
        }
        ItemStack remainder = itemHandler.insertItem(index, maxAdd, true);
        return currentStack.getCount() + maxInput - remainder.getCount();
    }

    @Override
    public ItemStack remove(int amount) { return itemHandler.extractItem(index, amount, false); }
}
