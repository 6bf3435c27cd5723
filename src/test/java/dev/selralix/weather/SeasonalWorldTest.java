/*
 * Tests how the season and weather change blocks near the player on a booted example host. Each
 * test sets WeatherConfig values so the behaviour runs often, moves the calendar with
 * SeasonCalendar, advances ticks and inspects only the positions the host storage reports as
 * changed. It covers precipitation type, snow layers, puddles, icicles, freezing and thawing
 * water, wildflowers, leaf fall, crop growth and thunder. The helpers blocks, fill, at and date
 * are shared by all tests, and boot must run first because it creates the host and level they use.
 */
package dev.selralix.weather;

import static dev.selralix.config.WeatherConfig.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import dev.selralix.WeatherBlocks;
import dev.selralix.block.IcicleBlock;
import dev.selralix.block.IcicleBlock.Thickness;
import dev.selralix.block.PuddleBlock;
import dev.selralix.season.SeasonCalendar;
import dev.selralix.season.SeasonalClimate;

import examplehost.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biome.Precipitation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;
import net.neoforged.neoforge.event.level.block.CropGrowEvent.Pre.Result;

import org.junit.jupiter.api.Test;

/** The season and the weather change the world near the player. */
class SeasonalWorldTest {
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private ExampleHost host;
    private ServerLevel level;

    // A fresh game on the 15th of the month in a 10 °C biome: -2 °C in winter, 12 °C in spring.
    private void boot(int month) {
        host = ExampleHost.boot();
        level = host.level();
        // Base temperature 0.5 is treated as 10 °C here: the class's numbers scale by 20, so 0.75
        // is 15 °C and 0.1 is 2 °C.
        level.storage().biome.setBaseTemperature(0.5f);
        date(month, 15);
    }

    private void date(int month, int day) {
        // Converts a calendar date into a day time, passing the current day time along; the year
        // is fixed so every test sees the same calendar.
        level.setDayTime(SeasonCalendar.getDayTimeForDate(LocalDate.of(2026, month, day), level.getDayTime()));
    }

    private void at(int month, int day, int ticks) {
        date(month, day);
        host.tick(ticks);
    }

    private void rain(boolean raining) {
        // 99999 ticks of rain or clear weather is long enough that the weather never changes by
        // itself during a test.
        level.setWeatherParameters(raining ? 0 : 99999, raining ? 99999 : 0, raining, false);
        level.setRainLevel(raining ? 1 : 0);
    }

    private Map<BlockPos, BlockState> blocks(Predicate<BlockState> test) {
        Map<BlockPos, BlockState> found = new HashMap<>();
        // Only positions the host storage recorded as changed are scanned, not the whole world.
        // Each one is read back at its current state, and entries the predicate rejects are then
        // removed, so a changed position that became air or another block drops out.
        level.storage().changedPositions().forEach(packed -> found.put(BlockPos.of(packed), level.getBlockState(BlockPos.of(packed))));
        found.values().removeIf(test.negate());
        return found;
    }

    private void set(BlockPos pos, BlockState state) {
        level.setBlockAndUpdate(pos, state);
    }

    private void fill(int radius, int step, int y, BlockState state) {
        // Covers a square from -radius to radius on x and z at the given spacing. For example,
        // radius 8 with step 4 places 5 × 5 = 25 blocks, and radius 4 with step 1 places 9 × 9 =
        // 81.
        for (int x = -radius; x <= radius; x += step) {
            for (int z = -radius; z <= radius; z += step) {
                set(new BlockPos(x, y, z), state);
            }
        }
    }

    private Precipitation precipitation() {
        return SeasonalClimate.getPrecipitationAt(level, BlockPos.ZERO);
    }

    @Test
    void precipitationFollowsTheSeasonalTemperature() {
        boot(1);
        level.storage().biome.setBaseTemperature(0.75f);
        // 15 °C - 12 °C in winter is exactly 3 °C: snow; spring's 17 °C: rain.
        assertEquals(Precipitation.SNOW, precipitation());
        date(4, 1);
        assertEquals(Precipitation.RAIN, precipitation());
        // A biome that snows all year in the game rains in summer.
        level.storage().biome.setBaseTemperature(0.1f);
        // 2 °C base plus summer's offset is warm enough for rain.
        date(7, 1);
        assertEquals(Precipitation.RAIN, precipitation());
        // With no precipitation in the biome, the season cannot add any, even in a winter month.
        level.storage().biome.setPrecipitation(Precipitation.NONE);
        date(1, 1);
        assertEquals(Precipitation.NONE, precipitation());
    }

    @Test
    void snowLayersStackUpToTheConfiguredMaximumWhileItSnows() {
        boot(1);
        rain(true);
        // Accumulation runs every tick with 500 attempts, so ten ticks cover far more than 1500
        // ground cells. Every layer must sit at y 64, one above the ground surface.
        SNOW_ACCUMULATION_INTERVAL_TICKS.set(1);
        SNOW_ACCUMULATION_ATTEMPTS_PER_PLAYER.set(500);
        SNOW_MAX_LAYERS.set(3);
        host.tick(10);
        Map<BlockPos, BlockState> snow = blocks(state -> state.is(Blocks.SNOW));
        assertTrue(snow.size() > 1500 && snow.keySet().stream().allMatch(pos -> pos.getY() == 64));
        assertEquals(3, snow.values().stream().mapToInt(state -> state.getValue(SnowLayerBlock.LAYERS)).max().orElse(0));
    }

    @Test
    void puddlesFormReshapeFreezeThawAndDry() {
        boot(4);
        PuddleBlock puddle = WeatherBlocks.PUDDLE.get();
        rain(true);
        PUDDLE_INTERVAL_TICKS.set(1);
        PUDDLE_ATTEMPTS_PER_PLAYER.set(50);
        // One tick with many attempts forms the puddles. Setting the interval back to 1200
        // afterwards stops new ones from appearing while the rest of the test runs.
        host.tick();
        PUDDLE_INTERVAL_TICKS.set(1200);
        Map<BlockPos, BlockState> puddles = blocks(state -> state.is(puddle));
        assertFalse(puddles.isEmpty());
        // Every placed puddle must equal the shape getStateAt derives from its surroundings.
        puddles.forEach((pos, state) -> assertSame(puddle.getStateAt(pos, level), state));

        BlockPos reshaped = puddles.keySet().iterator().next();
        set(reshaped.east().below(), AIR);
        assertSame(puddle.getStateAt(reshaped, level), level.getBlockState(reshaped));
        assertFalse(level.getBlockState(reshaped).getValue(PuddleBlock.EAST));

        puddles = blocks(state -> state.is(puddle));
        // A very high random tick speed makes each puddle almost certain to be ticked within five
        // ticks, first in January to freeze and then in April to thaw.
        level.randomTickSpeed = 3 * 4096;
        at(1, 15, 5);
        // Frozen, each keeps its sides (which match the ground, as checked above).
        PuddleBlock frozen = (PuddleBlock) WeatherBlocks.FROZEN_PUDDLE.get();
        puddles.forEach((pos, state) -> assertSame(frozen.getStateAt(pos, level), level.getBlockState(pos)));
        at(4, 15, 5);
        puddles.forEach((pos, state) -> assertSame(puddle.getStateAt(pos, level), level.getBlockState(pos)));

        rain(false);
        set(new BlockPos(30, 64, 30), WeatherBlocks.FROZEN_PUDDLE.get().defaultBlockState());
        host.tick(5);
        assertTrue(blocks(state -> state.getBlock() instanceof PuddleBlock).isEmpty());
    }

    @Test
    void iciclesFormGrowMeltAndFall() {
        boot(1);
        Block icicle = WeatherBlocks.ICICLE.get();
        ICICLE_FORMATION_INTERVAL_TICKS.set(1);
        ICICLE_FORMATION_ATTEMPTS_PER_PLAYER.set(200);
        ICICLE_GROWTH_BASE_CHANCE.set(1.0);
        ICICLE_MELT_BASE_CHANCE.set(1.0);
        ICICLE_FALL_DAMAGE_PER_BLOCK.set(1.0);
        ICICLE_FALL_DAMAGE_MAX.set(4);
        // A 3 × 3 stone ceiling at y 70 with air below is where new icicles should form. The
        // hand-placed tip column can grow to four blocks, and the lone icicle at -8, -8 gets its
        // own stone.
        fill(1, 1, 70, Blocks.STONE.defaultBlockState());
        BlockPos tip = new BlockPos(0, 69, 0);
        BlockPos other = new BlockPos(-8, 69, -8);
        set(other.above(), Blocks.STONE.defaultBlockState());
        set(tip, icicle.defaultBlockState().setValue(IcicleBlock.MAX_HEIGHT, 4).setValue(IcicleBlock.CEILING_STAGE, 2));
        set(other, icicle.defaultBlockState());
        // A sealed cave under the ground: cold and two high, but fully enclosed, so none form there.
        fill(2, 1, 62, AIR);
        // Clears a 5 × 5 space two blocks high under the ground.
        fill(2, 1, 61, AIR);
        level.randomTickSpeed = 4096;
        host.tick(20);

        Set<BlockPos> icicles = blocks(state -> state.is(icicle)).keySet();
        // New icicles must appear beside the centre under the 3 × 3 ceiling, and every icicle must
        // hang directly from stone at y 70, so none formed in the cave.
        assertTrue(icicles.stream().anyMatch(pos -> pos.getY() == 69 && Math.abs(pos.getX()) == 1));
        assertTrue(icicles.stream().allMatch(pos -> level.getBlockState(new BlockPos(pos.getX(), 70, pos.getZ())).is(Blocks.STONE)));
        // With growth chance 1.0 the tip column has grown to its maximum of four, listed top to
        // bottom.
        assertEquals(List.of(Thickness.MIDDLE, Thickness.FRUSTUM, Thickness.TIP_MERGE, Thickness.TIP), column(tip));

        // Warm: the tip melts back a block and the column is restamped.
        level.randomTickSpeed = 0;
        date(7, 15);
        BlockPos bottom = tip.offset(0, -3, 0);
        // Random ticks are off, so the bottom segment is ticked by hand once. Melt chance 1.0
        // makes a July tick certain to remove it.
        level.getBlockState(bottom).randomTick(level, bottom, level.random);
        assertEquals(List.of(Thickness.MIDDLE, Thickness.TIP_MERGE, Thickness.TIP), column(tip));

        // Unsupported, the three segments fall onto the player from 5, 4 and 3 blocks: 4 + 4 + 3.
        set(tip.above(), AIR);
        host.tick(40);
        // Fall damage is one per block fallen, capped at 4, so drops of 5, 4 and 3 blocks deal 4 +
        // 4 + 3 = 11.
        assertEquals(20.0f - 11.0f, host.player().getHealth());
        ICICLES_FALL.set(false);
        set(other.above(), AIR);
        host.tick(10);
        // With falling switched off, the unsupported lone icicle disappears without spawning a
        // falling entity, and the player's health stays at 9.
        assertTrue(level.getEntities().isEmpty() && column(tip).isEmpty() && column(other).isEmpty());
        assertEquals(9.0f, host.player().getHealth());
    }

    private List<Thickness> column(BlockPos top) {
        List<Thickness> column = new ArrayList<>();
        // Walks down from top while the block is an icicle, collecting each segment's thickness. A
        // non-icicle top gives an empty list.
        for (BlockState state; (state = level.getBlockState(top)).is(WeatherBlocks.ICICLE.get()); top = top.below()) {
            column.add(state.getValue(IcicleBlock.THICKNESS));
        }
        return column;
    }

    @Test
    void openWaterFreezesInWinterAndOnlyThatIceThaws() {
        boot(1);
        SEASONAL_NATURE_INTERVAL_TICKS.set(20);
        SEASONAL_NATURE_RADIUS.set(8);
        SEASONAL_NATURE_ATTEMPTS_PER_PLAYER.set(256);
        // 81 open water cells around the origin. The ice placed at 5, 5 lies just outside the grid
        // and is never recorded as seasonal.
        fill(4, 1, 63, Blocks.WATER.defaultBlockState());
        BlockPos placedIce = new BlockPos(5, 63, 5);
        set(placedIce, Blocks.ICE.defaultBlockState());
        // Oceans never freeze.
        Holder<Biome> plains = level.storage().biomeHolder;
        // Gives the same biome data an ocean key, so only the key decides that nothing freezes
        // over these 40 ticks.
        level.storage().biomeHolder = new Holder.Reference<>(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("ocean")), plains.value());
        host.tick(40);
        assertEquals(1, blocks(state -> state.is(Blocks.ICE)).size());
        level.storage().biomeHolder = plains;
        host.tick(100);
        Set<BlockPos> frozen = blocks(state -> state.is(Blocks.ICE)).keySet();
        Set<Long> remembered = level.getData(WeatherAttachments.SEASONAL_ICE_POSITIONS);
        // Every frozen cell except the placed ice is recorded by packed position in the level
        // attachment.
        assertEquals(frozen.size() - 1, remembered.size());
        assertTrue(remembered.size() > 60 && frozen.stream().allMatch(pos -> pos.equals(placedIce) || remembered.contains(pos.asLong())));

        // Spring thaws by a fixed threshold per position, summer all that is left.
        int water = 81 - remembered.size();
        at(4, 1, 20);
        Set<BlockPos> april = blocks(state -> state.is(Blocks.WATER)).keySet();
        at(5, 1, 20);
        Set<BlockPos> may = blocks(state -> state.is(Blocks.WATER)).keySet();
        // May keeps all of April's water and thaws more, but not all of it. That fits a fixed thaw
        // threshold per position that is crossed as the season advances.
        assertTrue(april.size() > water && may.containsAll(april) && may.size() > april.size() && may.size() < 81);
        at(7, 1, 20);
        assertEquals(81, blocks(state -> state.is(Blocks.WATER)).size());
        // The set read before the thaw is now empty, so the attachment's set is cleared as the
        // thaw proceeds. The placed ice, never recorded, stays frozen.
        assertTrue(level.getBlockState(placedIce).is(Blocks.ICE) && remembered.isEmpty());
    }

    @Test
    void wildflowersGrowInSpringWhereTheBiomeHasPrecipitation() {
        boot(4);
        SEASONAL_NATURE_INTERVAL_TICKS.set(20);
        SEASONAL_NATURE_RADIUS.set(8);
        SEASONAL_NATURE_ATTEMPTS_PER_PLAYER.set(100);
        Set<Block> flowers = Set.of(Blocks.DANDELION, Blocks.POPPY, Blocks.AZURE_BLUET, Blocks.CORNFLOWER, Blocks.ALLIUM, Blocks.OXEYE_DAISY);
        level.storage().biome.setPrecipitation(Precipitation.NONE);
        host.tick(20);
        // A biome with no precipitation grows no flowers in spring.
        assertTrue(blocks(state -> flowers.contains(state.getBlock())).isEmpty());
        level.storage().biome.setPrecipitation(Precipitation.RAIN);
        host.tick(20);
        Map<BlockPos, BlockState> grown = blocks(state -> !state.isAir());
        // Nothing else was placed in this test, so every non-air changed position must be a flower
        // standing at y 64.
        assertTrue(grown.size() > 20 && grown.keySet().stream().allMatch(pos -> pos.getY() == 64 && flowers.contains(grown.get(pos).getBlock())));
    }

    @Test
    void deciduousLeavesFallInAutumnAndWinterAndReturnInSpringAndSummer() {
        boot(9);
        SEASONAL_FOLIAGE_INTERVAL_TICKS.set(20);
        SEASONAL_FOLIAGE_RADIUS.set(8);
        SEASONAL_FOLIAGE_ATTEMPTS_PER_PLAYER.set(256);
        BlockState oak = Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.DISTANCE, 1);
        fill(8, 4, 70, oak);
        set(new BlockPos(1, 70, 1), oak.setValue(LeavesBlock.PERSISTENT, true));
        set(new BlockPos(2, 70, 2), Blocks.SPRUCE_LEAVES.defaultBlockState().setValue(LeavesBlock.DISTANCE, 1));
        Predicate<BlockState> leaves = state -> state.getBlock() instanceof LeavesBlock;

        at(9, 1, 20);
        // early counts leaves lost by the first of September; late counts those lost between then
        // and the end of November. More must fall late in autumn.
        int early = 27 - blocks(leaves).size();
        at(11, 30, 20);
        int late = 27 - early - blocks(leaves).size();
        assertTrue(early < late);
        at(1, 15, 40);
        // By mid-January only the persistent oak and the spruce are left.
        assertEquals(2, blocks(leaves).size());
        Map<Long, ResourceLocation> fallen = level.getData(WeatherAttachments.SEASONAL_LEAF_STATES);
        assertEquals(25, fallen.size());
        // Each fallen oak is remembered with its block's id so it can be restored.
        assertEquals(Set.of(ResourceLocation.withDefaultNamespace("oak_leaves")), Set.copyOf(fallen.values()));

        at(4, 15, 20);
        int spring = blocks(leaves).size() - 2;
        assertTrue(spring > 0 && spring < 25);
        at(7, 1, 20);
        // By July all 25 return in exactly the original state, and the remembered map is cleared.
        assertEquals(25, blocks(state -> state == oak).size());
        assertTrue(fallen.isEmpty());
    }

    @Test
    void cropsGrowInTheirBestSeasonsAndNeverInWinter() {
        boot(1);
        // Wheat's best seasons are spring and summer, the pumpkin stem's autumn: 33 wheat, 16 stems.
        fill(3, 1, 63, Blocks.FARMLAND.defaultBlockState());
        // The 7 × 7 wheat grid is then overwritten by pumpkin stems on every second cell, 16
        // stems, leaving 33 wheat.
        fill(3, 1, 64, Blocks.WHEAT.defaultBlockState());
        fill(3, 2, 64, Blocks.PUMPKIN_STEM.defaultBlockState());
        level.randomTickSpeed = 4096;
        host.tick(10);
        assertEquals(0, ages(Blocks.WHEAT) + ages(Blocks.PUMPKIN_STEM));
        at(7, 15, 4);
        // The average wheat age must exceed three times the average stem age in July, wheat's best
        // season.
        assertTrue(ages(Blocks.WHEAT) / 33.0 > 3 * ages(Blocks.PUMPKIN_STEM) / 16.0);
    }

    private int ages(Block crop) {
        return blocks(state -> state.is(crop)).values().stream().mapToInt(state -> state.getValue(CropBlock.AGE)).sum();
    }

    @Test
    void cropGrowthResultsFollowTheSeasonRules() {
        boot(1);
        assertEquals(EnumSet.of(Result.DO_NOT_GROW), results(Blocks.WHEAT));
        assertEquals(EnumSet.of(Result.DO_NOT_GROW), results(Blocks.SUGAR_CANE));
        date(7, 15);
        assertEquals(EnumSet.of(Result.GROW, Result.DEFAULT), results(Blocks.WHEAT));
        assertEquals(EnumSet.of(Result.DO_NOT_GROW, Result.DEFAULT), results(Blocks.CARROTS));
        assertEquals(EnumSet.of(Result.GROW, Result.DEFAULT), results(Blocks.SUGAR_CANE));
        date(10, 15);
        assertEquals(EnumSet.of(Result.DO_NOT_GROW, Result.DEFAULT), results(Blocks.SUGAR_CANE));
    }

    private Set<Result> results(Block block) {
        Set<Result> seen = EnumSet.noneOf(Result.class);
        // Growth results may be random, so 200 posts collect every result the season rules can
        // produce.
        for (int i = 0; i < 200; i++) {
            seen.add(NeoForge.EVENT_BUS.post(new CropGrowEvent.Pre(level, BlockPos.ZERO, block.defaultBlockState())).getResult());
        }
        return seen;
    }

    @Test
    void winterSwitchesThunderOffButLeavesTheRain() {
        boot(1);
        PrimaryLevelData data = level.storage().levelData;
        level.setWeatherParameters(0, 50000, true, true);
        level.setRainLevel(1);
        level.setThunderLevel(1);
        host.tick();
        // In winter one tick turns thunder off and restarts its timer between 12000 and 180000
        // ticks. Rain keeps going, its time counting down by one from 50000.
        assertTrue(!data.isThundering() && data.getThunderTime() >= 12000 && data.getThunderTime() < 180000);
        assertTrue(data.isRaining() && data.getRainTime() == 49999);

        date(7, 15);
        level.setWeatherParameters(0, 50000, true, true);
        host.tick();
        // In summer thunder is left alone and its timer just counts down.
        assertTrue(data.isThundering() && data.getThunderTime() == 49999);
    }
}
