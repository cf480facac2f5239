/*
 * Builds the sandblaster container. The client constructor resolves the packet's position to the
 * controller, even when the menu was opened from an item input block. It then adds four machine
 * slots, three data slots and the player's inventory. On the server each data slot reads pressure,
 * progress or energy from the controller. On the client the synced values go into the public
 * pressure, progress and energy fields rather than into the entity. The menu stays valid while the
 * player is near and the multiblock is formed.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.entity.SandblasterBlockEntity;
import net.solrobex.testmod2.entity.SandblasterItemInputBlockEntity;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

public class SandblasterMenu extends AbstractContainerMenu {
    public final SandblasterBlockEntity blockEntity;
    public final Level level;

    /**
     * Client-side values written by the data slot setters below. The setters never touch the block
     * entity.
     */
    public int pressure;
    public int progress;
    public int energy;
    // Constructeur client-side
    public SandblasterMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // The position comes from the open packet and may belong to an input block, so it goes
        // through getController before the cast.
        this(containerId, inv, getController(inv, extraData.readBlockPos()));
    }

    // Gère le cas où le joueur ouvre le menu via le bloc d'entrée d'objets
    private static net.minecraft.world.level.block.entity.BlockEntity getController(Inventory inv, BlockPos pos) {
        // An item input block hands back its controller. Any other block entity, including the
        // controller itself, is returned unchanged for the main constructor to cast.
        net.minecraft.world.level.block.entity.BlockEntity blockEntity = inv.player.level().getBlockEntity(pos);
        if (blockEntity instanceof SandblasterItemInputBlockEntity input) {
            return input.getController();
        }
        return blockEntity;
    }

    // Constructeur principal
    public SandblasterMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.SANDBLASTER_MENU.get(), containerId);
        this.blockEntity = (SandblasterBlockEntity) blockEntity;
        this.level = inv.player.level();

        // Slots
        // Input
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 47, 27));
        // The machine slots are menu indices 0 to 3: item input, abrasive input, item output,
        // abrasive output. Each of the two handlers supplies slots 0 and 1, with the inputs at x
        // 47 and the outputs at x 119.
        this.addSlot(new SlotItemHandler(this.blockEntity.abrasiveInventory, 0, 47, 51));
        // Output
        this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 1, 119, 27));
        this.addSlot(new SlotItemHandler(this.blockEntity.abrasiveInventory, 1, 119, 51));

        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // A missing air machine reports pressure 0 instead of failing. The int cast keeps
                // only the whole part of the pressure.
                if (SandblasterMenu.this.blockEntity.getAirMachine() == null) return 0;

                return (int)SandblasterMenu.this.blockEntity.getAirMachine().getPressure();
            }

            @Override
            public void set(int value) {
                pressure = value;
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return SandblasterMenu.this.blockEntity.getProgress();
            }

            @Override
            public void set(int value) {
                progress = value;
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // With no energy storage, 0 is reported.
                if (SandblasterMenu.this.blockEntity.getEnergyStorage() == null) return 0;

                return SandblasterMenu.this.blockEntity.getEnergyStorage().getEnergyStored();
            }

            @Override
            public void set(int value) {
                energy = value;
            }
        });

        // Player slots follow the machine slots: menu indices 4 to 30 for the main grid and 31 to
        // 39 for the hotbar.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * The menu closes when the player is over 8 blocks from the controller's centre, which is a
     * squared distance above 64. It also closes when the multiblock is no longer formed.
     */
    @Override
    public boolean stillValid(Player player) {
        // Ferme le menu si le joueur est trop loin
        if (player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5,
                blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5) > 64) {
            return false;
        }

        // Vérifie que la structure multibloc est formée
        return blockEntity.isMultiblockFormed();
    }

    //Supply la position de l'inventaire
    private void addPlayerInventory(Inventory playerInventory) {
        // Main inventory indices 9 to 35 go in three rows of nine, 18 pixels apart. For example,
        // row 2, column 0 is index 27 at (8, 120).
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                this.addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row* 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        // Hotbar indices 0 to 8 go in one row at y 142.
        for (int column = 0; column < 9; ++column) {
            this.addSlot(new Slot(playerInventory, column, 8  + column * 18, 142));
        }
    }
}
