// Stand-in for Minecraft's SoundManager: only what the mod calls; records what plays.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/**
 * Keeps the playing instances and ticks the tickable ones each client tick. Clip lengths are not
 * known here: a tickable or looping sound plays until stopped, any other sound for one tick.
 */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private final List<SoundInstance> started = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (!sound.canPlaySound()) {
            return;
        }
        // As the game's sound engine does, a sound that would start at volume 0 is not started.
        if (sound.getVolume() <= 0.0f && !sound.canStartSilent()) {
            return;
        }
        if (!playing.contains(sound)) {
            playing.add(sound);
            started.add(sound);
        }
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public void stopAll() {
        playing.clear();
        started.clear();
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                if (!tickable.isStopped()) {
                    tickable.tick();
                }
                if (tickable.isStopped()) {
                    playing.remove(sound);
                }
            } else if (!sound.isLooping()) {
                playing.remove(sound);
            }
        }
    }

    /** Every instance started since the world began, in order. */
    public List<SoundInstance> getStarted() {
        return Collections.unmodifiableList(started);
    }
}
