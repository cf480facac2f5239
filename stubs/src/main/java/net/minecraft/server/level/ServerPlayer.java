// Stand-in for Minecraft: the server's player. Opening a menu builds the server menu here and, through the
// connected client (if any), the client menu and its screen; menu changes reach the client menu directly.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;
    @Nullable
    private ClientPacketListener client;

    private final ContainerSynchronizer synchronizer = new ContainerSynchronizer() {
        @Override
        public void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] initialData) {
            AbstractContainerMenu remote = remoteMenu(menu);
            if (remote == null) return;
            remote.initializeContents(menu.incrementStateId(), items, carried);
            for (int i = 0; i < initialData.length; i++) remote.setData(i, initialData[i]);
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            AbstractContainerMenu remote = remoteMenu(menu);
            if (remote != null) remote.setItem(slot, menu.incrementStateId(), stack);
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            AbstractContainerMenu remote = remoteMenu(menu);
            if (remote != null) remote.setCarried(stack);
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            AbstractContainerMenu remote = remoteMenu(menu);
            if (remote != null) remote.setData(id, value);
        }
    };

    /** A player on the server side; it joins its level's player list (the stand-in has no player list). */
    public ServerPlayer(Level level, String name) {
        super(level, name);
        level.players().add(this);
        inventoryMenu.setSynchronizer(synchronizer);
    }

    /** The client menu with the same container id, if a client is connected and has it open. */
    @Nullable
    private AbstractContainerMenu remoteMenu(AbstractContainerMenu menu) {
        if (client == null || client.getPlayer() == null) return null;
        AbstractContainerMenu remote = client.getPlayer().containerMenu;
        return remote != null && remote.containerId == menu.containerId ? remote : null;
    }

    /** Links this player to the client that plays it (Minecraft.connect does this). */
    public void setClientConnection(@Nullable ClientPacketListener client) { this.client = client; }

    /** Opens the menu with the block position as the extra data the client factory reads. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> buf.writeBlockPos(pos));
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
        extraDataWriter.accept(extraData);
        containerMenu = menu;
        if (client != null) {
            byte[] bytes = new byte[extraData.readableBytes()];
            extraData.readBytes(bytes);
            client.handleOpenScreen(menu.getType(), menu.containerId, provider.getDisplayName(), bytes);
        }
        menu.setSynchronizer(synchronizer);
        return OptionalInt.of(menu.containerId);
    }

    /** Closes the open menu here and on the client. */
    @Override
    public void closeContainer() {
        int id = containerMenu.containerId;
        doCloseContainer();
        if (client != null) client.handleContainerClose(id);
    }

    /** Closes the open menu on the server only (what a client's close request does). */
    public void doCloseContainer() {
        containerMenu.removed(this);
        inventoryMenu.broadcastChanges();
        containerMenu = inventoryMenu;
    }

    /** A server tick for the player: closes a menu that is no longer valid, else sends its changes. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
            closeContainer();
        }
        containerMenu.broadcastChanges();
    }

}
