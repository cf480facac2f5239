// Stand-in for PneumaticCraft: something a manometer can read.
package me.desht.pneumaticcraft.api.tileentity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public interface IManoMeasurable {
    /** Adds the lines a manometer shows for this to messages. */
    void printManometerMessage(Player player, List<Component> messages);
}
