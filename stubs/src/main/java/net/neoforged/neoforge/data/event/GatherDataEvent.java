// Stand-in for NeoForge: the mod-bus event of a data run, in which mods add their providers to the generator.
package net.neoforged.neoforge.data.event;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class GatherDataEvent extends Event implements IModBusEvent {
    private final ModContainer modContainer;
    private final DataGenerator generator;
    private final ExistingFileHelper existingFileHelper;
    private final boolean client;
    /**
     * Stored but never read here, unlike NeoForge, whose includeServer reports it.
     */
    private final boolean server;

    public GatherDataEvent(ModContainer modContainer, DataGenerator generator, ExistingFileHelper existingFileHelper,
                           boolean client, boolean server) {
        this.modContainer = modContainer;
        this.generator = generator;
        this.existingFileHelper = existingFileHelper;
        this.client = client;
        this.server = server;
    }

    public DataGenerator getGenerator() { return generator; }
    public PackOutput getPackOutput() { return generator.getPackOutput(); }
    public ExistingFileHelper getExistingFileHelper() { return existingFileHelper; }
    public boolean includeClient() { return client; }
}
