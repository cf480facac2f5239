// Stand-in for Minecraft: the client: its player, level, open screen, font and connection (no window is opened).
package net.minecraft.client;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public LocalPlayer player;
    @Nullable
    public Level level;
    @Nullable
    public Screen screen;
    public final Font font = new Font();
    @Nullable
    private ClientPacketListener connection;
    private final BlockColors blockColors = new BlockColors();
    private final Window window = new Window(854, 480, 2);

    protected Minecraft() {}

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    @Nullable
    public ClientPacketListener getConnection() { return connection; }

    public BlockColors getBlockColors() { return blockColors; }

    /** Shows the screen (null closes the current one): the old screen is removed, the new one is built by init. */
    public void setScreen(@Nullable Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null && old != screen) old.removed();
        if (screen != null) {
            screen.added();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** A client tick: the open screen ticks. */
    public void tick() {
        if (screen != null) screen.tick();
    }

    /**
     * The host's part: joins the server player's game as this client, with a LocalPlayer of the same name in the
     * client level, and makes the connection between them.
     */
    public LocalPlayer connect(ServerPlayer serverPlayer, Level clientLevel) {
        ClientPacketListener listener = new ClientPacketListener(this, serverPlayer);
        this.level = clientLevel;
        LocalPlayer localPlayer = new LocalPlayer(clientLevel, serverPlayer.getScoreboardName(), listener);
        localPlayer.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        listener.setPlayer(localPlayer);
        serverPlayer.setClientConnection(listener);
        this.connection = listener;
        this.player = localPlayer;
        return localPlayer;
    }

    /** Leaves the game: no screen, player, level or connection. */
    public void disconnect() {
        setScreen(null);
        if (connection != null) connection.getServerPlayer().setClientConnection(null);
        connection = null;
        player = null;
        level = null;
    }
}
