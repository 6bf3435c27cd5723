package dev.selralix.client.sound;

import dev.selralix.WeatherSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * A client-side looping ambience sound that fades in/out smoothly. Volume is driven
 * by {@link SnowAmbienceHandler} through {@link #setTargetVolume} and eased per-tick.
 */
public class SnowAmbienceInstance extends AbstractTickableSoundInstance {

    /** Volume step per game tick. */
    private static final float VOLUME_STEP_PER_TICK = 0.025f;

    private float targetVolume;
    private float currentVolume;
    private boolean stopping = false;

    public SnowAmbienceInstance() {
        super(WeatherSounds.SNOW_AMBIENCE.get(), SoundSource.WEATHER, SoundInstance.createUnseededRandom());
        this.looping = true;
        this.delay = 0;
        // A relative position with no attenuation plays the sound at the listener at full level,
        // with no distance falloff.
        this.relative = true;
        this.attenuation = Attenuation.NONE;
        this.pitch = 1.0f;
        this.currentVolume = 0.0f;
        this.targetVolume = 0.0f;
        this.volume = 0.0f;
    }

    public void setTargetVolume(float targetVolume) {
        this.targetVolume = targetVolume;
        // Setting a target cancels a fade-out that has already begun.
        this.stopping = false;
    }

    /** Begins fading out; the instance stops itself once effectively silent. */
    public void beginStopping() {
        this.stopping = true;
        this.targetVolume = 0.0f;
    }

    // It starts at volume 0 and fades in, so the sound manager must start it while silent.
    @Override
    public boolean canStartSilent() {
        return true;
    }

    /** True once a stopping instance has faded all the way down. */
    public boolean isSilent() {
        // Requires stopping, so a configured target of 0 silences the loop without ending it.
        return stopping && currentVolume <= 0.0f;
    }

    @Override
    public void tick() {
        // Moves at most 0.025 per tick. Going from 0 to 1.0 takes 40 ticks (2 s at 20 tps), and
        // from 0 to 0.5 takes 20 ticks.
        if (currentVolume < targetVolume) {
            currentVolume = Math.min(targetVolume, currentVolume + VOLUME_STEP_PER_TICK);
        } else if (currentVolume > targetVolume) {
            currentVolume = Math.max(targetVolume, currentVolume - VOLUME_STEP_PER_TICK);
        }
        this.volume = currentVolume;
        // The instance ends itself only after a requested stop has faded fully to 0.
        if (isSilent()) {
            stop();
        }
    }
}
