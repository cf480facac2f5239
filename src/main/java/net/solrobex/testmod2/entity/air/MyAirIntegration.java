/*
 * Per-tick hook that takes the place of the air handler's built-in venting.
 */
package net.solrobex.testmod2.entity.air;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface MyAirIntegration {

    /**
     * Tick custom del blocco.
     */
    void tick(BlockEntity owner);
}
