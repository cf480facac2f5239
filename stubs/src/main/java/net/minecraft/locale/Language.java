// Stand-in for Minecraft: the English texts from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    /**
     * Texts are read once and are always en_us, with no reload when the language or resource packs
     * change, unlike Minecraft's client.
     */
    private void load() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                for (URL url : ClasspathFiles.list(roots.nextElement(), "lang/en_us.json")) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : json.entrySet()) texts.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read language files", e);
        }
    }

    public String getOrDefault(String key) { return texts.getOrDefault(key, key); }
}
