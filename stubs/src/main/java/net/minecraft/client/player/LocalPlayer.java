// Stand-in for Minecraft: the client's own player; closing a menu tells the server through the connection.
package net.minecraft.client.player;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.level.Level;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    @Nullable
    public final ClientPacketListener connection;

    public LocalPlayer(Level level, String name, @Nullable ClientPacketListener connection) {
        super(level, name);
        this.connection = connection;
        level.players().add(this);
    }

    /** Closes the menu here and on the server, and clears the screen. */
    @Override
    public void closeContainer() {
        if (connection != null) connection.sendContainerClose(containerMenu.containerId);
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
