package dev.selralix.client.sound;

import dev.selralix.item.FireExtinguisherItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Manages the repeating fire extinguisher spray sound on the client.
 * <p>
 * Every {@value #RETRIGGER_INTERVAL_TICKS} ticks while the player is holding down
 * the use key with a fire extinguisher, a new {@link ExtinguisherSprayInstance}
 * is started.  The next instance begins {@value #OVERLAP_TICKS} ticks before the
 * previous one ends, so the two tails blend together and a continuous
 * stream is heard.  Each instance fades out on its own when the key is released.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "selralix")
public class ExtinguisherSprayHandler {

    /** Length of the spray clip in game ticks. */
    private static final int CLIP_LENGTH_TICKS = 72;
    /** Ticks of overlap between consecutive instances. */
    private static final int OVERLAP_TICKS = 4;
    /** How often a new instance is started (clip minus overlap). */
    private static final int RETRIGGER_INTERVAL_TICKS = CLIP_LENGTH_TICKS - OVERLAP_TICKS; // 68

    /**
     * Only the local player is ever put in this map. No entry means that player is not currently
     * spraying.
     */
    private static final Map<Player, Integer> TICKS_SINCE_START = new HashMap<>();

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Player self = mc.player;
        if (self == null) return;

        // Spraying only counts while no screen is open.
        boolean spraying = mc.screen == null
                && self.isUsingItem()
                && self.getUseItem().getItem() instanceof FireExtinguisherItem;

        // Dropping the counter means the next press starts a new instance on its first tick.
        if (!spraying) {
            // Released or unequipped — the existing instance plays out its fade on its own.
            TICKS_SINCE_START.remove(self);
            return;
        }

        Integer ticks = TICKS_SINCE_START.get(self);
        if (ticks == null) {
            // First tick of spraying: start the initial instance.
            startNew(mc, self);
            // A count of 0 means an instance started on this tick.
            TICKS_SINCE_START.put(self, 0);
            return;
        }

        ticks++;
        // An instance starts at tick 0 and the next at tick 68. The first 72-tick clip therefore
        // overlaps the second for its last 4 ticks.
        if (ticks >= RETRIGGER_INTERVAL_TICKS) {
            // It's time to overlap: start a fresh instance before the current one ends.
            startNew(mc, self);
            ticks = 0;
        }
        TICKS_SINCE_START.put(self, ticks);
    }

    private static void startNew(Minecraft mc, Player self) {
        // Each call plays an independent instance. Earlier ones keep running until their clip ends
        // or their fade completes.
        mc.getSoundManager().play(new ExtinguisherSprayInstance(self));
    }
}
