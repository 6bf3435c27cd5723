package dev.selralix.client;

import dev.selralix.season.SeasonCalendar;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Drives the calendar's item model. Returns a normalised value from
 * 0.0 (January) to 1.0 (December) based on the month of the synced
 * server day time.
 */
public final class CalendarMonthProperty implements ClampedItemPropertyFunction {
    public static final CalendarMonthProperty INSTANCE = new CalendarMonthProperty();

    private CalendarMonthProperty() {
    }

    @Override
    public float unclampedCall(ItemStack stack, @Nullable ClientLevel level,
                               @Nullable LivingEntity entity, int seed) {
        long serverDayTime = level != null
                ? ClientCalendarCache.getServerDayTime(level.getDayTime())
                : ClientCalendarCache.getServerDayTime(0L);
        // getMonthValue is 1 to 12, so monthIndex is always 0 to 11.
        int monthIndex = SeasonCalendar.getDate(serverDayTime).value().getMonthValue() - 1;
        // Dividing by 11 puts January at exactly 0.0 and December at exactly 1.0. For example,
        // June gives 5/11 ≈ 0.4545, so model override thresholds must sit between these steps.
        return monthIndex / 11.0f;
    }
}
