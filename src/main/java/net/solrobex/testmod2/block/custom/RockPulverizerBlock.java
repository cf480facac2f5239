package net.solrobex.testmod2.block.custom;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The registered rock pulverizer. Ticker, menu and block entity all come from
 * BaseRockPulverizerBlock, with RockPulverizerVariant.DEFAULT.
 */
public class RockPulverizerBlock extends BaseRockPulverizerBlock {

    /**
     * The base CODEC is typed to BaseRockPulverizerBlock, so this class decodes through its own.
     */
    public static final MapCodec<RockPulverizerBlock> CODEC = BlockBehaviour.simpleCodec(RockPulverizerBlock::new);

    public RockPulverizerBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }
}
