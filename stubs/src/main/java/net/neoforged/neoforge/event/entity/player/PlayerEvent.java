// Stand-in for NeoForge: a game event about a player.
package net.neoforged.neoforge.event.entity.player;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
    @Nullable
    private final Player player;

    protected PlayerEvent(@Nullable Player player) {
        this.player = player;
    }
}
