// Stand-in for NeoForge FML: a stage whose listeners may run in parallel; enqueueWork defers work until after it.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.fml.ModContainer;

public abstract class ParallelDispatchEvent extends ModLifecycleEvent {
    private final List<Runnable> queue = new ArrayList<>();

    protected ParallelDispatchEvent(ModContainer container) {
        super(container);
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        queue.add(() -> {
            try {
                work.run();
                future.complete(null);
            } catch (RuntimeException e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    /** The loader's part: after the event was posted, runs the queued work in order on one thread. */
    public void runEnqueuedWork() {
        List<Runnable> work = new ArrayList<>(queue);
        queue.clear();
        work.forEach(Runnable::run);
    }
}
