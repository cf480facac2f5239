/*
 * Connects a rock pulverizer block entity to its GUI, with the same layout and sync scheme as the
 * fragmenter menu. The client constructor looks up the block entity from the packet's position,
 * and the main constructor casts it. It then adds fluid, energy and progress data slots, six
 * side-setting slots, the player's inventory and two machine slots. The setters write synced
 * numbers into the client's block entity, and the screen reads them from there. Clicking a side in
 * the config screen sends a packet rather than changing the array here.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.entity.RockPulverizerEntity;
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

public class RockPulverizerMenu extends AbstractContainerMenu implements IInventorySideConfigMenu {
    public final RockPulverizerEntity blockEntity;
    public final Level level;
    /**
     * Side settings indexed by Direction ordinal. The constructor fills this from
     * getInventoryType, broadcastChanges refreshes it, and the side data slots overwrite it on the
     * client.
     */
    private final int[] inventorySideConfigOrdinals;

    // Constructeur client-side
    public RockPulverizerMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // Resolves the entity from the position the server wrote into the open packet, using the
        // client's level. The cast in the main constructor requires a RockPulverizerEntity at that
        // position.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    // Constructeur principal
    public RockPulverizerMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.ROCK_PULVERIZER_MENU.get(), containerId);
        this.blockEntity = (RockPulverizerEntity) blockEntity;
        this.level = inv.player.level();
        
        // Initialize inventory side config ordinals
        this.inventorySideConfigOrdinals = new int[Direction.values().length];
        // Fills the array before the data slots are registered, so their initial values already
        // match the entity.
        for (Direction dir : Direction.values()) {
            this.inventorySideConfigOrdinals[dir.ordinal()] = this.blockEntity.getInventoryType(dir);
        }

        // Registration order is the sync key: fluid is slot 0, energy 1 and progress 2, then
        // directions 3 to 8. Both sides must add them identically.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return ((RockPulverizerEntity) blockEntity).getFluidAmount();
            }
            
            @Override
            public void set(int value) {
                ((RockPulverizerEntity) blockEntity).setFluidAmount(value);
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return ((RockPulverizerEntity) blockEntity).getEnergyAmount();
            }
            
            @Override
            public void set(int value) {
                ((RockPulverizerEntity) blockEntity).setEnergyAmount(value);
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return ((RockPulverizerEntity) blockEntity).getprog();
            }
            
            @Override
            public void set(int value) {
                ((RockPulverizerEntity) blockEntity).setProgress(value);
            }
        });
        
        // Add data slots for inventory side config
        for (Direction dir : Direction.values()) {
            final int index = dir.ordinal();
            // Each slot captures its own index, so writing a synced value for one direction leaves
            // the other five entries alone.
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

        // Player slots take menu indices 0 to 35, with the hotbar from 27. The pulverizer's item
        // handler slots 0 and 1 follow as menu indices 36 and 37.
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
     * Scales progress to the 24-pixel arrow. For example, 30 of 120 gives 30 * 24 / 120 = 6
     * pixels. Zero progress or a zero max gives 0 instead of dividing.
     */
    public int getScaledProgress() {
        int progress = this.blockEntity.getprog();
        int maxprog = this.blockEntity.getMaxprogress();
        int psize = 24; // La taille de la flèche

        return (maxprog != 0 && progress != 0) ? progress * psize / maxprog : 0;
    }
    
    /**
     * Returns the array itself, so callers see later refreshes and synced updates.
     */
    @Override
    public int[] getInventorySideConfigOrdinals() {
        return inventorySideConfigOrdinals;
    }
    
    /**
     * Refreshing after the parent's comparison means a server-side side change is sent on the
     * following broadcast.
     */
    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        // Update inventory side config ordinals
        for (Direction dir : Direction.values()) {
            inventorySideConfigOrdinals[dir.ordinal()] = blockEntity.getInventoryType(dir);
        }
    }
    
    @Override
    public int getInventoryCount() {
        return 2; // 2 slots dans ce menu
    }
    
    @Override
    public int getSideInventoryType(Direction dir) {
        return inventorySideConfigOrdinals[dir.ordinal()];
    }
    
    /**
     * Valid sides are ordinals 0 to 5. These send this block's position and the side in a packet,
     * and the receiver applies the change. Other values send nothing and return false.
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

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * Closes the menu when the player is more than 8 blocks from the block centre, which is a
     * squared distance over 64. It also closes when the block there is no longer the pulverizer
     * block.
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
        return block == ModBlocks.ROCK_PULVERIZER_BLOCK.get();
    }

    /**
     * Inventory indices 9 to 35 in three rows of nine, 18 pixels apart. For example, row 2, col 8
     * is index 35 at (152, 120).
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
    }

    /**
     * Hotbar indices 0 to 8 along y 142.
     */
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }
}
