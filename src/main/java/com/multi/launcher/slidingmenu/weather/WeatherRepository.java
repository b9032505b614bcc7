/*
 * Both public builders start from serviceUri, which re-reads the service address from preferences
 * on every call and appends the weather path and the current unit. The builders then add either
 * the city or the coordinates as query parameters, and Uri.Builder percent-encodes the values.
 * Example: unit c and city Paris give the stored address followed by /weather?u=c&city=Paris.
 */
package com.multi.launcher.slidingmenu.weather;

import android.location.Location;
import android.net.Uri;

/**
 * Builds the weather service URLs. The service address is the preference key_weather_service_url
 * (default: the stand-in server on this machine); the unit is the one set last, "f" or "c".
 */
public final class WeatherRepository {
	public static final String DEFAULT_SERVICE_URL = "http://127.0.0.1:8765";
	/** Set by CityWeatherRunnable and LocationWeatherRunnable after a successful fetch. */
	static WeatherData latestWeather;
	/**
	 * Starts as "f" and is not loaded from key_weather_sign in this class; only setTemperatureUnit
	 * changes it.
	 */
	private static String temperatureUnit = "f";

	public static void setTemperatureUnit(final String unit) {
		temperatureUnit = unit;
	}

	public static String getURLByWOEIDWithSearch(final String city) {
		return serviceUri().appendQueryParameter("city", city).build().toString();
	}

	public static String getURLByWOEIDWithLatLon(final Location location) {
		return serviceUri().appendQueryParameter("lat", String.valueOf(location.getLatitude()))
				.appendQueryParameter("lon", String.valueOf(location.getLongitude())).build().toString();
	}

	private static Uri.Builder serviceUri() {
		return Uri.parse(AppGlobals.preferences.getString("key_weather_service_url", DEFAULT_SERVICE_URL))
				.buildUpon().appendPath("weather").appendQueryParameter("u", temperatureUnit);
	}
}
