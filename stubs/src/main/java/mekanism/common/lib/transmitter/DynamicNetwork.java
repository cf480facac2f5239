// Stand-in for Mekanism: a network of connected transmitters of one kind.
package mekanism.common.lib.transmitter;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import mekanism.common.content.network.transmitter.Transmitter;

public abstract class DynamicNetwork<TRANSMITTER extends Transmitter> {
    protected final Set<TRANSMITTER> transmitters = new LinkedHashSet<>();

    /** Moves the transmitter into this network (out of any other). */
    public void addTransmitter(TRANSMITTER transmitter) {
        if (transmitters.contains(transmitter)) return;
        if (transmitter.getTransmitterNetwork() != null) {
            removeFromOther(transmitter.getTransmitterNetwork(), transmitter);
        }
        transmitters.add(transmitter);
        transmitter.setTransmitterNetwork(this);
        onAdded(transmitter);
    }

    /**
     * Leaving never splits the rest of the network, even when the removed transmitter joined two
     * halves, whereas Mekanism's networks re-form from what is still connected.
     */
    public void removeTransmitter(TRANSMITTER transmitter) {
        if (!transmitters.contains(transmitter)) return;
        onRemoving(transmitter);
        transmitters.remove(transmitter);
        transmitter.setTransmitterNetwork(null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Transmitter> void removeFromOther(DynamicNetwork<?> network, T transmitter) {
        ((DynamicNetwork<T>) network).removeTransmitter(transmitter);
    }

    public Set<TRANSMITTER> getTransmitters() { return Collections.unmodifiableSet(transmitters); }

    /** After the transmitter joined. */
    protected void onAdded(TRANSMITTER transmitter) {}

    /** Before the transmitter leaves. */
    protected void onRemoving(TRANSMITTER transmitter) {}
}
