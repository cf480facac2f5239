// Stand-in for Minecraft: a player: name, inventory, the menu it has open, reach checks and system messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final List<Component> systemMessages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.BLOCK_INTERACTION_RANGE)
                .add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public Inventory getInventory() { return inventory; }

    /**
     * Reads the creative-building ability here, unlike Minecraft, where a server player's
     * isCreative comes from its game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }

    @Override public Component getName() { return Component.literal(name); }

    public String getScoreboardName() { return name; }

    /**
     * A fixed standing value here, unlike Minecraft, where a player's eye height follows its pose
     * and is lower when crouching or swimming.
     */
    @Override public float getEyeHeight() { return 1.62F; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }

    /** True when the block is within reach (its box closer to the eyes than range + extra). */
    public boolean canInteractWithBlock(BlockPos pos, double extraRange) {
        double range = blockInteractionRange() + extraRange;
        double ex = getX(), ey = getY() + getEyeHeight(), ez = getZ();
        double dx = Math.max(Math.max(pos.getX() - ex, ex - (pos.getX() + 1)), 0.0);
        double dy = Math.max(Math.max(pos.getY() - ey, ey - (pos.getY() + 1)), 0.0);
        double dz = Math.max(Math.max(pos.getZ() - ez, ez - (pos.getZ() + 1)), 0.0);
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    /** Shows a message to this player; the stand-in keeps them for reading back. */
    public void sendSystemMessage(Component message) { systemMessages.add(message); }

    public void closeContainer() { containerMenu = inventoryMenu; }
}
