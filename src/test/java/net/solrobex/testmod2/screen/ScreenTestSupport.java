package net.solrobex.testmod2.screen;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A machine in a server level paired with a client level, played by one player connected through the
 * client (Minecraft.getInstance()). Tests end with {@link #leave()} so the global client holds no screen,
 * player or connection for the next test class.
 */
final class ScreenTestSupport {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    record Game(Level server, Level client, ServerPlayer player) {
        <T> T serverEntity(Class<T> type) {
            return type.cast(server.getBlockEntity(POS));
        }

        /** One game tick: the machines run, then the player's open menu sends its changes to the client. */
        void tick() {
            server.tickBlockEntities();
            player.tick();
            Minecraft.getInstance().tick();
        }
    }

    private ScreenTestSupport() {
    }

    /** Places the block at POS (the mod is started) and connects a player standing two blocks south of it. */
    static Game place(Block block) {
        Level server = new Level(false);
        Level client = new Level(true);
        server.setClientLevel(client);
        server.setBlock(POS, block.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = new ServerPlayer(server, "Dev");
        player.moveTo(POS.getX() + 0.5, POS.getY(), POS.getZ() + 2.5, 180.0F, 0.0F);
        Minecraft.getInstance().connect(player, client);
        return new Game(server, client, player);
    }

    /** The player uses the block with an empty hand, as a right click on its south face does. */
    static void use(Game game) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(POS), Direction.SOUTH, POS, false);
        game.player().gameMode.useItemOn(game.player(), game.server(), ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit);
    }

    static <T extends Screen> T screen(Class<T> type) {
        return assertInstanceOf(type, Minecraft.getInstance().screen);
    }

    static GuiGraphics render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0.0F);
        return graphics;
    }

    /** Clicks the centre of the screen's button whose label starts with the given text. */
    static void press(Screen screen, String label) {
        for (GuiEventListener child : screen.children()) {
            if (child instanceof Button button && button.getMessage().getString().startsWith(label)) {
                screen.mouseClicked(button.getX() + button.getWidth() / 2.0, button.getY() + button.getHeight() / 2.0, 0);
                return;
            }
        }
        throw new AssertionError("No button \"" + label + "\" on " + screen.getClass().getSimpleName());
    }

    static void leave() {
        Minecraft.getInstance().disconnect();
    }
}
