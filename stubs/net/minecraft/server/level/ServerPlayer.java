// Stand-in for Minecraft's ServerPlayer: only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The player as the server simulates it. */
public class ServerPlayer extends Player {
    /** Every sound played to this player alone, at the player's position. */
    public final List<Level.PlayedSound> heardSounds = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    /** Plays a sound that only this player hears; no level sound event is posted. */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        heardSounds.add(new Level.PlayedSound(sound, source, getX(), getY(), getZ(), volume, pitch));
    }
}
