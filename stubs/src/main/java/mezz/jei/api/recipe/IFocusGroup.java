// Stand-in for JEI: the ingredients the player is looking up (empty when just browsing).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
