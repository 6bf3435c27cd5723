/*
 * Lists four seasons, each with a display name, a Celsius offset and the month it begins. The
 * method from maps each calendar month to one season in three-month blocks.
 */
package dev.selralix.season;

import java.time.Month;

public enum Season {
	SPRING("Spring", 2.0, Month.MARCH),
	SUMMER("Summer", 8.0, Month.JUNE),
	AUTUMN("Autumn", -3.0, Month.SEPTEMBER),
	WINTER("Winter", -12.0, Month.DECEMBER);

	private final String displayName;
	/**
	 * Added to the biome- and altitude-based outdoor temperature; for example, WINTER lowers it by
	 * 12 °C and SUMMER raises it by 8 °C.
	 */
	private final double temperatureOffsetCelsius;
	/**
	 * Marks the season's start when measuring progress. For a January or February date in WINTER,
	 * the start falls in December of the previous year.
	 */
	private final Month firstMonth;

	Season(String displayName, double temperatureOffsetCelsius, Month firstMonth) {
		this.displayName = displayName;
		this.temperatureOffsetCelsius = temperatureOffsetCelsius;
		this.firstMonth = firstMonth;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public double getTemperatureOffsetCelsius() {
		return this.temperatureOffsetCelsius;
	}

	public Month getFirstMonth() {
		return this.firstMonth;
	}

	/**
	 * Northern-hemisphere model: meteorological seasons by calendar month.
	 */
	public static Season from(Month month) {
		// The switch covers all twelve months with no default, so every Month yields a season.
		return switch (month) {
			case MARCH, APRIL, MAY -> Season.SPRING;
			case JUNE, JULY, AUGUST -> Season.SUMMER;
			case SEPTEMBER, OCTOBER, NOVEMBER -> Season.AUTUMN;
			case DECEMBER, JANUARY, FEBRUARY -> Season.WINTER;
		};
	}
}
