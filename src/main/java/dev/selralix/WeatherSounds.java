/*
 * Registers two sound events, the extinguisher spray and snow ambience. Each uses a location that
 * matches its registry name, so the sounds list in the resource pack has to define the same names.
 */
package dev.selralix;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class WeatherSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, SelraLix.MODID);

    /**
     * With a variable range event, how far away the sound can be heard grows with its playback
     * volume, instead of being fixed.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> FIRE_EXTINGUISHER_SPRAY =
            SOUND_EVENTS.register("fire_extinguisher_spray",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(SelraLix.MODID, "fire_extinguisher_spray"))); // Range based sound
    /**
     * Snow ambience follows the same volume-scaled hearing range as the spray.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SNOW_AMBIENCE =
            SOUND_EVENTS.register("snow_ambience",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(SelraLix.MODID, "snow_ambience")));
}
