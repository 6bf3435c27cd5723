/*
 * Carries a player's body temperature, ambient temperature and the world day time from server to
 * client as one custom payload. STREAM_CODEC writes and reads the three fields in declaration
 * order, and the id in TYPE links the encoded bytes to this record on both ends.
 */
package dev.selralix.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BodyTemperaturePayload(float bodyTemperatureCelsius, float ambientCelsius, long calendarDayTime) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<BodyTemperaturePayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("selralix", "body_temperature"));
	/**
	 * Wire order is body temperature, ambient temperature, day time; the day time is written as a
	 * variable-length long.
	 */
	public static final StreamCodec<ByteBuf, BodyTemperaturePayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.FLOAT, BodyTemperaturePayload::bodyTemperatureCelsius, ByteBufCodecs.FLOAT, BodyTemperaturePayload::ambientCelsius, ByteBufCodecs.VAR_LONG, BodyTemperaturePayload::calendarDayTime, BodyTemperaturePayload::new);
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
