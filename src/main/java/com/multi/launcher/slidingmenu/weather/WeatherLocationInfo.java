/*
 * Holds a city's code, key and name as package-visible strings.
 */
package com.multi.launcher.slidingmenu.weather;

public final class WeatherLocationInfo {
	String cityCode;
	String cityKey;
	String cityName;
}
