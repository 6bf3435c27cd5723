package dev.selralix.client.sound;

import dev.selralix.client.ClientCalendarCache;
import dev.selralix.config.WeatherConfig;
import dev.selralix.season.Season;
import dev.selralix.season.SeasonalClimate;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side manager that plays the looping snow ambience sound whenever the
 * player stands under snowfall, and uses the blizzard volume when snow
 * coincides with a thunderstorm in winter.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "selralix")
public class SnowAmbienceHandler {

    /**
     * The single looping instance. Null means none is playing, or the last one has been handed off
     * to fade out by itself.
     */
    private static @Nullable SnowAmbienceInstance active;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;

        // Disabling the config, leaving the world or pausing all go through stopIfActive, so the
        // loop fades out instead of cutting off.
        if (!WeatherConfig.SNOW_AMBIENCE_ENABLED.get() || mc.level == null || player == null || mc.isPaused()) {
            stopIfActive();
            return;
        }

        // Only play when the player is actually under snowfall.
        boolean snowing = mc.level.isRaining() && SeasonalClimate.getPrecipitationAt(mc.level, player.blockPosition())
                == Biome.Precipitation.SNOW;
        if (!snowing) {
            stopIfActive();
            return;
        }

        // Blizzard: thunder in winter while snowing switches to the blizzard volume.
        long dayTime = ClientCalendarCache.getServerDayTime(mc.level.getDayTime());
        boolean blizzard = mc.level.isThundering()
                && SeasonalClimate.getSeason(mc.level, dayTime) == Season.WINTER;

        // Config volumes are read every tick, so changes take effect on a running loop.
        float targetVolume = blizzard
                ? WeatherConfig.SNOW_AMBIENCE_BLIZZARD_VOLUME.get().floatValue()
                : WeatherConfig.SNOW_AMBIENCE_VOLUME.get().floatValue();

        // Start (or restart) the looping instance as needed.
        if (active == null || active.isSilent()) {
            // A new instance starts silent and eases up to the target volume.
            active = new SnowAmbienceInstance();
            mc.getSoundManager().play(active);
        }
        // Called on every snowing tick. This also clears any pending stop on the instance.
        active.setTargetVolume(targetVolume);
    }

    private static void stopIfActive() {
        if (active != null) {
            // The released instance fades and stops on its own. A later snowing tick creates a new
            // instance rather than reviving this one.
            active.beginStopping();
            active = null;
        }
    }
}
