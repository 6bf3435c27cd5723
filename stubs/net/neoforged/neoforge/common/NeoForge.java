// Stand-in for NeoForge's NeoForge class: only what the mod and the stand-ins call.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    // The game bus: game events (ticks, levels, sounds, commands) are posted here.
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
