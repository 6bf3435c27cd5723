/*
 * Checks server-side storm and sound behaviour through the host's recording lists: the level's
 * played and sent lists and each player's heardSounds. Thunder and lightning-impact sounds played
 * at a position are not recorded as level sounds but reach each player late and softer with
 * distance. By the tests' own figures, a sound is ticks late by round(distance / 343 × 20), plays
 * at 1 − distance / 400 with a 0.05 floor, and is not heard at all at 500 blocks. Thunderstorms
 * light exposed leaf canopies, and the fire extinguisher sprays fires out along the view, spends
 * charge while held and refills at water.
 */
package dev.selralix.fire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.selralix.WeatherItems;
import dev.selralix.WeatherParticles;
import dev.selralix.config.WeatherConfig;

import examplehost.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level.PlayedSound;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Storm fires on canopies, thunder heard late and softer with distance, and the fire extinguisher. */
class ThunderAndExtinguisherTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    private ExampleHost host;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot();
        level = host.level();
        player = host.player();
    }

    @Test
    void thunderPlayedOnTheServerReachesEachPlayerLateAndSofter() {
        // The second player stands 500 blocks from the sound at x 100.5.
        ServerPlayer far = new ServerPlayer(level);
        far.setPos(600.5, 64, 0.5);
        level.addNewPlayer(far);
        // The requested volume of 10000 and pitch of 0.8 are not what the player hears; the
        // distance figures decide.
        level.playSound(null, 100.5, 64, 0.5, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10000.0F, 0.8F);

        // 100 blocks off: round(100 / 343 * 20) = 6 ticks late, at volume 1 - 100 / 400.
        host.tick(6);
        assertTrue(player.heardSounds.isEmpty());
        host.tick(40);
        // The sound arrives at the listener's own position, at volume 0.75 and pitch 1.0.
        assertEquals(List.of(new PlayedSound(SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 0.5, 64, 0.5, 0.75F, 1.0F)),
                player.heardSounds);
        // 500 blocks off: out of hearing; and nobody hears it as a level sound.
        assertTrue(far.heardSounds.isEmpty());
        assertTrue(level.playedSounds.isEmpty());
    }

    @Test
    void onlyThunderAndImpactAreDelayedAndFarThunderKeepsAFloorVolume() {
        // The impact sound is 390 blocks away, so it is delayed. The bucket sound is an ordinary
        // level sound and is recorded at once.
        level.playSound(null, 390.5, 64, 0.5, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.WEATHER, 2.0F, 1.0F);
        level.playSound(null, 0.5, 64, 0.5, SoundEvents.BUCKET_FILL, SoundSource.PLAYERS, 1.0F, 1.0F);
        assertEquals(List.of(SoundEvents.BUCKET_FILL), level.playedSounds.stream().map(PlayedSound::sound).toList());

        // 390 blocks off: 23 ticks late, at the 0.05 floor (1 - 390 / 400 is 0.025).
        host.tick(23);
        assertTrue(player.heardSounds.isEmpty());
        // The 24th tick is the first after the 23-tick delay, round(390 / 343 × 20) = 23.
        host.tick();
        assertSame(SoundEvents.LIGHTNING_BOLT_IMPACT, player.heardSounds.get(0).sound());
        // The exact 0.05 shows that the floor replaced the computed 0.025.
        assertEquals(0.05F, player.heardSounds.get(0).volume());
    }

    @Test
    void thunderstormsLightExposedCanopiesAndThunderFollows() {
        // A canopy under a quarter of the columns the storm tries (32 blocks around the player).
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                level.setBlock(new BlockPos(x, 64, z), Blocks.OAK_LEAVES.defaultBlockState()
                        .setValue(BlockStateProperties.PERSISTENT, true), Block.UPDATE_CLIENTS);
            }
        }
        // The arguments are clear time, weather time, raining and thundering; the levels at 1 make
        // it a full storm.
        level.setWeatherParameters(0, 6000, true, true);
        level.setRainLevel(1.0F);
        level.setThunderLevel(1.0F);
        WeatherConfig.STORM_IGNITION_INTERVAL_TICKS.set(1);
        WeatherConfig.STORM_IGNITION_CHANCE.set(1.0);
        // An interval of 1, a chance of 1 and 64 attempts make a single tick enough to light
        // fires.
        WeatherConfig.STORM_IGNITION_ATTEMPTS_PER_PLAYER.set(64);
        host.tick();
        // Ignition is switched off before the next ticks, so no fire added later can upset the
        // fire count.
        WeatherConfig.STORM_IGNITION_ENABLED.set(false);

        int fires = 0;
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                fires += level.getBlockState(new BlockPos(x, 65, z)).is(Blocks.FIRE) ? 1 : 0;
            }
        }
        assertTrue(fires > 0);
        // At most 23 blocks off: at most 1 tick late, at volume above 1 - 23 / 400.
        host.tick(2);
        // Each fire brings one thunder. Within 23 blocks the volume stays above 1 − 23 / 400 =
        // 0.9425.
        assertEquals(fires, player.heardSounds.size());
        assertTrue(player.heardSounds.stream().allMatch(sound -> sound.sound() == SoundEvents.LIGHTNING_BOLT_THUNDER
                && sound.volume() > 0.94F));
    }

    /**
     * The damage value is the charge already used; 0 is full and 100 empty, as the next tests
     * show.
     */
    private ItemStack holdExtinguisher(int damage) {
        ItemStack stack = new ItemStack(WeatherItems.FIRE_EXTINGUISHER.get());
        stack.setDamageValue(damage);
        player.setItemInHand(HAND, stack);
        return stack;
    }

    @Test
    void theExtinguisherSpraysOutFiresAlongTheViewAndUsesChargeWhileHeld() {
        // Yaw −90 faces +x in the game.
        player.setYRot(-90.0F); // looking east, along +x, at eye height y = 65.62
        // Stone keeps each fire standing at x 2, 5 and 6, along the line of sight.
        for (int x : new int[] {2, 5, 6}) {
            level.setBlockAndUpdate(new BlockPos(x, 64, 0), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(x, 65, 0), Blocks.FIRE.defaultBlockState());
        }
        ItemStack stack = holdExtinguisher(0);
        assertEquals(InteractionResult.CONSUME, stack.use(level, player, HAND).getResult());
        host.tick();

        // On the first tick the spray puts out the fires at x 2 and 5 and leaves x 6 burning.
        assertTrue(level.getBlockState(new BlockPos(2, 65, 0)).isAir());
        assertTrue(level.getBlockState(new BlockPos(5, 65, 0)).isAir());
        assertTrue(level.getBlockState(new BlockPos(6, 65, 0)).is(Blocks.FIRE));
        // Five particles were sent on that tick, all of them extinguisher smoke.
        assertEquals(5, level.sentParticles.size());
        assertTrue(level.sentParticles.stream().allMatch(sent -> sent.options().getType() == WeatherParticles.EXTINGUISHER_SMOKE.get()));
        // One charge on the 4th tick after the first, another on the 8th; none once let go.
        host.tick(8);
        player.releaseUsingItem();
        host.tick(8);
        // Releasing after eight ticks leaves the two charges taken on ticks 4 and 8.
        assertEquals(2, stack.getDamageValue());
    }

    @Test
    void theLastChargeStopsTheSprayAnEmptyOneFailsAndCreativeUsesNone() {
        // At 99 only one charge is left; spending it within five ticks empties the item and ends
        // the use.
        ItemStack stack = holdExtinguisher(99);
        stack.use(level, player, HAND);
        host.tick(5);
        assertEquals(100, stack.getDamageValue());
        assertFalse(player.isUsingItem());
        // Once at 100, a new use fails at once.
        assertEquals(InteractionResult.FAIL, stack.use(level, player, HAND).getResult());

        player.setCreative(true);
        ItemStack creative = holdExtinguisher(10);
        creative.use(level, player, HAND);
        host.tick(20);
        assertTrue(player.isUsingItem());
        // In creative mode twenty ticks of spraying cost no charge, and the use goes on.
        assertEquals(10, creative.getDamageValue());
    }

    @Test
    void sneakingAtAWaterSourceRefillsAPartlyUsedExtinguisherOnly() {
        player.setShiftKeyDown(true);
        // Pitch 90 looks straight down onto the water block at the player's feet.
        player.setXRot(90.0F); // looking straight down at the water at the feet
        level.setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.WATER.defaultBlockState());
        ItemStack stack = holdExtinguisher(50);
        stack.use(level, player, HAND);
        // The refill happens within the use call itself: the damage drops to 0 and no spray
        // starts.
        assertEquals(0, stack.getDamageValue());
        assertFalse(player.isUsingItem());
        // The bucket-fill sound plays at the centre of the water block, at volume 0.7 and pitch
        // 1.15.
        assertEquals(List.of(new PlayedSound(SoundEvents.BUCKET_FILL, SoundSource.PLAYERS, 0.5, 64.5, 0.5, 0.7F, 1.15F)),
                level.playedSounds);
        // A full one sprays instead.
        stack.use(level, player, HAND);
        assertTrue(player.isUsingItem());
    }
}
