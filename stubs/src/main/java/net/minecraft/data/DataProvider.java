// Stand-in for Minecraft: a data generator step that writes files through a CachedOutput.
package net.minecraft.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    /** Writes the JSON, pretty-printed, to the path. */
    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        try {
            String text = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json) + "\n";
            output.writeIfNeeded(path, text.getBytes(StandardCharsets.UTF_8));
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(new UncheckedIOException(e));
        }
    }
}
