/*
 * Queues thunder sounds for each player and plays each one when its countdown runs out. For every
 * player in the level within 400 blocks, scheduling computes a volume that falls linearly with
 * distance and a delay based on 343 blocks per second, capped at 200 ticks. The queue is one
 * static ArrayList shared by all levels, with no locking.
 */
package dev.selralix.weather;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public class ThunderSoundScheduler {

    private static final double MAX_AUDIBLE_DISTANCE = 400.0;
    private static final double MIN_VOLUME = 0.05;
    private static final int MAX_DELAY_TICKS = 200;
    private static final double SPEED_OF_SOUND_BLOCKS_PER_SECOND = 343.0;

    /**
     * Records cannot be changed, so tick replaces each waiting entry with a copy that has one tick
     * fewer.
     */
    private record PendingStrike(
            ServerPlayer player,
            SoundEvent sound,
            float volume,
            int ticksRemaining) {}

    private static final List<PendingStrike> PENDING = new ArrayList<>();

    public static void scheduleForNearbyPlayers(ServerLevel level, Vec3 strikePos, SoundEvent soundEvent) {
        for (ServerPlayer player : level.players()) {
            double distance = player.position().distanceTo(strikePos);
            // A player exactly 400 blocks away is still included.
            if (distance > MAX_AUDIBLE_DISTANCE) continue;

            float volume = computeVolume(distance);
            int delayTicks = computeDelayTicks(distance);

            PENDING.add(new PendingStrike(player, soundEvent, volume, delayTicks));
        }
    }

    private static float computeVolume(double distance) {
        // At 100 blocks this gives 0.75; at 390 blocks it gives 0.025, which is raised to the 0.05
        // floor.
        double falloff = 1.0 - (distance / MAX_AUDIBLE_DISTANCE);
        return (float) Math.max(MIN_VOLUME, falloff);
    }

    private static int computeDelayTicks(double distance) {
        double delaySeconds = distance / SPEED_OF_SOUND_BLOCKS_PER_SECOND;
        // At 343 blocks this is 1.0 s, or 20 ticks; at 400 blocks it is about 1.166 s, which
        // rounds to 23 ticks.
        int ticks = (int) Math.round(delaySeconds * 20.0);
        return Math.min(ticks, MAX_DELAY_TICKS);
    }

    public static void tick() {
        if (PENDING.isEmpty()) return;

        List<PendingStrike> ready = null;
        // The loop walks backwards so that removing index i does not shift entries it has not
        // visited yet.
        for (int i = PENDING.size() - 1; i >= 0; i--) {
            PendingStrike strike = PENDING.get(i);
            // A strike queued with delay d plays on the (d+1)th call; for example delay 2 goes 2
            // to 1 to 0 and then plays.
            if (strike.ticksRemaining() <= 0) {
                if (ready == null) ready = new ArrayList<>();
                ready.add(strike);
                PENDING.remove(i);
            } else {
                PENDING.set(i, new PendingStrike(
                        strike.player(),
                        strike.sound(),
                        strike.volume(),
                        strike.ticksRemaining() - 1
                ));
            }
        }

        if (ready == null) return;
        for (PendingStrike strike : ready) {
            ServerPlayer player = strike.player();
            // The entry was already dropped from the queue, so a removed player simply misses the
            // sound.
            if (player.isRemoved()) continue;

            // Played to this player alone: a level sound would be intercepted and scheduled again.
            player.playNotifySound(strike.sound(), SoundSource.WEATHER, strike.volume(), 1.0f);
        }
    }
}
