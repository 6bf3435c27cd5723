package dev.selralix.client;

/**
 * Holds the server-reported body temperature, which stays at 36 °C until the first update arrives.
 */
public class ClientBodyTemperatureCache {
    private static float targetCelsius = 36f;
    private static float displayedCelsius = 36f;
    private static final float EASE_RATE = 0.05f;

    public static void set(float celsius) {
        targetCelsius = celsius;
    }

    /**
     * Returns the eased body temperature, smoothly approaching whatever the
     * server most recently reported.
     *
     * <p>Easing the displayed value toward the target by a 5% fraction on each
     * call removes visible jumps when a new value arrives, without changing the
     * underlying server-reported state returned by {@link #get()}.
     */
    public static float getEased() {
        // For example, a 10 °C gap becomes 9.5 °C after one call. The speed depends on call
        // frequency.
        displayedCelsius += (targetCelsius - displayedCelsius) * EASE_RATE;
        return displayedCelsius;
    }

    /**
     * Returns the raw target, with no easing.
     */
    public static float get() {
        return targetCelsius;
    }
}
