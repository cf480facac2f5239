/*
 * Controls a multiblock that burns fuel from a tank to fill an air store. Each server tick
 * advances a timer that re-checks the structure every 20 ticks. While the last check found the
 * structure valid, the tick drains one fuel-specific portion of the tank, adds up to 4000 air to
 * the MyAirHandler, and then ticks the handler. The handler is given getPressurePortPositions to
 * find port block entities in the surrounding 3x3x3 cube. Formation state, the one-slot inventory,
 * the tank and the air handler are written to NBT and read back on load.
 */
package net.solrobex.testmod2.entity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.solrobex.testmod2.block.custom.multiblock.pressuregenerator.PressureGeneratorStructure;
import net.solrobex.testmod2.entity.air.MyAirHandler;
import net.solrobex.testmod2.screen.custom.PressureGeneratorMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemStackHandler;

public class PressureGeneratorBlockEntity extends BlockEntity implements MenuProvider {
    
    // Multiblock formation
    private boolean multiblockFormed = false;
    /**
     * Not saved, so after a load the first check comes 20 ticks later.
     */
    private int structureCheckTimer = 0;
    private static final int STRUCTURE_CHECK_INTERVAL = 20; // Check every second
    
    // Air handler for managing air storage like a compressor
    private final MyAirHandler airMachine;
    
    // Getter for air machine
    public MyAirHandler getAirMachine() {
        return airMachine;
    }
    
    // Inventory (1 slot)
    public final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };
    
    // Fuel tank (accepts PneumaticCraft fuels and lava)
    public final FluidTank waterTank = new FluidTank(16000,  // 16 buckets  capacity
                                                     fluidStack -> {
                                                                   ResourceLocation id = BuiltInRegistries.FLUID.getKey(fluidStack.getFluid());
                                                                   return id.equals(ResourceLocation.fromNamespaceAndPath("pneumaticcraft", "oil"))
                                                                           || id.equals(ResourceLocation.fromNamespaceAndPath("pneumaticcraft", "kerosene"))
                                                                           || id.equals(ResourceLocation.fromNamespaceAndPath("pneumaticcraft", "lpg"))
                                                                           || id.equals(ResourceLocation.fromNamespaceAndPath("pneumaticcraft", "diesel"))
                                                                           || id.equals(ResourceLocation.fromNamespaceAndPath("pneumaticcraft", "gasoline"))
                                                                           || id.equals(ResourceLocation.fromNamespaceAndPath("minecraft", "lava"));
                                                                 }) {
        @Override
        protected void onContentsChanged() {
            super.onContentsChanged();
            setChanged();
            if (level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    public PressureGeneratorBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.PRESSURE_GENERATOR_BE.get(), pos, blockState);
        
        // Initialize air machine like a compressor:
        // volume 5000, 20 bar max pressure
        this.airMachine = new MyAirHandler(this, 
                5000,      // Internal volume
                20.0f,     // Max pressure in bar
                this::getPressurePortPositions); // Function to get port positions
    }

    /**
     * Function to get pressure port positions for this machine
     */
    private List<BlockPos> getPressurePortPositions(BlockEntity blockEntity) {
        // The result is an empty list when the entity has no level.
        List<BlockPos> portPositions = new ArrayList<>();
        Level level = blockEntity.getLevel();
        if (level == null) return portPositions;

        BlockPos controllerPos = blockEntity.getBlockPos();
        
        // Check all positions in the 3x3x3 multiblock cube around the controller
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    // Skipping the centre leaves 26 neighbouring positions to check for port block
                    // entities.
                    if (x == 0 && y == 0 && z == 0) continue; // Skip controller position
                    
                    BlockPos checkPos = controllerPos.offset(x, y, z);
                    BlockEntity checkEntity = level.getBlockEntity(checkPos);
                    
                    // Check if this is a pressure port
                    if (checkEntity instanceof PressureGeneratorPressurePortBlockEntity) {
                        portPositions.add(checkPos);
                    }
                }
            }
        }
        
        return portPositions;
    }

    // ===== Multiblock Methods =====
    public boolean isMultiblockFormed() {
        return multiblockFormed;
    }
    
    public void setMultiblockFormed(boolean formed) {
        // Only a real change marks the entity dirty and logs the formed or broken event.
        if (this.multiblockFormed != formed) {
            this.multiblockFormed = formed;
            setChanged();

            if (level != null && !level.isClientSide) {
                System.out.println("[PressureGenerator] Multiblock " + (formed ? "formed" : "broken") + " at "
                        + String.valueOf(worldPosition));
            }
        }
    }

    // ===== Ticking Logic =====
    public static void tick(Level level, BlockPos pos, BlockState state, PressureGeneratorBlockEntity blockEntity) {
        if (level.isClientSide) return;
        
        // Periodic structure check
        blockEntity.structureCheckTimer++;
        // The structure is checked on every 20th server tick; between checks the last result
        // decides whether the machine works.
        if (blockEntity.structureCheckTimer >= STRUCTURE_CHECK_INTERVAL) {
            blockEntity.structureCheckTimer = 0;
            boolean structureValid = PressureGeneratorStructure.isValid(level, pos);
            blockEntity.setMultiblockFormed(structureValid);
        }
        
        // Only operate if multiblock is formed
        if (!blockEntity.multiblockFormed) return;
        
        // Burn fuel from the tank to generate air
        // Amount of fuel consumed per operation depends on the fluid
        int fluidPerOperation = blockEntity.getFuelBurnAmount(blockEntity.waterTank.getFluid().getFluid());
        
        int airPerOperation = 4000; // Base air amount per operation
        
        // Check how much air is already stored
        int currentAir = blockEntity.airMachine.getAir();
        // Capacity is volume times max pressure, rounded; for example a volume of 5000 and 20 bar
        // give 100000.
        int maxAir = Math.round(blockEntity.airMachine.getVolume() * blockEntity.airMachine.maxPressure());
        int availableAirSpace = Math.max(0, maxAir - currentAir);

        // Only generate air if there's space available and a burnable fuel is present
        if (availableAirSpace > 0 && fluidPerOperation > 0
                && blockEntity.waterTank.getFluidAmount() >= fluidPerOperation) {
            // Calculate how much air we can add (limited by available space)
            int airToAdd = Math.min(airPerOperation, availableAirSpace);
            
            // Consume the fuel
            blockEntity.waterTank.drain(fluidPerOperation, IFluidHandler.FluidAction.EXECUTE);
            
            // Add air directly to air machine's storage (not as pressure)
            blockEntity.airMachine.addAir(airToAdd);
        }
        
        // Runs on every tick while the structure is formed, whether or not fuel burned this tick.
        blockEntity.airMachine.tick();
    }

    // ===== NBT Save/Load =====
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putBoolean("MultiblockFormed", multiblockFormed);
        tag.put("Inventory", inventory.serializeNBT(provider));
        tag.put("WaterTank", waterTank.writeToNBT(provider, new CompoundTag()));
        // The air handler writes its own stored air into a nested tag.
        tag.put("AirMachine", airMachine.serializeNBT());
        // Air machine handles its own air storage serialization
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // A missing key reads as false, so a machine loaded without this key stays idle until a
        // check finds the structure valid.
        multiblockFormed = tag.getBoolean("MultiblockFormed");
        if (tag.contains("Inventory")) {
            inventory.deserializeNBT(provider, tag.getCompound("Inventory"));
        }
        if (tag.contains("WaterTank")) {
            waterTank.readFromNBT(provider, tag.getCompound("WaterTank"));
        }
        if (tag.contains("AirMachine")) {
            airMachine.deserializeNBT(tag.getCompound("AirMachine"));
        }
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public IFluidHandler getFluidHandler() {
        return waterTank;
    }

    // ===== Fuel Burn Amount Helper Method =====
    private int getFuelBurnAmount(Fluid fluid) {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(fluid);
        // Returns the amount drained per operation for each accepted fuel, for example 80 for
        // kerosene; any other fluid gives 0.
        return switch (id.toString()) {
            case "minecraft:lava" -> 300;
            case "pneumaticcraft:oil" -> 300;
            case "pneumaticcraft:kerosene" -> 80;
            case "pneumaticcraft:lpg" -> 150;
            case "pneumaticcraft:diesel" -> 100;
            case "pneumaticcraft:gasoline" -> 200;
            default -> 0;
        };
    }


    // ===== Menu Provider Implementation =====
    @Override
    public Component getDisplayName() {
        return Component.literal("Pressure Generator");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowID, Inventory playerInventory, Player player) {
        return new PressureGeneratorMenu(windowID, playerInventory, this);
    }
}
