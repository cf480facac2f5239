// Stand-in for JEI: records the slots a category's setRecipe lays out.
package mezz.jei.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;

public class RecordedLayout implements IRecipeLayoutBuilder, IRecipeSlotsView {
    private final List<RecordedSlot> slots = new ArrayList<>();

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        RecordedSlot slot = new RecordedSlot(role, x, y);
        slots.add(slot);
        return slot;
    }

    /** Every slot, in the order they were added. */
    public List<RecordedSlot> getSlots() { return Collections.unmodifiableList(slots); }

    @Override
    public String toString() { return "RecordedLayout" + slots; }
}
