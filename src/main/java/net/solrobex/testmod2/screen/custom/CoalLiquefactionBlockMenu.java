/*
 * Links a coal liquefaction block entity to its client screen and keeps the two in step. The
 * buffer constructor reads a block position and looks up the block entity there, then hands off to
 * the shared constructor. That constructor registers data slots that carry per-side tank ordinals,
 * tank and energy amounts, fluid and chemical registry ids and progress into the client's public
 * fields. A side button click with a Direction ordinal cycles that side's tank type on the server
 * and writes the new ordinal into the shared array. broadcastChanges then copies any ordinal that
 * differs back into the block entity's tank-type map.
 */
package net.solrobex.testmod2.screen.custom;

import net.solrobex.testmod2.block.ModBlocks;
import net.solrobex.testmod2.chemical.MyChemicalRegistry;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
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
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

public class CoalLiquefactionBlockMenu extends AbstractContainerMenu implements ISideConfigMenu {
	public final CoalLiquefactionEntity blockEntity;
	public final Level level;
	/**
	 * Holds one TankType ordinal per Direction, indexed by Direction.ordinal().
	 */
	private final int[] fluidSideConfigOrdinals;

	@Override
	public int[] getFluidSideConfigOrdinals() {
		return fluidSideConfigOrdinals;
	}
	//Tank-related fields present in both inner menu and screen, used as ints in order to sync them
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
	/**
	 * Raw registry ids, not names; the screen turns them back into a fluid or chemical for its
	 * tooltips.
	 */
	public int waterFluidId;
	public int slurryFluidId;
	public int sludgeFluidId;

	public CoalLiquefactionBlockMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
		this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
	}

	public CoalLiquefactionBlockMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
		super((MenuType) ModMenuTypes.COAL_LIQUEFACTION_MENU.get(), containerId);
		this.blockEntity = ((CoalLiquefactionEntity) blockEntity);
		this.level = inv.player.level();

		industraialendgameexpansion.LOGGER.info("Creating Coal Liquefaction menu");

		// ⬇️ Mirror the block entity's tracked ordinals
		this.fluidSideConfigOrdinals = this.blockEntity.fluidSideConfigOrdinals;

		industraialendgameexpansion.LOGGER.info("Coal Liquefaction ordinals loaded");
		// The client and the server must add data slots in this same order, because slots are
		// matched by their position.
		for (Direction dir : Direction.values()) {
			final int index = dir.ordinal();
			this.addDataSlot(new DataSlot() {
				@Override
				public int get() {
					return fluidSideConfigOrdinals[index];
				}

				@Override
				public void set(int value) {
					// The value must be a valid TankType ordinal, or indexing values() throws.
					CoalLiquefactionEntity.TankType newType = CoalLiquefactionEntity.TankType.values()[value];
					industraialendgameexpansion.LOGGER.info("[DataSlot.set] Coal Liquefaction side {} updated to tank type {}", dir, newType);
					fluidSideConfigOrdinals[dir.ordinal()] = value;
				}
			});
		}
		this.addDataSlot(new DataSlot() {
			@Override
			public int get() {
				return CoalLiquefactionBlockMenu.this.blockEntity.getWaterInputAmount();
			}

			@Override
			public void set(int value) {
				waterInputAmount = value;
			}
		});

		this.addDataSlot(new DataSlot() {
			@Override
			public int get() {
				return CoalLiquefactionBlockMenu.this.blockEntity.getSlurryAmount();
			}

			@Override
			public void set(int value) {
				slurryAmount = value;
			}
		});

		this.addDataSlot(new DataSlot() {
			@Override
			public int get() {
				return CoalLiquefactionBlockMenu.this.blockEntity.getSludgeAmount();
			}

			@Override
			public void set(int value) {
				sludgeAmount = value;
			}
		});

		this.addDataSlot(new DataSlot() {
			@Override
			public int get() {
				return CoalLiquefactionBlockMenu.this.blockEntity.getEnergyAmount();
			}

			@Override
			public void set(int value) {
				energyAmount = value;
			}
		});

		this.addDataSlot(new DataSlot() {
			@Override
			public int get() {
				// Besides returning the id, the server-side call also stores it in waterFluidId.
				return waterFluidId = BuiltInRegistries.FLUID.getId(CoalLiquefactionBlockMenu.this.blockEntity.getWaterFluid().getFluid());
			}

			@Override
			public void set(int value) {
				waterFluidId = value;
			}
		});

		this.addDataSlot(new DataSlot() {
			@Override
			public int get() {
				// Slurry is a chemical, so its id comes from MyChemicalRegistry rather than the
				// fluid registry.
				return slurryFluidId = MyChemicalRegistry.getId(CoalLiquefactionBlockMenu.this.blockEntity.getSlurryFluid().getChemical());
			}

			@Override
			public void set(int value) {
				slurryFluidId = value;
			}
		});

		this.addDataSlot(new DataSlot() {
			@Override
			public int get() {
				return sludgeFluidId = BuiltInRegistries.FLUID.getId(CoalLiquefactionBlockMenu.this.blockEntity.getSludgeFluid().getFluid());
			}

			@Override
			public void set(int value) {
				sludgeFluidId = value;
			}
		});
		industraialendgameexpansion.LOGGER.info("Processing Coal Liquefaction inventory");
		// On the client, set writes straight into the block entity's progress, which is why
		// isCrafting and getScaledProgress read the block entity instead of a field.
		this.addDataSlot(new DataSlot() {
			@Override
			public int get() {
				return ((CoalLiquefactionEntity) blockEntity).getprog();
			}

			@Override
			public void set(int value) {
				((CoalLiquefactionEntity) blockEntity).setProgress(value);
			}
		});

		// Player slots go first (menu indices 0–35), so the two machine slots added below become
		// menu indices 36 and 37.
		addPlayerInventory(inv);
		addPlayerHotbar(inv);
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

	/**
	 * Works only on the server. id is expected to be a Direction ordinal from 0 to 5, because it
	 * indexes Direction.values() directly.
	 */
	@Override
	public void clickedMenuButton(int id) {
		final boolean isServerSide = !level.isClientSide;
		industraialendgameexpansion.LOGGER.info("Coal Liquefaction clickedMenuButton called with id {}. ServerSide? {}", id, isServerSide);

		if (!isServerSide) {
			industraialendgameexpansion.LOGGER.warn("Coal Liquefaction clickedMenuButton called on client side!");
			return;
		}

		Direction dir = Direction.values()[id];

		blockEntity.cycleTankType(dir);
		// Refreshes the shared ordinal from the block entity's new tank type so the next sync
		// sends the cycled value.
		fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();

		broadcastChanges();

		industraialendgameexpansion.LOGGER.info("Coal Liquefaction tank updated: {} -> {}", dir, blockEntity.getTankType(dir));
	}

	@Override
	public boolean clickMenuButton(Player player, int id) {
		boolean isServerSide = !player.level().isClientSide;

		industraialendgameexpansion.LOGGER.info("Coal Liquefaction clickMenuButton triggered. ID: {}, Player: {}, ServerSide: {}",
				id, player.getName().getString(), isServerSide);

		// Ids outside the six directions return false; every other id returns true, even on the
		// client where nothing changes.
		if (id < 0 || id >= Direction.values().length) return false;

		Direction dir = Direction.values()[id];

		if (isServerSide) {
			blockEntity.cycleTankType(dir);
			fluidSideConfigOrdinals[dir.ordinal()] = blockEntity.getTankType(dir).ordinal();
			// Marks the block entity changed so the new side setting is saved with it.
			blockEntity.setChanged();
			industraialendgameexpansion.LOGGER.info("Server: Coal Liquefaction tank type updated for side {} to {}", dir, fluidSideConfigOrdinals[dir.ordinal()]);
		} else {
			industraialendgameexpansion.LOGGER.warn("Ignoring Coal Liquefaction clickMenuButton on client side.");
		}

		return true;
	}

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

	public boolean isCrafting() {
		return blockEntity.getprog() > 0;
	}

	/**
	 * Scales progress to the 24-pixel arrow width; for example, progress 30 of 120 gives 30*24/120
	 * = 6. A zero maximum or zero progress returns 0, which also avoids dividing by zero.
	 */
	public int getScaledProgress() {
		int progress = this.blockEntity.getprog();
		int maxprog = this.blockEntity.getMaxprogress();
		int psize = 24;
		return maxprog != 0 && progress != 0 ? progress * psize / maxprog : 0;
	}

	@Override
	public void broadcastChanges() {
		// Runs the normal slot and data sync first, then turns each ordinal back into a TankType
		// and writes it to the block entity only where the enum map differs.
		super.broadcastChanges();
		for (Direction dir : Direction.values()) {
			int index = dir.ordinal();
			CoalLiquefactionEntity.TankType slotType = CoalLiquefactionEntity.TankType.values()[fluidSideConfigOrdinals[index]];
			if (blockEntity.fluidSideConfig.get(dir) != slotType) {
				blockEntity.setTankType(dir, slotType);
			}
		}
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// Shift-clicking moves nothing, because the method always returns an empty stack.
		return ItemStack.EMPTY;
	}

	@Override
	public boolean stillValid(Player player) {
		// 64 is the squared distance, so the player must stay within 8 blocks of the block's
		// centre.
		if (player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5,
				blockEntity.getBlockPos().getY() + 0.5,
				blockEntity.getBlockPos().getZ() + 0.5) > 64) {
			return false;
		}

		Block block = this.level.getBlockState(blockEntity.getBlockPos()).getBlock();
		// Also closes the menu once the block at that position is no longer the coal liquefaction
		// block.
		return block == ModBlocks.COAL_LIQUEFACTION_BLOCK.get();
	}

	private void addPlayerInventory(Inventory playerInventory) {
		for (int i = 0; i < 3; ++i) {
			for (int l = 0; l < 9; ++l) {
				// Maps rows to main inventory indices 9–35; for example, i=1 and l=2 gives index
				// 20, drawn at (44, 102).
				this.addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
			}
		}
	}

	private void addPlayerHotbar(Inventory playerInventory) {
		for (int i = 0; i < 9; ++i) {
			// Hotbar indices 0–8 sit in one row at y=142, below the three main rows.
			this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
		}
	}

}
