/*
 * Reads the ambient temperature from ThermometerItem.getAmbientCelsius and the body temperature
 * from a player data attachment, stepping the host one tick at a time. stepFrom writes a starting
 * body value, ticks once and returns the change, so each expectation is a single tick of drift. By
 * the tests' own figures, that drift is (ambient − 36) × 0.0009 plus (37 − 36) × 0.01 from a body
 * at 36, shifted by armour, sleep, sprinting and warmth retention. The tiers test then checks
 * which effects and attribute changes each body value brings. Unless a test sets them, it is
 * winter, day 0 at dawn, in a biome at 0.8.
 */
package dev.selralix.temperature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.selralix.WeatherEffects;
import dev.selralix.WeatherItems;
import dev.selralix.item.thermometer.temperature.ThermometerItem;
import dev.selralix.weather.WeatherAttachments;

import examplehost.ExampleHost;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Ambient temperature, body temperature drift, cold and heat tiers, hot food (winter, day 0 unless set). */
class BodyTemperatureTest {
    /**
     * Tolerance for temperature and drift comparisons.
     */
    private static final double EPS = 1e-4;
    // Ambient at dawn of day 0: 0.8 × 20 = 16, -1 at dawn, -12 in winter.
    private static final double DAWN_AMBIENT = 3.0;

    private ExampleHost host;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot();
        level = host.level();
        player = host.player();
    }

    /**
     * Reads the body temperature straight from the attachment.
     */
    private float body() {
        return player.getData(WeatherAttachments.BODY_TEMPERATURE);
    }

    /** One game tick from the given body temperature; returns its change. */
    private float stepFrom(float start) {
        // Overwriting first makes every step start from a known value, whatever earlier ticks
        // left.
        player.setData(WeatherAttachments.BODY_TEMPERATURE, start);
        host.tick();
        return body() - start;
    }

    private Biome biome() {
        return level.getBiome(player.blockPosition()).value();
    }

    private void wear(Item... pieces) {
        // Pieces go on in head, chest, legs, feet order; no arguments empties all four slots,
        // otherwise one piece per slot is expected.
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < slots.length; i++) {
            player.setItemSlot(slots[i], pieces.length == 0 ? ItemStack.EMPTY : new ItemStack(pieces[i]));
        }
    }

    @Test
    void ambientAddsBiomeAltitudeTimeSeasonAndTheStrongestHeatSource() {
        assertEquals(DAWN_AMBIENT, ThermometerItem.getAmbientCelsius(player), EPS);
        var fire = player.blockPosition().offset(3, 0, 0);
        // An unlit campfire three blocks away adds nothing to the ambient.
        level.setBlock(fire, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, false), Block.UPDATE_ALL);
        assertEquals(DAWN_AMBIENT, ThermometerItem.getAmbientCelsius(player), EPS);
        level.setBlock(fire, Blocks.CAMPFIRE.defaultBlockState(), Block.UPDATE_ALL);
        // Once lit, the same campfire adds 7.68 °C.
        assertEquals(DAWN_AMBIENT + 7.68, ThermometerItem.getAmbientCelsius(player), EPS);
        // June 1st at noon, 30 blocks above y 70 (the campfire out of reach): 16 - 1.5 + 2 + 8.
        level.setDayTime(151 * 24000L + 6000);
        player.setPos(player.getX(), 100, player.getZ());
        assertEquals(24.5, ThermometerItem.getAmbientCelsius(player), EPS);
    }

    @Test
    void snowAndWindChillColdOnlyUnderOpenSky() {
        // Base 0 °C at dawn in winter: -13, it snows (-0.5 to -2) and the wind chills by 1 under open sky.
        biome().setBaseTemperature(0.0f);
        level.setWeatherParameters(0, 100000, true, false);
        level.setRainLevel(1.0f);
        double open = ThermometerItem.getAmbientCelsius(player);
        // −13, then −1 of wind chill and −0.5 to −2 of snow, gives −14.5 to −16.
        assertTrue(open <= -14.5 && open >= -16.0, "ambient " + open);
        level.setBlock(player.blockPosition().offset(0, 3, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Exactly 1 °C warmer under stone: only the wind chill goes, and the snow term stays
        // unchanged.
        assertEquals(open + 1.0, ThermometerItem.getAmbientCelsius(player), EPS);
    }

    @Test
    void bodyDriftsTowardTheEffectiveAmbient() {
        // Winter midnight: ambient 16 - 4 - 12 = 0; (0 - 36) × 0.0009 + (37 - 36) × 0.01.
        level.setDayTime(18000);
        // (0 − 36) × 0.0009 = −0.0324, plus the 0.01 pull toward 37, gives −0.0224.
        float outdoors = -0.0224f;
        assertEquals(outdoors, stepFrom(36f), EPS);
        wear(Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS);
        // Leather raises the effective ambient by 10 °C, and netherite on the next line lowers it
        // by 6.
        assertEquals(outdoors + 10 * 0.0009f, stepFrom(36f), EPS);
        wear(Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS);
        assertEquals(outdoors - 6 * 0.0009f, stepFrom(36f), EPS);
        wear();
        player.startSleeping(player.blockPosition());
        // Sleeping adds a flat 0.02 to the step.
        assertEquals(outdoors + 0.02f, stepFrom(36f), EPS);
        player.stopSleeping();
        // Sprinting at 3 °C: the 0.05 bonus fades by 3/15.
        level.setDayTime(0);
        player.setSprinting(true);
        // The 0.05 sprint bonus scaled by 1 − 3/15 is 0.04.
        assertEquals((DAWN_AMBIENT - 36) * 0.0009 + 0.01 + 0.04, stepFrom(36f), EPS);
    }

    @Test
    void bodyTemperatureStaysWithinItsClamp() {
        biome().setBaseTemperature(-2.0f);
        stepFrom(32.5f);
        // With a very cold biome the value cannot fall below 32.5.
        assertEquals(32.5f, body());
        // About 144 °C: the pull up outweighs the pull back to 37.
        biome().setBaseTemperature(8.0f);
        stepFrom(44.5f);
        // 44.5 is the upper clamp.
        assertEquals(44.5f, body());
    }

    @Test
    void coldAndHeatTiersApplyTheirEffects() {
        // A base of 5 makes frostbite's drop to 3 visible, and its return to 5 afterwards.
        player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(5.0);
        stepFrom(34.0f);
        // At 34 there is slowness at amplifier 0 and no frostbite yet.
        assertEquals(0, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertFalse(player.hasEffect(WeatherEffects.FROSTBITE));

        stepFrom(33.0f);
        // At 33 there is slowness II with mining fatigue and frostbite, attack damage falls to 3
        // and the player starts freezing.
        assertEquals(1, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.DIG_SLOWDOWN) && player.hasEffect(WeatherEffects.FROSTBITE));
        assertEquals(3.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals(4, player.getTicksFrozen());
        assertHurtOnTheNext40thTick(33.0f, "freeze");

        stepFrom(38.0f);
        assertTrue(player.hasEffect(MobEffects.WEAKNESS) && player.hasEffect(MobEffects.DIG_SLOWDOWN));
        // At 38 there are weakness and mining fatigue but no heatstroke.
        assertFalse(player.hasEffect(WeatherEffects.HEATSTROKE));

        stepFrom(39.0f);
        assertTrue(player.hasEffect(MobEffects.CONFUSION) && player.hasEffect(WeatherEffects.HEATSTROKE));
        // At 39 there are nausea and heatstroke, and max health drops from 20 to 16.
        assertEquals(16.0f, player.getMaxHealth());
        assertHurtOnTheNext40thTick(39.0f, "onFire");

        // Ten ticks out of every tier: the effects lapse and their modifiers go.
        for (int i = 0; i < 10; i++) {
            // Ten ticks at 36, inside no tier, are enough to clear every effect and modifier.
            stepFrom(36.0f);
        }
        assertTrue(player.getActiveEffects().isEmpty());
        assertEquals(20.0f, player.getMaxHealth());
        assertEquals(5.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    private void assertHurtOnTheNext40thTick(float bodyTemperature, String damage) {
        // Steps until tickCount reads 39 modulo 40, so the single tick after it is the one that
        // deals damage.
        while (player.tickCount % 40 != 39) {
            stepFrom(bodyTemperature);
        }
        float health = player.getHealth();
        stepFrom(bodyTemperature);
        assertEquals(health - 1.0f, player.getHealth());
        // The damage is exactly 1 health, and the message id tells freezing from heat.
        assertEquals(damage, player.getLastDamageSource().getMsgId());
    }

    @Test
    void hotFoodGrantsWarmthRetentionThatSlowsOnlyCooling() {
        for (var food : new Item[]{WeatherItems.HOT_SOUP.get(), WeatherItems.HOT_COCOA.get()}) {
            // A food level of 10 leaves the player hungry enough to eat.
            player.getFoodData().setFoodLevel(10);
            player.setData(WeatherAttachments.WARMTH_RETENTION_TICKS, 0);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(food));
            player.getItemInHand(InteractionHand.MAIN_HAND).use(level, player, InteractionHand.MAIN_HAND);
            // Ticks until the eating finishes.
            while (player.isUsingItem()) {
                host.tick();
            }
            // 900 granted on the tick the food is eaten, one already counted down.
            assertEquals(899, player.getData(WeatherAttachments.WARMTH_RETENTION_TICKS), food.toString());
        }
        // Cooling runs at 40 %.
        level.setDayTime(0);
        // Warmth retention scales only the pull toward the ambient: −33 × 0.0009 × 0.4 + 0.01 =
        // −0.00188.
        assertEquals((DAWN_AMBIENT - 36) * 0.0009 * 0.4 + 0.01, stepFrom(36f), EPS);
        // Warming (a 3 × 20 °C biome: 47 °C) is slowed neither by it nor by full wetness.
        biome().setBaseTemperature(3.0f);
        player.setData(WeatherAttachments.WETNESS, 1.0f);
        // 11 × 0.0009 + 0.01 = 0.0199, unchanged despite full wetness and the retention.
        assertEquals((47 - 36) * 0.0009 + 0.01, stepFrom(36f), EPS);
        // Two more ticks have counted the retention down from 899 to 897.
        assertEquals(897, player.getData(WeatherAttachments.WARMTH_RETENTION_TICKS));
    }
}
