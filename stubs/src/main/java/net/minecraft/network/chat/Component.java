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

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static Component empty() { return literal(""); }

    default MutableComponent copy() { return new MutableComponent(getString(), null, new Object[0]); }
}
