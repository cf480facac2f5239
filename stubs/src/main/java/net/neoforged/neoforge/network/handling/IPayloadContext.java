// Stand-in for NeoForge: what a payload handler knows: the player it came from/goes to, and the main-thread queue.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** On the server: the player that sent the payload. On the client: the client player. */
    Player player();

    /** Runs the task on the main thread (the stand-in has one thread: it runs now). */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
