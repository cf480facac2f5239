// Stand-in for NeoForge: answers a capability for one object (here a block entity) and a context.
package net.neoforged.neoforge.capabilities;

import javax.annotation.Nullable;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    @Nullable
    T getCapability(O object, C context);
}
