// Stand-in for Minecraft's Biome: only what the mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

/** The one biome of the stand-in world; a run may change its temperature and precipitation. */
public class Biome {
    public enum Precipitation {
        NONE,
        RAIN,
        SNOW
    }

    // Below this temperature falling water is snow, as in the game.
    private static final float SNOW_TEMPERATURE = 0.15f;

    private float baseTemperature;
    private Precipitation precipitation;
    private int waterColor;

    public Biome(float baseTemperature, Precipitation precipitation, int waterColor) {
        this.baseTemperature = baseTemperature;
        this.precipitation = precipitation;
        this.waterColor = waterColor;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public void setBaseTemperature(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    /** NONE makes the biome dry; RAIN or SNOW give it precipitation, which falls as the temperature says. */
    public void setPrecipitation(Precipitation precipitation) {
        this.precipitation = precipitation;
    }

    public boolean hasPrecipitation() {
        return precipitation != Precipitation.NONE;
    }

    public boolean coldEnoughToSnow(BlockPos pos) {
        return baseTemperature < SNOW_TEMPERATURE;
    }

    public Precipitation getPrecipitationAt(BlockPos pos) {
        if (!hasPrecipitation()) {
            return Precipitation.NONE;
        }
        return coldEnoughToSnow(pos) ? Precipitation.SNOW : Precipitation.RAIN;
    }

    public int getWaterColor() {
        return waterColor;
    }
}
