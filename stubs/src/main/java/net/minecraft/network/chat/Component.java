// Stand-in for Minecraft: a piece of text; translatable text resolves through the loaded language.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static Component empty() { return literal(""); }
}
