/*
 * Registers the body-temperature payload on the mod event bus, so the server can send it to
 * clients and BodyTemperaturePayloadHandler handles it on arrival.
 */
package dev.selralix.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "selralix", bus = EventBusSubscriber.Bus.MOD)
public class WeatherNetworking {
	
	@SubscribeEvent
	public static void registerPayloads(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("1");
		
		// playToClient registers this payload for the server-to-client direction only.
		registrar.playToClient(BodyTemperaturePayload.TYPE, BodyTemperaturePayload.STREAM_CODEC, BodyTemperaturePayloadHandler::handle);
	}
}
