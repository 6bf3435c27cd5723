// Stand-in for Minecraft's BiomeTags: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_DEEP_OCEAN = TagKey.builtIn(Registries.BIOME, "is_deep_ocean",
            "deep_frozen_ocean", "deep_cold_ocean", "deep_ocean", "deep_lukewarm_ocean");
    /**
     * Names the deep oceans again, where the game's tag file includes #is_deep_ocean instead.
     */
    public static final TagKey<Biome> IS_OCEAN = TagKey.builtIn(Registries.BIOME, "is_ocean",
            "deep_frozen_ocean", "deep_cold_ocean", "deep_ocean", "deep_lukewarm_ocean",
            "frozen_ocean", "ocean", "cold_ocean", "lukewarm_ocean", "warm_ocean");
    public static final TagKey<Biome> IS_BEACH = TagKey.builtIn(Registries.BIOME, "is_beach", "beach", "snowy_beach");
    public static final TagKey<Biome> IS_SAVANNA = TagKey.builtIn(Registries.BIOME, "is_savanna",
            "savanna", "savanna_plateau", "windswept_savanna");
    public static final TagKey<Biome> IS_BADLANDS = TagKey.builtIn(Registries.BIOME, "is_badlands",
            "badlands", "eroded_badlands", "wooded_badlands");
    public static final TagKey<Biome> IS_MOUNTAIN = TagKey.builtIn(Registries.BIOME, "is_mountain",
            "meadow", "frozen_peaks", "jagged_peaks", "stony_peaks", "snowy_slopes", "cherry_grove");
    public static final TagKey<Biome> IS_FOREST = TagKey.builtIn(Registries.BIOME, "is_forest",
            "forest", "flower_forest", "birch_forest", "old_growth_birch_forest", "dark_forest", "grove");
    public static final TagKey<Biome> IS_JUNGLE = TagKey.builtIn(Registries.BIOME, "is_jungle",
            "bamboo_jungle", "jungle", "sparse_jungle");

    private BiomeTags() {
    }
}
