/*
 * Links a coal hydrogenation chamber block entity to a player's open container and keeps its state
 * in step between server and client. On the server, each DataSlot's get reads the block entity:
 * per-side tank types, water, slurry and sludge amounts, energy, fluid and chemical ids, and
 * progress. On the client, set stores those values in the public fields that the screen draws
 * from. The side-config array is the block entity's own array, so button clicks write the cycled
 * tank type into it, and broadcastChanges copies any difference back into the block entity's side
 * map.
 */
package net.solrobex.testmod2.screen.custom;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.chemical.MyChemical;
import net.solrobex.testmod2.chemical.MyChemicalRegistry;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.industraialendgameexpansion;
import net.solrobex.testmod2.menu.ISideConfigMenu;
import net.solrobex.testmod2.screen.ModMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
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

public class CoalHydrogenationChamberMenu extends AbstractContainerMenu implements ISideConfigMenu {
  public final CoalHydrogenationChamberEntity blockEntity;
  public final Level level;


  /**
   * Six entries indexed by Direction ordinal, each holding a TankType ordinal.
   */
  private final int[] fluidSideConfigOrdinals;

  /**
   * Filled on the client by the DataSlot set callbacks below. On the server these stay at their
   * defaults, except the two fluid ids, which the server-side get also caches.
   */
  public int waterInputAmount;
  public int slurryAmount;
  public int sludgeAmount;
  public int energyAmount;
  public int waterAmount;
  public int waterCapacity;
  public String waterName = "Empty";
  public int slurryCapacity;
  public String slurryName = "Empty";
  public int sludgeCapacity;
  public String sludgeName = "Empty";
  public int waterFluidId;
  public int slurryFluidId;
  public int sludgeFluidId;

  // Constructor used with extra data from the buffer (reads the block position)
  public CoalHydrogenationChamberMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
    // Client-side path: the server writes the block position into the open-menu packet, and the
    // block entity is looked up in the client's level.
    this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
  }

  @Override
  public int[] getFluidSideConfigOrdinals() {
    return fluidSideConfigOrdinals;
  }

  // Constructor with the block entity
  public CoalHydrogenationChamberMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
    super(ModMenuTypes.COAL_HYDROGENATION_MENU.get(), containerId);
    // Throws ClassCastException if the block entity at that position is of any other type.
    this.blockEntity = ((CoalHydrogenationChamberEntity) blockEntity);
    this.level = inv.player.level();

    // Initialize DataSlots using ordinal ints
    this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals; // <-- bind array

    // These six slots are registered first, so their data-slot indexes 0–5 match the Direction
    // ordinals.
    for (Direction dir : Direction.values()) {
      int index = dir.ordinal();
      this.addDataSlot(new DataSlot() {
        @Override
        public int get() {
          return fluidSideConfigOrdinals[index];
        }

        @Override
        public void set(int value) {
          // The looked-up TankType is used only for the log line. A value outside the enum's range
          // throws before the array is written.
          CoalHydrogenationChamberEntity.TankType newType =
              CoalHydrogenationChamberEntity.TankType.values()[value];
          industraialendgameexpansion.LOGGER.info("[DataSlot.set] side {} updated to tank type {}", dir, newType);
          fluidSideConfigOrdinals[dir.ordinal()] = value;
        }
      });

    }


    // DataSlots for fluid amounts and energy
    this.addDataSlot(new DataSlot() {
      @Override
      public int get() {
        return CoalHydrogenationChamberMenu.this.blockEntity.getWaterInputAmount();
      }

      @Override
      public void set(int value) {
        waterInputAmount = value;
      }
    });

    this.addDataSlot(new DataSlot() {
      @Override
      public int get() {
        return CoalHydrogenationChamberMenu.this.blockEntity.getSlurryAmount();
      }

      @Override
      public void set(int value) {
        slurryAmount = value;
      }
    });

    this.addDataSlot(new DataSlot() {
      @Override
      public int get() {
        return CoalHydrogenationChamberMenu.this.blockEntity.getSludgeAmount();
      }

      @Override
      public void set(int value) {
        sludgeAmount = value;
      }
    });

    this.addDataSlot(new DataSlot() {
      @Override
      public int get() {
        return CoalHydrogenationChamberMenu.this.blockEntity.getEnergyAmount();
      }

      @Override
      public void set(int value) {
        energyAmount = value;
      }
    });
    this.addDataSlot(new DataSlot() {
      @Override
      public int get() {
        waterFluidId = BuiltInRegistries.FLUID.getId(
                CoalHydrogenationChamberMenu.this.blockEntity.getWaterFluid().getFluid()
        );
        return waterFluidId;
      }

      @Override
      public void set(int value) {
        waterFluidId = value;
      }
    });
    // Sends -1 when the slurry tank has no chemical, so that getSlurryChemical and the screen
    // tooltip can tell an empty tank from a registry id.
    this.addDataSlot(new DataSlot() {
      @Override
      public int get() {
        MyChemical chem = CoalHydrogenationChamberMenu.this.blockEntity.getSlurryFluid().getChemical();
        int id = 0;
        if (chem == null) {
          // if slurry is empty, send -1
          id = -1;
        } else {
          id =  MyChemicalRegistry.getId(chem);
        }
        return id;
      }

      @Override
      public void set(int value) {
        slurryFluidId = value;
        // OPTIONAL: debug
        industraialendgameexpansion.LOGGER.info("[CHEM SYNC CLIENT] received registryId={}", value);
      }
    });

    this.addDataSlot(new DataSlot() {
      @Override
      public int get() {
        sludgeFluidId = BuiltInRegistries.FLUID.getId(
                CoalHydrogenationChamberMenu.this.blockEntity.getSludgeFluid().getFluid()
        );
        return sludgeFluidId;
      }

      @Override
      public void set(int value) {
        sludgeFluidId = value;
      }
    });

    this.addDataSlot(new DataSlot() {
      @Override
      public int get() {
        return ((CoalHydrogenationChamberEntity)blockEntity).getprog();
      }

      // Writes straight into the client's block entity, so isCrafting and getScaledProgress read
      // the synced value from there and not from a menu field.
      @Override
      public void set(int value) {
        ((CoalHydrogenationChamberEntity)blockEntity).setProgress(value);
      }
    });

    // Player inventory slots (standard layout)
    addPlayerInventory(inv);
    addPlayerHotbar(inv);

    // Machine item slots
    this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 0, 92, 34));
    this.addSlot(new SlotItemHandler(this.blockEntity.inventory, 1, 142, 34));
  }
  @Override
  public BlockPos getBlockPos() {
    return blockEntity.getBlockPos();
  }

  @Override
  public int getSideTankType(Direction dir) {
    return fluidSideConfigOrdinals[dir.ordinal()];
  }

  @Override
  public void clickedMenuButton(int id) {
    boolean remote = level.isClientSide;
    industraialendgameexpansion.LOGGER.info("clickedMenuButton called with id {}. ServerSide? {}", id, !remote);

    if (remote) {
      industraialendgameexpansion.LOGGER.warn("clickedMenuButton called on client side!");
      return;
    }

    // Only cycle once on server
    Direction dir = Direction.values()[id];
    blockEntity.cycleTankType(dir);
    // Mirrors the new type into the array. Without it, the loop in broadcastChanges would see the
    // old ordinal and set the block entity back to it.
    fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();

    this.broadcastChanges();


    industraialendgameexpansion.LOGGER.info("clickedMenuButton updated: {} -> {}", dir, blockEntity.getTankType(dir));
  }


  @Override
  public boolean clickMenuButton(Player player, int id) {
    boolean remote = player.level().isClientSide;
    industraialendgameexpansion.LOGGER.info("clickMenuButton triggered. ID: {}, Player: {}, ServerSide: {}",
            id, player.getName().getString(), !remote);

    if (id < 0 || id >= Direction.values().length) return false;

    Direction dir = Direction.values()[id];

    if (!remote) {
      blockEntity.cycleTankType(dir);

      // Update DataSlot to sync this change to client
      this.fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();

      // Marks the block entity dirty so the new side configuration is saved with the chunk.
      blockEntity.setChanged();
      industraialendgameexpansion.LOGGER.info("Server: Tank type updated for side " + dir + " to "
              + fluidSideConfigOrdinals[dir.ordinal()]);
    } else {
      industraialendgameexpansion.LOGGER.warn("Ignoring clickMenuButton on client side.");
    }

    return true;
  }




  // Get current amounts for display
  public int getSlurryAmount() {
    return slurryAmount;
  }

  public int getSludgeAmount() {
    return sludgeAmount;
  }

  public int getEnergyAmount() {
    return energyAmount;
  }

  public int getEnergySize() {
    return blockEntity.getEnergySize();
  }

  // Crafting progress
  public boolean isCrafting() {
    return blockEntity.getprog() > 0;
  }

  public int getScaledProgress() {
    int progress = blockEntity.getprog();
    int maxprog = blockEntity.getMaxprogress();
    int psize = 24;
    // Maps progress onto the 24-pixel arrow width. For example, progress 30 of 120 gives 30 * 24 /
    // 120 = 6 px. A zero maximum or zero progress returns 0 and avoids dividing by zero.
    return maxprog != 0 && progress != 0 ? progress * psize / maxprog : 0;
  }

  @Override
  public void broadcastChanges() {
    // Sends changed item slots and data slots, including the side-ordinal slots, to the client
    // first.
    super.broadcastChanges(); // sends DataSlot updates automatically

    for (Direction dir : Direction.values()) {
      int index = dir.ordinal();
      // Each stored ordinal must be a valid TankType index, otherwise values() throws here on
      // every broadcast.
      CoalHydrogenationChamberEntity.TankType slotType = CoalHydrogenationChamberEntity.TankType.values()[fluidSideConfigOrdinals[index]];

      // Only calls setTankType when the array and the block entity's map disagree, so an unchanged
      // side triggers no write.
      if (blockEntity.fluidSideConfig.get(dir) != slotType) {
        blockEntity.setTankType(dir, slotType);
      }
    }
  }

  @Override
  public ItemStack quickMoveStack(Player player, int index) {
    // Shift-clicking any slot moves nothing.
    return ItemStack.EMPTY; // Default: no item movement
  }

  @Override
  public boolean stillValid(Player player) {
    // Check if the player is within 8 blocks of the block entity
    if (player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5, blockEntity.getBlockPos().getY() + 0.5, blockEntity.getBlockPos().getZ() + 0.5) > 64) {
      return false;
    }

    // Also closes the menu once the block at that position is no longer the chamber block.
    return level.getBlockState(blockEntity.getBlockPos()).getBlock() == ModBlocks.COAL_HYDROGENATION_BLOCK.get();
  }
  @Nullable
  public MyChemical getSlurryChemical() {
    // A negative id is the empty-tank marker sent by the slurry DataSlot.
    if (slurryFluidId < 0) {
      return null;
    }
    return MyChemicalRegistry.getChemical(slurryFluidId);
  }
  // Add the player's inventory slots to the menu
  private void addPlayerInventory(Inventory playerInventory) {
    // Player's main inventory (3 rows of 9 slots)
    for (int i = 0; i < 3; ++i) {
      for (int j = 0; j < 9; ++j) {
        // The +9 skips hotbar indexes 0–8. For example, row 1, column 2 is inventory index 20,
        // drawn at (44, 102).
        this.addSlot(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
      }
    }
  }

  // Add player's hotbar slots (9 slots)
  private void addPlayerHotbar(Inventory playerInventory) {
    for (int i = 0; i < 9; ++i) {
      this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 142)); // 142 is the Y position
    }
  }
}
