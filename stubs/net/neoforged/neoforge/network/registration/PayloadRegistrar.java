// Stand-in for NeoForge's PayloadRegistrar: only what the mod and PacketDistributor call.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    // Client-bound payload types by id, filled during RegisterPayloadHandlersEvent.
    private static final Map<ResourceLocation, Registration<?>> CLIENTBOUND = new HashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (CLIENTBOUND.containsKey(type.id())) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        CLIENTBOUND.put(type.id(), new Registration<>(type, codec, handler, version));
        return this;
    }

    /**
     * NeoForge's PayloadRegistrar has no such static lookup; this stub adds one, and it throws for
     * any type that playToClient never stored.
     */
    public static Registration<?> clientbound(CustomPacketPayload.Type<?> type) {
        Registration<?> registration = CLIENTBOUND.get(type.id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + type.id() + " was never registered for the client");
        }
        return registration;
    }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
    }
}
