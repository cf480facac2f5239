// Stand-in for PneumaticCraft: its capabilities.
package me.desht.pneumaticcraft.api;

import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * PneumaticCraft's own class also has others, e.g. AIR_HANDLER_ITEM.
 */
public final class PNCCapabilities {
    public static final BlockCapability<IAirHandlerMachine, Direction> AIR_HANDLER_MACHINE =
            BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("pneumaticcraft", "air_handler_machine"), IAirHandlerMachine.class);

    private PNCCapabilities() {}
}
