package net.solrobex.testmod2.multiblock;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.solrobex.testmod2.TestSupport;

/**
 * Set-up for the multiblock tests: a started mod, a server level paired with a client level, the
 * cube structures built around their controller, a connected player, and the ticks that run them.
 */
final class Multiblocks {
    /** Every structure check in the controllers runs once per this many ticks. */
    static final int CHECK_INTERVAL = 20;

    private Multiblocks() {
    }

    /** A fresh server level with its client level, after the mod has started. */
    static Level world() {
        Level server = TestSupport.level();
        server.setClientLevel(new Level(true));
        return server;
    }

    /**
     * Fills the cube of the given radius around centre with casing and puts the controller at its
     * centre. Ports then replace casing cells through {@link #put}.
     */
    static void cube(Level level, BlockPos centre, int radius, Block controller, Block casing) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    put(level, centre.offset(x, y, z), casing.defaultBlockState());
                }
            }
        }
        put(level, centre, controller.defaultBlockState());
    }

    static void put(Level level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** What a pipe or cable on the north face of pos gets. */
    static <T> T cap(Level level, BlockCapability<T, Direction> capability, BlockPos pos) {
        return level.getCapability(capability, pos, Direction.NORTH);
    }

    /** A player standing at pos on the server, joined by its client. */
    static ServerPlayer player(Level level, BlockPos pos) {
        ServerPlayer player = new ServerPlayer(level, "builder");
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        Minecraft.getInstance().connect(player, level.getClientLevel());
        return player;
    }

    /** The player uses the block at pos with an empty hand, as a right click does on the server. */
    static void use(Level level, BlockPos pos, ServerPlayer player) {
        level.getBlockState(pos).useWithoutItem(level, player,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }
}
