// Stand-in for Mekanism: told when a tank's or capacitor's contents change.
package mekanism.api;

@FunctionalInterface
public interface IContentsListener {
    void onContentsChanged();
}
