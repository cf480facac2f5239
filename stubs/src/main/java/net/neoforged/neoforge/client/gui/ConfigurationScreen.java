// Stand-in for NeoForge: the built-in config screen: one button per registered config, and Done (back to the parent).
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable(mod.getModId() + ".configuration.title"));
        this.mod = mod;
        this.parent = parent;
    }

    public ModContainer getMod() { return mod; }

    @Override
    protected void init() {
        int y = height / 6;
        for (ModConfig config : mod.getConfigs()) {
            String name = config.getType().name().charAt(0) + config.getType().name().substring(1).toLowerCase(java.util.Locale.ROOT);
            // Each config button does nothing when pressed in this stub, unlike NeoForge, where it
            // opens a screen for editing that config.
            addRenderableWidget(Button.builder(Component.literal(name + " Settings..."), b -> {})
                    .bounds(width / 2 - 155, y, 310, 20).build());
            y += 24;
        }
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(width / 2 - 100, height - 27, 200, 20).build());
    }

    @Override
    public void onClose() {
        if (minecraft != null) minecraft.setScreen(parent);
    }
}
