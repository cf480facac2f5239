// Stand-in for JEI: the laid-out slots of one recipe, read-only.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
