/*
 * Applies a received temperature payload on the client by copying its three values into the client
 * caches for body temperature, ambient temperature and calendar day time.
 */
package dev.selralix.network;

import dev.selralix.client.ClientAmbientTemperatureCache;
import dev.selralix.client.ClientBodyTemperatureCache;
import dev.selralix.client.ClientCalendarCache;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public class BodyTemperaturePayloadHandler {
	
	public static void handle(BodyTemperaturePayload payload, IPayloadContext context) {
		// enqueueWork defers the writes to the game thread, so the caches are not written from the
		// network thread that decoded the payload.
		context.enqueueWork(() -> {
			ClientBodyTemperatureCache.set(payload.bodyTemperatureCelsius());
			ClientAmbientTemperatureCache.set(payload.ambientCelsius());
			ClientCalendarCache.setServerDayTime(payload.calendarDayTime());
		});
	}
}
