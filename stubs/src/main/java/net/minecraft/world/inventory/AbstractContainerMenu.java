// Stand-in for Minecraft: a menu (slots and synced ints); the server menu sends its changes to the client menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final NonNullList<ItemStack> remoteSlots = NonNullList.create();
    private final List<Integer> remoteDataSlots = new ArrayList<>();
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack remoteCarried = ItemStack.EMPTY;
    private int stateId;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        remoteDataSlots.add(0);
        return dataSlot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sendAllDataToRemote();
    }

    /** Sends every slot, the carried stack and every data slot to the client menu. */
    public void sendAllDataToRemote() {
        NonNullList<ItemStack> items = NonNullList.create();
        for (int i = 0; i < slots.size(); i++) {
            ItemStack copy = slots.get(i).getItem().copy();
            remoteSlots.set(i, copy);
            items.add(copy.copy());
        }
        remoteCarried = carried.copy();
        int[] data = new int[dataSlots.size()];
        for (int i = 0; i < dataSlots.size(); i++) {
            data[i] = dataSlots.get(i).get();
            remoteDataSlots.set(i, data[i]);
        }
        if (synchronizer != null) synchronizer.sendInitialData(this, items, remoteCarried.copy(), data);
    }

    /** Sends the slots and data slots that changed since the last call to the client menu. */
    public void broadcastChanges() {
        // Here there are no container listeners, unlike Minecraft's broadcastChanges, which also
        // tells each added ContainerListener of changed slots and data values.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (!ItemStack.matches(remoteSlots.get(i), stack)) {
                ItemStack copy = stack.copy();
                remoteSlots.set(i, copy);
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, copy.copy());
            }
        }
        if (!ItemStack.matches(remoteCarried, carried)) {
            remoteCarried = carried.copy();
            if (synchronizer != null) synchronizer.sendCarriedChange(this, remoteCarried.copy());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (remoteDataSlots.get(i) != value) {
                remoteDataSlots.set(i, value);
                if (synchronizer != null) synchronizer.sendDataChange(this, i, value);
            }
        }
    }

    // Client side: what the server sent.
    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size() && i < slots.size(); i++) getSlot(i).set(items.get(i));
        this.carried = carried;
        this.stateId = stateId;
    }

    public void setItem(int slot, int stateId, ItemStack stack) {
        getSlot(slot).set(stack);
        this.stateId = stateId;
    }

    public void setData(int id, int value) { dataSlots.get(id).set(value); }

    public int incrementStateId() {
        stateId = stateId + 1 & 32767;
        return stateId;
    }

    public void setCarried(ItemStack stack) { this.carried = stack; }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** Moves the stack into slots [start, end): first onto matching stacks, then into the first empty slot. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.isStackable()) {
            while (!stack.isEmpty() && (reverse ? i >= start : i < end)) {
                Slot slot = slots.get(i);
                ItemStack present = slot.getItem();
                if (!present.isEmpty() && ItemStack.isSameItemSameComponents(stack, present)) {
                    int total = present.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(present);
                    if (total <= max) {
                        stack.setCount(0);
                        present.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (present.getCount() < max) {
                        stack.shrink(max - present.getCount());
                        present.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    /** Called when the player closes the menu; a carried stack goes back to the player's inventory. */
    public void removed(Player player) {
        // Here the carried stack goes through Inventory.add and is then cleared, so any part that
        // does not fit is lost, and this runs on either side. Minecraft does this only for a
        // server player: it places the stack back in the inventory, dropping what does not fit, or
        // drops it whole when the player is dead or disconnected.
        if (!carried.isEmpty()) {
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }
}
