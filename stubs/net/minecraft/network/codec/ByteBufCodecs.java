// Stand-in for Minecraft's ByteBufCodecs: only what the mod calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
            StreamCodec.of((buffer, value) -> writeVarLong(buffer, value & 0xFFFFFFFFL), buffer -> (int) readVarLong(buffer, 5));
    public static final StreamCodec<ByteBuf, Long> VAR_LONG =
            StreamCodec.of(ByteBufCodecs::writeVarLong, buffer -> readVarLong(buffer, 10));

    private ByteBufCodecs() {
    }

    // Variable length: 7 bits per byte, low bits first, the high bit set on every byte but the last.
    private static void writeVarLong(ByteBuf buffer, long value) {
        while ((value & ~0x7FL) != 0) {
            buffer.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte((int) value);
    }

    private static long readVarLong(ByteBuf buffer, int maxBytes) {
        long value = 0;
        for (int index = 0; index < maxBytes; index++) {
            byte current = buffer.readByte();
            value |= (long) (current & 0x7F) << (index * 7);
            if ((current & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("Variable-length number longer than " + maxBytes + " bytes");
    }
}
