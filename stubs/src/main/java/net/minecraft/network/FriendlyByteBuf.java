// Stand-in for Minecraft's FriendlyByteBuf: a ByteBuf wrapper with var-int, string and position helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public static int readVarInt(ByteBuf buf) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    public static ByteBuf writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return buf.writeByte(value);
    }

    public static long readVarLong(ByteBuf buf) {
        long value = 0L;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
            if (shift > 70) {
                throw new RuntimeException("VarLong too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    public static ByteBuf writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0L) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return buf.writeByte((int) value);
    }

    public static String readUtf(ByteBuf buf) {
        // No length limit when reading or writing, unlike Minecraft, which rejects a string longer
        // than 32767 characters with an exception.
        int length = readVarInt(buf);
        String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.skipBytes(length);
        return s;
    }

    public static ByteBuf writeUtf(ByteBuf buf, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        return buf.writeBytes(bytes);
    }
}
