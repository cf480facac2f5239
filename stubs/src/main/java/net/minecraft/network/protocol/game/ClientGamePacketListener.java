// Stand-in for Minecraft: the client side of the game connection (the receiver of game packets).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
