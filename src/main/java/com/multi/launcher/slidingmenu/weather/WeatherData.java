/*
 * Plain holder filled field by field by WeatherFetcher.fetchWeather and read by the panel and the
 * unit conversion; the fields are package-private and carry whatever the service sent, unchecked.
 * getIconResource sends every code outside 0 to 3, negatives included, to the unknown icon.
 */
package com.multi.launcher.slidingmenu.weather;

import com.multi.launcher.R;

/**
 * One weather report: current conditions and three forecast days, temperatures in the unit of
 * key_weather_sign. Condition codes: 0 clear, 1 cloudy, 2 rain, 3 snow; others are unknown.
 */
public final class WeatherData {
	int temperature;
	int conditionCode;
	String conditionText;
	String location;
	int todayForecastConditionCode;
	int todayLow;
	int todayHigh;
	String todayForecastText;
	String todayDay;
	int tomorrowForecastConditionCode;
	int tomorrowLow;
	int tomorrowHigh;
	String tomorrowForecastText;
	String tomorrowDay;
	int theDayAfterTomorrowForecastConditionCode;
	int theDayAfterTomorrowLow;
	int theDayAfterTomorrowHigh;
	String theDayAfterTomorrowForecastText;
	String theDayAfterTomorrowDay;

	/**
	 * Example: code 2 gives weather_rain, while 7 or -1 give weather_unknown.
	 */
	public static int getIconResource(final int conditionCode) {
		switch (conditionCode) {
		case 0:
			return R.drawable.weather_clear;
		case 1:
			return R.drawable.weather_cloudy;
		case 2:
			return R.drawable.weather_rain;
		case 3:
			return R.drawable.weather_snow;
		default:
			return R.drawable.weather_unknown;
		}
	}
}
