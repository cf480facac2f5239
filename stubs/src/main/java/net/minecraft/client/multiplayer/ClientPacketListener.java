// Stand-in for Minecraft: the client's connection to the (integrated) server; here a direct link to the ServerPlayer.
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeManager;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;
    @Nullable
    private LocalPlayer player;

    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    public void setPlayer(LocalPlayer player) { this.player = player; }

    @Nullable
    public LocalPlayer getPlayer() { return player; }

    /** The player on the other end (the stand-in's "server connection"). */
    public ServerPlayer getServerPlayer() { return serverPlayer; }

    /** The recipes the server sent: the client level's recipe manager (the server level's before a client level is joined). */
    public RecipeManager getRecipeManager() {
        return minecraft.level != null ? minecraft.level.getRecipeManager() : serverPlayer.level().getRecipeManager();
    }

    public RegistryAccess registryAccess() {
        return minecraft.level != null ? minecraft.level.registryAccess() : serverPlayer.level().registryAccess();
    }

    /** The server opened a menu: build the client menu from the extra data and show its screen. */
    public void handleOpenScreen(MenuType<?> type, int containerId, Component title, byte[] extraData) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(extraData), registryAccess());
        MenuScreens.create(type, minecraft, containerId, title, buf);
    }

    /** The server closed a menu. */
    public void handleContainerClose(int containerId) {
        if (player != null && player.containerMenu != null && player.containerMenu.containerId == containerId) {
            player.clientSideCloseContainer();
        }
    }

    /** The client closed its menu: the server closes the same one. */
    public void sendContainerClose(int containerId) {
        if (serverPlayer.containerMenu.containerId == containerId) {
            serverPlayer.doCloseContainer();
        }
    }
}
