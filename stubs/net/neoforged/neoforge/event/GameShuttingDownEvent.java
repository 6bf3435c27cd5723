// Stand-in for NeoForge's GameShuttingDownEvent: only what the mod calls.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

public class GameShuttingDownEvent extends Event {
}
