// Stand-in for Minecraft: text that can have more text appended.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (literal != null) {
            sb.append(literal);
        } else {
            String pattern = Language.getInstance().getOrDefault(key);
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
            try {
                // Formats with String.format, so any Java specifier works here; Minecraft's
                // translations accept only %s, %n$s and %%.
                sb.append(shown.length == 0 ? pattern : String.format(pattern, shown));
            } catch (java.util.IllegalFormatException e) {
                sb.append(pattern);
            }
        }
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}
