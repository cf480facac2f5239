// Stand-in for Minecraft: a netty ByteBuf with Minecraft's value writers and readers.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import net.minecraft.core.BlockPos;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public static void writeVarInt(ByteBuf buf, int value) {
        while ((value & -128) != 0) {
            buf.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    public static int readVarInt(ByteBuf buf) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    public static void writeVarLong(ByteBuf buf, long value) {
        while ((value & -128L) != 0L) {
            buf.writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    public static long readVarLong(ByteBuf buf) {
        long value = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (long) (b & 127) << shift;
            shift += 7;
            if (shift > 70) throw new IllegalStateException("VarLong too big");
        } while ((b & 128) != 0);
        return value;
    }

    /**
     * Writes a string of any length, where Minecraft throws once it passes the length limit.
     */
    public static void writeUtf(ByteBuf buf, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    /**
     * Reads whatever byte count the prefix declares, with no cap; Minecraft rejects strings over
     * 32767 characters.
     */
    public static String readUtf(ByteBuf buf) {
        int length = readVarInt(buf);
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        writeVarInt(this, value);
        return this;
    }

    public int readVarInt() { return readVarInt(this); }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeLong(pos.asLong());
        return this;
    }

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
}
