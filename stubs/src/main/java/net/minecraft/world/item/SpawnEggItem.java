// Stand-in for Minecraft: a spawn egg: used on a block on the server, it adds a new entity of its type to the level.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<? extends Mob>, SpawnEggItem> BY_ID = new HashMap<>();
    private final int backgroundColor;
    private final int highlightColor;
    @Nullable
    private final EntityType<?> defaultType;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        if (defaultType != null) BY_ID.put(defaultType, this);
    }

    protected EntityType<?> getDefaultType() { return defaultType; }

    public EntityType<?> getType(ItemStack stack) { return getDefaultType(); }

    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        ItemStack stack = context.getItemInHand();
        BlockPos pos = context.getClickedPos();
        Direction face = context.getClickedFace();
        BlockState state = level.getBlockState(pos);
        BlockPos spawnPos = state.getShape(level, pos).isEmpty() ? pos : pos.relative(face);
        // The entity is created and placed directly: unlike Minecraft, a clicked spawner is not
        // set to this type, and the mob gets no spawn setup (finalizeSpawn) before it is added.
        Entity entity = getType(stack).create(level);
        if (entity != null) {
            entity.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, java.util.concurrent.ThreadLocalRandom.current().nextFloat() * 360.0F - 180.0F, 0.0F);
            level.addFreshEntity(entity);
            Player player = context.getPlayer();
            if (player == null || !player.isCreative()) stack.shrink(1);
        }
        return InteractionResult.CONSUME;
    }
}
