// Stand-in for Minecraft's SoundSource: only what the mod calls.
package net.minecraft.sounds;

/** The volume category a sound plays in. */
public enum SoundSource {
    WEATHER,
    BLOCKS,
    PLAYERS
}
