// Stand-in for Mekanism: a transmitter block (tube, transporter), making its block entity.
package mekanism.common.block.transmitter;

import mekanism.common.tile.transmitter.TileEntityTransmitter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockTransmitter extends Block implements EntityBlock {
    private final BlockEntityType.BlockEntitySupplier<? extends TileEntityTransmitter> factory;

    public BlockTransmitter(BlockEntityType.BlockEntitySupplier<? extends TileEntityTransmitter> factory) {
        super(BlockBehaviour.Properties.of().noOcclusion());
        this.factory = factory;
    }

    @Override
    public TileEntityTransmitter newBlockEntity(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }
}
