package net.solrobex.testmod2.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

/**
 * Menu operations for machines whose sides can be configured from their screen.
 */
public interface ISideConfigMenu {
    int getSideTankType(Direction side);

    boolean clickMenuButton(Player player, int id);
    
    BlockPos getBlockPos();
    
    int[] getFluidSideConfigOrdinals();
    
    void clickedMenuButton(int id);
}
