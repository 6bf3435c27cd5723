package dev.selralix.client.sound;

import dev.selralix.WeatherSounds;
import dev.selralix.item.FireExtinguisherItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/**
 * A client-side, player-following sound that plays while the player holds
 * the fire extinguisher use key.
 * <p>
 * Started by {@link ExtinguisherSprayHandler}; fades out on its own once the
 * player stops spraying.
 */
public class ExtinguisherSprayInstance extends AbstractTickableSoundInstance {

    /** Ticks over which the volume fades to silence after the key is released (≈ 0.4 s). */
    private static final int FADE_TICKS = 8;

    /**
     * Volume while spraying, and the point where the release fade starts.
     */
    private static final float BASE_VOLUME = 0.4f;

    /** The player this instance follows. */
    private final Player player;

    /** True once the player has released the use key. */
    private boolean releasing = false;

    /** Counts down from {@link #FADE_TICKS} to 0 during release. */
    private int fadeTicksRemaining = FADE_TICKS;

    public ExtinguisherSprayInstance(Player player) {
        super(WeatherSounds.FIRE_EXTINGUISHER_SPRAY.get(), SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.player = player;

        // Continuity comes from the handler starting overlapping instances, not from looping.
        this.looping    = false;    // no engine loop
        this.delay      = 0;
        this.volume     = BASE_VOLUME;
        this.pitch      = 1.0f;
        // Setting the position here makes the sound start at the player before the first tick
        // runs.
        this.x          = player.getX();
        this.y          = player.getY();
        this.z          = player.getZ();
        // Linear attenuation lowers the volume with distance from the followed player.
        this.attenuation = SoundInstance.Attenuation.LINEAR;
    }

    @Override
    public void tick() {
        // Follow the player so the sound moves with them.
        this.x = player.getX();
        this.y = player.getY();
        this.z = player.getZ();

        // An open UI screen counts as releasing the key.
        boolean screenOpen = Minecraft.getInstance().screen != null;

        // Determine if the player is still actively using the extinguisher.
        boolean stillSpraying = !screenOpen
                && player.isUsingItem()
                && player.getUseItem().getItem() instanceof FireExtinguisherItem;

        // Start the fade the first tick the player stops using.
        if (!stillSpraying && !releasing) {
            // Releasing is latched. Pressing again never revives this instance; the handler starts
            // a fresh one instead.
            releasing = true;
        }

        if (releasing) {
            fadeTicksRemaining--;
            // Linear fade-out: volume scales from BASE_VOLUME to 0.
            volume = BASE_VOLUME * Math.max(0f, (float) fadeTicksRemaining / FADE_TICKS);

            if (fadeTicksRemaining <= 0) {
                stop();
            }
        }
    }

    /** True once the player has released the use key and the fade has begun. */
    public boolean isReleasing() {
        return releasing;
    }

    /** Returns whether this instance follows the given player entity. */
    public boolean matches(Player candidate) {
        return this.player == candidate;
    }
}
