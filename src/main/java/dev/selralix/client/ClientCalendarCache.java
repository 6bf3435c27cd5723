/*
 * Holds the day time last passed to setServerDayTime; Long.MIN_VALUE means none yet, so
 * getServerDayTime returns the caller's fallback.
 */
package dev.selralix.client;

public final class ClientCalendarCache {
    private static long serverDayTime = Long.MIN_VALUE;

    private ClientCalendarCache() {
    }

    public static void setServerDayTime(long dayTime) {
        serverDayTime = dayTime;
    }

    public static long getServerDayTime(long fallbackDayTime) {
        return serverDayTime == Long.MIN_VALUE ? fallbackDayTime : serverDayTime;
    }
}
