// Stand-in for Minecraft: a world. Client or server side, its registries and its recipes; block states and block
// entities by position, the block entities' tickers, game time, players and other entities, and (on a server level)
// an optional paired client level that receives block updates.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level implements BlockGetter {
    /** The recipe files, read once (as a server reads its data packs at start) and shared by every level. */
    private static RecipeManager loadedRecipes;
    public final boolean isClientSide;
    private RecipeManager recipeManager;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final List<BlockEntity> freshBlockEntities = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    @Nullable
    private Level clientLevel;

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

    public RecipeManager getRecipeManager() {
        if (recipeManager == null) recipeManager = loadedRecipes();
        return recipeManager;
    }

    private static synchronized RecipeManager loadedRecipes() {
        if (loadedRecipes == null) loadedRecipes = RecipeManager.load();
        return loadedRecipes;
    }

    public void setRecipeManager(RecipeManager recipeManager) { this.recipeManager = recipeManager; }

    // ---- pairing ----

    /**
     * Pairs a client level with this server level. Like a joining client receiving the chunks, the client level gets
     * every block placed so far and each block entity's getUpdateTag (through handleUpdateTag); after that,
     * sendBlockUpdated keeps it up to date.
     */
    public void setClientLevel(@Nullable Level clientLevel) {
        if (clientLevel != null && (isClientSide || !clientLevel.isClientSide)) {
            throw new IllegalArgumentException("A client level is paired with a server level");
        }
        this.clientLevel = clientLevel;
        if (clientLevel == null) return;
        for (Map.Entry<BlockPos, BlockState> entry : new ArrayList<>(states.entrySet())) {
            clientLevel.setBlock(entry.getKey(), entry.getValue(), 0);
        }
        for (BlockEntity serverBe : getBlockEntities()) {
            BlockEntity clientBe = clientLevel.getBlockEntity(serverBe.getBlockPos());
            if (clientBe != null) clientBe.handleUpdateTag(serverBe.getUpdateTag(registryAccess()), clientLevel.registryAccess());
        }
    }

    @Nullable
    public Level getClientLevel() { return clientLevel; }

    // ---- blocks ----

    public boolean isLoaded(BlockPos pos) { return true; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /**
     * Puts the state at pos. The old state's onRemove runs (which drops the block entity when the block changes), then
     * the new state's onPlace; a block entity block gets its block entity from newBlockEntity (or keeps the one it has,
     * which then sees the new state) and its ticker from getTicker. Flag 2 sends the change to clients, flag 1 tells
     * the neighbours. Returns false when nothing changed.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) states.remove(pos); else states.put(pos, state);

        boolean sameBlock = old.is(state.getBlock());
        if (!isClientSide) {
            old.onRemove(this, pos, state, false);
        } else if (!sameBlock && old.hasBlockEntity()) {
            removeBlockEntity(pos);
        }
        if (getBlockState(pos) != state) return true; // onRemove put something else here
        if (!isClientSide) state.onPlace(this, pos, old, false);

        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
                updateTicker(be);
            }
        }

        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, old.getBlock());
            if (!isClientSide && state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, state.getBlock());
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    // ---- block entities ----

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    /** Adds the block entity at its position (replacing and removing any other); its onLoad runs on the next tick. */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity previous = blockEntities.put(pos, blockEntity);
        if (previous != null && previous != blockEntity) previous.setRemoved();
        updateTicker(blockEntity);
        freshBlockEntities.add(blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        tickers.remove(pos);
        if (be != null) {
            freshBlockEntities.remove(be);
            be.setRemoved();
        }
    }

    @SuppressWarnings("unchecked")
    private void updateTicker(BlockEntity be) {
        BlockState state = be.getBlockState();
        BlockEntityTicker<BlockEntity> ticker = state.getBlock() instanceof EntityBlock entityBlock
                ? entityBlock.getTicker(this, state, (BlockEntityType<BlockEntity>) be.getType())
                : null;
        if (ticker == null) tickers.remove(be.getBlockPos()); else tickers.put(be.getBlockPos(), ticker);
    }

    /** All block entities in this level, in the order they were added. */
    public List<BlockEntity> getBlockEntities() { return List.copyOf(blockEntities.values()); }

    /** The stand-in's chunk bookkeeping: a block entity's data changed and should be saved. Nothing to do here. */
    public void blockEntityChanged(BlockPos pos) {}

    /**
     * One game tick: advances the game time, runs onLoad of block entities added since the last tick, then every kept
     * ticker once (a block entity removed meanwhile is skipped).
     */
    public void tickBlockEntities() {
        gameTime++;
        if (!freshBlockEntities.isEmpty()) {
            List<BlockEntity> fresh = new ArrayList<>(freshBlockEntities);
            freshBlockEntities.clear();
            for (BlockEntity be : fresh) {
                if (!be.isRemoved()) be.onLoad();
            }
        }
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> entry : new ArrayList<>(tickers.entrySet())) {
            BlockPos pos = entry.getKey();
            BlockEntity be = blockEntities.get(pos);
            if (be == null || be.isRemoved() || tickers.get(pos) != entry.getValue()) continue;
            entry.getValue().tick(this, pos, be.getBlockState(), be);
        }
    }

    public long getGameTime() { return gameTime; }

    // ---- updates ----

    /**
     * Sends the block at pos to the paired client level, if any: the client gets the new state (making its own block
     * entity as needed) and the block entity's data, through its update packet (onDataPacket) or, when there is none
     * and the client block entity is new, through getUpdateTag/handleUpdateTag.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Level client = clientLevel;
        if (client == null || isClientSide) return;
        BlockState serverState = getBlockState(pos);
        BlockEntity clientBefore = client.getBlockEntity(pos);
        client.setBlock(pos, serverState, flags & ~Block.UPDATE_CLIENTS);
        BlockEntity serverBe = getBlockEntity(pos);
        BlockEntity clientBe = client.getBlockEntity(pos);
        if (serverBe == null || clientBe == null) return;
        Packet<?> packet = serverBe.getUpdatePacket();
        if (packet instanceof ClientboundBlockEntityDataPacket dataPacket) {
            clientBe.onDataPacket(dataPacket, client.registryAccess());
        } else if (clientBe != clientBefore) {
            clientBe.handleUpdateTag(serverBe.getUpdateTag(registryAccess()), client.registryAccess());
        }
    }

    /** Tells the six neighbours of pos that the block there (sourceBlock) changed. */
    public void updateNeighborsAt(BlockPos pos, Block sourceBlock) {
        for (Direction direction : Direction.values()) {
            neighborChanged(pos.relative(direction), sourceBlock, pos);
        }
    }

    /** Tells the block at pos that its neighbour at fromPos (now sourceBlock) changed. */
    public void neighborChanged(BlockPos pos, Block sourceBlock, BlockPos fromPos) {
        if (isClientSide) return;
        getBlockState(pos).handleNeighborChanged(this, pos, sourceBlock, fromPos, false);
    }

    /** For comparators reading the block at pos; tells the four horizontal neighbours. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        for (Direction direction : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            BlockPos neighbor = pos.relative(direction);
            if (states.containsKey(neighbor)) neighborChanged(neighbor, block, pos);
        }
    }

    // ---- capabilities ----

    /** The capability at pos through the providers registered in RegisterCapabilitiesEvent; null when none answers. */
    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable BlockState state,
                                  @Nullable BlockEntity blockEntity, C context) {
        return capability.getCapability(this, pos, state, blockEntity, context);
    }

    /** The stand-in keeps no capability caches: every getCapability asks the providers again, so nothing to drop. */
    public void invalidateCapabilities(BlockPos pos) {}

    // ---- players and entities ----

    /** The players in this level; the live list (add a player to put it in the level). */
    public List<Player> players() { return players; }

    /** Adds the entity (made for this level) to this level. */
    public boolean addFreshEntity(Entity entity) {
        if (entity.level() != this) throw new IllegalArgumentException(entity + " was made for another level");
        entities.add(entity);
        return true;
    }

    /** The entities added with addFreshEntity and not discarded since. */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::isRemoved);
        return Collections.unmodifiableList(new ArrayList<>(entities));
    }
}
