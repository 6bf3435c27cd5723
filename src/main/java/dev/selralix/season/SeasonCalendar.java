package dev.selralix.season;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Maps Minecraft's monotonic world day time to the custom in-game calendar.
 */
public final class SeasonCalendar 
{
    public static final LocalDate START_DATE = LocalDate.of(2026, 1, 1);

    private static final long TICKS_PER_DAY = 24_000L;
    private static final DateTimeFormatter DATE_FORMAT =
            DateTimeFormatter.ofPattern("MMMM d, uuuu", Locale.ENGLISH);

    private SeasonCalendar() {
    }

    public static Date getDate(long dayTime) 
    {
        // floorDiv moves negative day times to earlier dates. For example, -1 gives day -1
        // (December 31, 2025) instead of day 0.
        long completedDays = Math.floorDiv(dayTime, TICKS_PER_DAY);
        LocalDate date = START_DATE.plusDays(completedDays);
        return new Date(date, Season.from(date.getMonth()));
    }
    
    /**
     * Calculates the Minecraft day time for a custom calendar date, keeping the current time of day.
     */
    public static long getDayTimeForDate(LocalDate date, long currentDayTime) 
    {
        long wholeDays = date.toEpochDay() - START_DATE.toEpochDay();
        // floorMod keeps the time of day within 0..23999 even for negative input. For example,
        // 30000 gives 6000.
        long timeOfDay = Math.floorMod(currentDayTime, TICKS_PER_DAY);
        // Example: February 1, 2026 is 31 days after the start. With currentDayTime 30000 this
        // returns 31*24000+6000 = 750000.
        return (wholeDays * TICKS_PER_DAY) + timeOfDay;
    }

    /**
     * Returns progress through the current three-month season, from 0 to 1.
     */
    public static float getSeasonProgress(long dayTime) 
    {
        LocalDate date = getDate(dayTime).value();
        Season season = getDate(dayTime).season();
        // Winter starts in December of the previous year for January and February dates
        int startYear = date.getMonthValue() < season.getFirstMonth().getValue() ? date.getYear() - 1 : date.getYear();
        LocalDate start = LocalDate.of(startYear, season.getFirstMonth(), 1);
        LocalDate end = start.plusMonths(3);
        long elapsed = date.toEpochDay() - start.toEpochDay();
        long length = end.toEpochDay() - start.toEpochDay();
        // Example: January 15 falls in winter that started on December 1. That is 45 of 90 days,
        // giving 0.5. The end date is exclusive, so the result stays below 1.
        return Math.clamp((float) elapsed / (float) length, 0.0F, 1.0F);
    }

    public record Date(LocalDate value, Season season) 
    {
        public String getDisplayName() 
        {
            // Month names are always English, e.g. "January 1, 2026 • Winter".
            return DATE_FORMAT.format(value) + " • " + season.getDisplayName();
        }
    }
}
