// Stand-in for NeoForge FML: the client-only setup stage (renderers, render layers, colours).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent(ModContainer container) {
        super(container);
    }
}
