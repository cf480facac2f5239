// Stand-in for JEI: makes drawables.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    /** A 16x16 drawable showing the stack. */
    IDrawable createDrawableItemStack(ItemStack stack);
}
