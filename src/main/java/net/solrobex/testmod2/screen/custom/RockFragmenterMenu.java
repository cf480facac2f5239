/*
 * Connects a rock fragmenter block entity to its GUI. The constructor registers data slots in a
 * fixed order: fluid, energy, progress, then one slot for each direction's side setting. It then
 * adds 27 main-inventory slots, 9 hotbar slots and two machine slots, in that order. The data slot
 * setters write straight into the block entity, so the client's copy tracks the server's values
 * and the screen reads from it. Side settings sit in an array that is refreshed in
 * broadcastChanges and changed by a packet sent from the side config button.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.RockFragmenterEntity;
import net.solrobex.testmod2.inventory.IInventorySideConfigMenu;
import net.solrobex.testmod2.network.ModPackets;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

public class RockFragmenterMenu extends AbstractContainerMenu implements IInventorySideConfigMenu {
    public final RockFragmenterEntity blockEntity;
    public final Level level;
    /**
     * Has one entry per Direction, indexed by ordinal, holding the value of getInventoryType. The
     * constructor fills it, broadcastChanges refreshes it, and on the client the matching data
     * slots overwrite it.
     */
    private final int[] inventorySideConfigOrdinals;

    @Override
    public int[] getInventorySideConfigOrdinals() {
        return inventorySideConfigOrdinals;
    }

    // Constructeur client-side
    public RockFragmenterMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // Reads the block position the server wrote into the open packet and looks the entity up
        // in the client's own level. The main constructor casts the result, so that position must
        // hold a RockFragmenterEntity.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    // Constructeur principal
    public RockFragmenterMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.ROCK_FRAGMENTER_MENU.get(), containerId);
        this.blockEntity = (RockFragmenterEntity) blockEntity;
        this.level = inv.player.level();
        
        // Initialize inventory side config ordinals
        this.inventorySideConfigOrdinals = new int[Direction.values().length];
        // The array is seeded before any data slot exists, so each slot's first get() already
        // returns the entity's current setting.
        for (Direction dir : Direction.values()) {
            this.inventorySideConfigOrdinals[dir.ordinal()] = this.blockEntity.getInventoryType(dir);
        }

        // Client and server add data slots in the same order, and synced values are matched to
        // slots by that order. Moving one of these calls shifts every later slot.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return ((RockFragmenterEntity) blockEntity).getFluidAmount();
            }
            
            @Override
            public void set(int value) {
                ((RockFragmenterEntity) blockEntity).setFluidAmount(value);
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return ((RockFragmenterEntity) blockEntity).getEnergyAmount();
            }
            
            @Override
            public void set(int value) {
                ((RockFragmenterEntity) blockEntity).setEnergyAmount(value);
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return ((RockFragmenterEntity) blockEntity).getprog();
            }
            
            @Override
            public void set(int value) {
                ((RockFragmenterEntity) blockEntity).setProgress(value);
            }
        });
        
        // Add data slots for inventory side config
        for (Direction dir : Direction.values()) {
            final int index = dir.ordinal();
            // index is captured on each loop pass, so each anonymous slot reads and writes only
            // its own entry. For example, the slot added for ordinal 3 touches only entry 3.
            addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return inventorySideConfigOrdinals[index];
                }
                
                @Override
                public void set(int value) {
                    inventorySideConfigOrdinals[index] = value;
                }
            });
        }

        // These calls give menu indices 0 to 26 to the main inventory and 27 to 35 to the hotbar.
        // The two machine slots then take indices 36 and 37, mapped to item handler slots 0 and 1.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);
        addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 54, 34));
        addSlot(new SlotItemHandler(this.blockEntity.inventory, 1, 104, 34));
    }

    // Vérifie si la machine est active
    public boolean isCrafting() {
        int prog = blockEntity.getprog();
        return prog > 0;
    }

    /**
     * Turns progress into an arrow width out of 24 pixels. For example, progress 50 of a max of
     * 100 gives 50 * 24 / 100 = 12. A zero max or zero progress returns 0, which also keeps the
     * division from running with a zero divisor.
     */
    public int getScaledProgress() {
        int progress = this.blockEntity.getprog();
        int maxprog = this.blockEntity.getMaxprogress();
        int psize = 24; // La taille de la flèche

        return (maxprog != 0 && progress != 0) ? progress * psize / maxprog : 0;
    }

    @Override
    public int getInventoryCount() {
        return 2; // 2 slots dans ce menu
    }
    
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * A squared distance over 64 means the player is more than 8 blocks from the block's centre.
     * Otherwise the menu stays open only while the block at that position is still the rock
     * fragmenter block.
     */
    @Override
    public boolean stillValid(Player player) {
        // Ferme le menu si le joueur est trop loin
        if (player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5,
                blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5) > 64) {
            return false;
        }
        // Vérifie si le bloc cible est bien celui-ci
        Block block = level.getBlockState(blockEntity.getBlockPos()).getBlock();
        return block == ModBlocks.ROCK_FRAGMENTER_BLOCK.get();
    }
    @Override
    public int getSideInventoryType(Direction dir) {
        return inventorySideConfigOrdinals[dir.ordinal()];
    }
    
    /**
     * The array is refreshed after super.broadcastChanges has already compared the data slots. A
     * side setting changed on the server is therefore sent on the next broadcast.
     */
    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        // Update inventory side config ordinals
        for (Direction dir : Direction.values()) {
            inventorySideConfigOrdinals[dir.ordinal()] = blockEntity.getInventoryType(dir);
        }
    }
    
    /**
     * Only ordinals 0 to 5, one for each direction, are accepted. A valid ordinal sends a packet
     * with this block's position and that side, and the receiver applies the change. Any other
     * value returns false and sends nothing.
     */
    @Override
    public boolean clickInventoryMenuButton(Player player, int sideOrdinal) {
        if (sideOrdinal >= 0 && sideOrdinal < Direction.values().length) {
            ModPackets.sendInventorySideConfigPacket(this.getBlockPos(), sideOrdinal);
            return true;
        }
        return false;
    }

    @Override
    public void clickedInventoryMenuButton(int ordinal) {
    }
    
    @Override
    public BlockPos getBlockPos() {
        return blockEntity.getBlockPos();
    }
    
    /**
     * Lays out 27 slots as a grid nine wide with 18-pixel cells. The inventory index is col + row
     * * 9 + 9 because indices 0 to 8 belong to the hotbar. For example, row 1, col 2 is index 20,
     * drawn at (44, 102).
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, 84 + row * 18));
            }
        }
    }

    /**
     * Hotbar indices 0 to 8 go in a single row at y 142, below the main grid.
     */
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }
}
