// Stand-in for JEI: something JEI can draw (an icon, a background).
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
