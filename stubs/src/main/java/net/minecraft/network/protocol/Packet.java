// Stand-in for Minecraft: a network packet for one kind of listener. Nothing is sent over a wire here.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
