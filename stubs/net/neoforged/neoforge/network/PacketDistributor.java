// Stand-in for NeoForge's PacketDistributor: only what the mod and the example host call.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    // Encoded packets waiting for the client's next tick, in the order they were sent.
    private static final List<Packet> IN_FLIGHT = new ArrayList<>();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.clientbound(payload.type());
        ByteBuf wire = Unpooled.buffer();
        encode(registration, new RegistryFriendlyByteBuf(wire), payload);
        IN_FLIGHT.add(new Packet(player, registration, wire));
    }

    /**
     * The client side of the connection: decodes each packet sent to the given player with its
     * registered codec, calls its handler, then runs the work the handler enqueued. Packets for
     * other players are dropped, as no client is connected for them.
     */
    public static void deliverToClient(ServerPlayer connectedPlayer) {
        List<Packet> packets = new ArrayList<>(IN_FLIGHT);
        IN_FLIGHT.clear();
        for (Packet packet : packets) {
            if (packet.target() != connectedPlayer) {
                continue;
            }
            List<Runnable> mainThreadWork = new ArrayList<>();
            IPayloadContext context = mainThreadWork::add;
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(packet.wire());
            handle(packet.registration(), buffer, context);
            if (buffer.isReadable()) {
                throw new IllegalStateException("Payload " + packet.registration().type().id() + " left " + buffer.readableBytes() + " bytes unread");
            }
            mainThreadWork.forEach(Runnable::run);
        }
    }

    // A fresh server drops whatever the last one had in flight.
    public static void clear() {
        IN_FLIGHT.clear();
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void encode(PayloadRegistrar.Registration<T> registration, RegistryFriendlyByteBuf buffer, CustomPacketPayload payload) {
        registration.codec().encode(buffer, (T) payload);
    }

    private static <T extends CustomPacketPayload> void handle(PayloadRegistrar.Registration<T> registration, RegistryFriendlyByteBuf buffer, IPayloadContext context) {
        T decoded = registration.codec().decode(buffer);
        registration.handler().handle(decoded, context);
    }

    private record Packet(ServerPlayer target, PayloadRegistrar.Registration<?> registration, ByteBuf wire) {
    }
}
