package net.solrobex.testmod2.block.custom;

import com.mojang.serialization.MapCodec;

import net.solrobex.testmod2.entity.MagicBlockVariant;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The magic block fixed to MagicBlockVariant.ADVANCED. Ticker, menu and block entity come from
 * BaseMagicBlock, so it uses MAGICBLOCK_BE like magic_block does.
 */
public class AdvancedMagicBlock extends BaseMagicBlock {

    /**
     * The base CODEC would decode to a DEFAULT BaseMagicBlock, so this class decodes through its
     * own.
     */
    public static final MapCodec<AdvancedMagicBlock> CODEC = BlockBehaviour.simpleCodec(AdvancedMagicBlock::new);

    public AdvancedMagicBlock(Properties properties) {
        super(properties, MagicBlockVariant.ADVANCED);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }
}
