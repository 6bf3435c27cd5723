/*
 * While the winter-thunder setting is on, ends thunder on every tick in any level that is in
 * winter and pushes the next thunderstorm back. Rain itself is left unchanged.
 */
package dev.selralix.weather;

import dev.selralix.config.WeatherConfig;
import dev.selralix.season.Season;
import dev.selralix.season.SeasonalClimate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.ServerLevelData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "selralix")
public class WinterWeatherControl {

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!WeatherConfig.WINTER_THUNDER_DISABLED.get()) return;

        for (ServerLevel level : event.getServer().getAllLevels()) {
            if (!level.isThundering()) continue;
            if (SeasonalClimate.getSeason(level) != Season.WINTER) continue;

            suppressThunder(level);
        }
    }

    private static void suppressThunder(ServerLevel level) {
        ServerLevelData levelData = (ServerLevelData) level.getLevelData();
        levelData.setThundering(false);
        // nextInt(168000) gives 0 to 167999, so thunder stays off for 12000 to 179999 ticks.
        levelData.setThunderTime(12000 + level.getRandom().nextInt(168000));
    }
}
