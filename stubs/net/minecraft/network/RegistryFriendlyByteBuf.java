// Stand-in for Minecraft's RegistryFriendlyByteBuf: only what the mod and the stand-ins call.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;

import java.nio.ByteOrder;

/**
 * A wrapper over a netty buffer: every read and write goes to the source, indices included.
 * Netty's only public delegating wrapper swaps byte order, so it wraps a little-endian view of the
 * source: the two swaps cancel and values keep the source's (big-endian) layout.
 */
@SuppressWarnings("deprecation")
public class RegistryFriendlyByteBuf extends SwappedByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source.order(ByteOrder.LITTLE_ENDIAN));
    }
}
