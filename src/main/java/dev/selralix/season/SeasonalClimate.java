package dev.selralix.season;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class SeasonalClimate 
{
    /**
     * Temperatures at or below this point make precipitation fall as snow.
     */
    private static final double SNOW_TEMPERATURE_C = 3.0;
    public static final double FREEZING_POINT_CELSIUS = 3.0;

    private SeasonalClimate() {
    }

    public static Season getSeason(Level level) 
    {
        return SeasonCalendar.getDate(level.getDayTime()).season();
    }

    public static Season getSeason(Level level, long dayTime) 
    {
        // The season depends only on dayTime; the level is not read.
        return SeasonCalendar.getDate(dayTime).season();
    }

    /**
     * Converts Vanilla's small biome-temperature scale into approximate Celsius.
     * Higher-altitude temperature falloff remains intact: the season offset is
     * layered onto the biome and altitude result.
     */
    public static double getOutdoorTemperatureCelsius(Level level, BlockPos position) 
    {
        // Scales the biome base temperature by 20. For example, 0.5 becomes 10 °C.
        double temperatureCelsius = level.getBiome(position).value().getBaseTemperature() * 20.0;
        // Above Y 70, each block loses 0.05 °C, so Y 170 gives -5.
        double altitudeOffset = position.getY() > 70 ? -((position.getY() - 70) * 0.05) : 0.0;
        // The season comes from the level's own day time.
        return temperatureCelsius + altitudeOffset + getSeason(level).getTemperatureOffsetCelsius();
    }
    
    /**
     * Calculates temperature with the season taken from the given day time
     * instead of the level's own day time.
     */
    public static double getOutdoorTemperatureCelsius(Level level, BlockPos position, long simulatedDayTime) 
    {
        double temperatureCelsius = level.getBiome(position).value().getBaseTemperature() * 20.0;
        double altitudeOffset = position.getY() > 70 ? -((position.getY() - 70) * 0.05) : 0.0;
        
        // Use the simulated day time to calculate the temperature modifier
        return temperatureCelsius + altitudeOffset + getSeason(level, simulatedDayTime).getTemperatureOffsetCelsius();
    }
    
    public static Biome.Precipitation getPrecipitationAt(Level level, BlockPos position, long simulatedDayTime) 
    {
        Biome biome = level.getBiome(position).value();
        // Biomes without precipitation stay dry in every season. Otherwise temperature alone
        // decides snow or rain, replacing the biome's own choice.
        Biome.Precipitation biomePrecipitation = biome.getPrecipitationAt(position);

        if (biomePrecipitation == Biome.Precipitation.NONE) 
        {
            return Biome.Precipitation.NONE;
        }

        // The comparison is inclusive, so exactly 3.0 °C gives snow.
        return getOutdoorTemperatureCelsius(level, position, simulatedDayTime) <= SNOW_TEMPERATURE_C
                ? Biome.Precipitation.SNOW
                : Biome.Precipitation.RAIN;
    }
    
    public static Biome.Precipitation getPrecipitationAt(Level level, BlockPos position) 
    {
        return getPrecipitationAt(level, position, level.getDayTime());
    }

    public static boolean isFreezing(Level level, BlockPos position) 
    {
        // Both conditions are required, so cold places outside winter never count as freezing.
        return getSeason(level) == Season.WINTER
                && getOutdoorTemperatureCelsius(level, position) <= FREEZING_POINT_CELSIUS;
    }
}
