// Stand-in for JEI: a 16x16 drawable showing an item stack.
package mezz.jei.runtime;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.world.item.ItemStack;

public record DrawableItemStack(ItemStack stack) implements IDrawable {
}
