/*
 * Swaps server-side thunder and lightning-impact level sounds for delayed playback to each player.
 * The original sound event is cancelled and handed to ThunderSoundScheduler. Each post-tick
 * advances that queue by one step.
 */
package dev.selralix.weather;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "selralix")
public class ThunderDistanceSound {

    @SubscribeEvent
    public static void onPlaySound(PlayLevelSoundEvent.AtPosition event) {
        // Only intercept server-side.
        if (event.getLevel().isClientSide()) return;

        Holder<SoundEvent> sound = event.getSound();
        // Matching is done by resource location against the two vanilla sound identifiers.
        boolean isThunder =
                sound.is(SoundEvents.LIGHTNING_BOLT_THUNDER.getLocation()) ||
                sound.is(SoundEvents.LIGHTNING_BOLT_IMPACT.getLocation());

        if (!isThunder) return;

        // The event is cancelled before rescheduling, so players do not hear the sound both at
        // once and again later.
        event.setCanceled(true);

        if (event.getLevel() instanceof ServerLevel serverLevel) {
            ThunderSoundScheduler.scheduleForNearbyPlayers(serverLevel, event.getPosition(), sound.value());
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Queued strikes only count down and play when this runs, once after each server tick.
        ThunderSoundScheduler.tick();
    }
}
