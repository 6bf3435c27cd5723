// Stand-in for Minecraft's ServerLevelData: only what the mod calls.
package net.minecraft.world.level.storage;

public interface ServerLevelData extends LevelData {
    void setGameTime(long gameTime);

    void setDayTime(long dayTime);

    void setRaining(boolean raining);

    int getRainTime();

    void setRainTime(int rainTime);

    void setThundering(boolean thundering);

    int getThunderTime();

    void setThunderTime(int thunderTime);

    int getClearWeatherTime();

    void setClearWeatherTime(int clearWeatherTime);
}
