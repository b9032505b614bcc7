/*
 * Turns a service URL into a WeatherData and keeps the newest successful result. fetchAutoWeather
 * picks a location and fetchManualWeather a city. Each clears WeatherRepository.latestWeather,
 * runs the matching runnable synchronously and then calls keepLatestWeather, which copies any
 * result into WeatherMainView.weatherData and the preferences. Clearing first is what tells a
 * failed run apart from the previous success. fetchWeather blocks on network I/O, which Android
 * refuses on the main thread.
 */
package com.multi.launcher.slidingmenu.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads weather from the service. A report is a JSON object: location, temperature, code, text
 * and forecast, an array of three days each with day, code, text, low and high. Any answer other
 * than 200 is an error, such as 404 for an unknown city.
 */
public final class WeatherFetcher {

	/**
	 * Opens the URL and fails with IOException on any status other than 200. It reads the whole
	 * body into memory, decodes it as UTF-8 and parses it as one JSON report. A missing key, a
	 * wrong type or a forecast shorter than three entries raises JSONException, rewrapped as
	 * IOException, so callers handle one exception type. The connection is disconnected in finally
	 * on every path.
	 */
	public static WeatherData fetchWeather(final String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// 15 seconds for connecting and for each read, so a silent server ends in an exception
		// instead of blocking the fetching thread indefinitely.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// The connection caches the status, so reading it again for the message sends no
				// second request.
				throw new IOException("weather service answered " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Bytes are copied in 4096-byte chunks until read reports end of stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			JSONArray forecast = json.getJSONArray("forecast");
			// Only entries 0 to 2 are used: extra days are ignored, and fewer than three make
			// getJSONObject throw.
			JSONObject today = forecast.getJSONObject(0);
			JSONObject tomorrow = forecast.getJSONObject(1);
			JSONObject dayAfterTomorrow = forecast.getJSONObject(2);
			WeatherData data = new WeatherData();
			data.location = json.getString("location");
			data.temperature = json.getInt("temperature");
			data.conditionCode = json.getInt("code");
			data.conditionText = json.getString("text");
			data.todayDay = today.getString("day");
			data.todayForecastConditionCode = today.getInt("code");
			data.todayForecastText = today.getString("text");
			data.todayLow = today.getInt("low");
			data.todayHigh = today.getInt("high");
			data.tomorrowDay = tomorrow.getString("day");
			data.tomorrowForecastConditionCode = tomorrow.getInt("code");
			data.tomorrowForecastText = tomorrow.getString("text");
			data.tomorrowLow = tomorrow.getInt("low");
			data.tomorrowHigh = tomorrow.getInt("high");
			data.theDayAfterTomorrowDay = dayAfterTomorrow.getString("day");
			data.theDayAfterTomorrowForecastConditionCode = dayAfterTomorrow.getInt("code");
			data.theDayAfterTomorrowForecastText = dayAfterTomorrow.getString("text");
			data.theDayAfterTomorrowLow = dayAfterTomorrow.getInt("low");
			data.theDayAfterTomorrowHigh = dayAfterTomorrow.getInt("high");
			return data;
		} catch (JSONException e) {
			// Malformed or incomplete JSON surfaces to callers exactly like a network failure.
			throw new IOException(e);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * True only when an active network exists and reports connected; with no active network the
	 * info is null and the result is false.
	 */
	public static boolean isNetworkAvailable(final Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Weather for the newest last known location of the enabled providers. Without a location
	 * nothing changes.
	 */
	static void fetchAutoWeather() {
		LocationManager manager = (LocationManager) AppGlobals.context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			// getProviders(true) lists only enabled providers, and each provider's last fix is
			// compared by getTime, so the most recent one wins. Example: a gps fix at 1000 and a
			// network fix at 2000 give the network fix.
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
		} catch (SecurityException e) {
			// Without location permission the loop ends here. A fix found before the exception is
			// still used; with none, the method does nothing.
			e.printStackTrace();
		}
		if (location != null) {
			// Cleared right before the fetch so that keepLatestWeather sees null unless this very
			// run succeeded.
			WeatherRepository.latestWeather = null;
			new LocationWeatherRunnable(location).run();
			keepLatestWeather();
		}
	}

	/** A city the user typed, fetched next instead of the stored one. */
	static String typedCity;

	/** Weather for the typed city, else the stored key_weather_location_name; without one nothing changes. */
	static void fetchManualWeather() {
		// A typed city takes precedence and is consumed here, so later fetches fall back to
		// key_weather_location_name, which keepLatestWeather sets once that city succeeds.
		String city = typedCity != null ? typedCity : AppGlobals.preferences.getString("key_weather_location_name", null);
		typedCity = null;
		if (city != null) {
			WeatherRepository.latestWeather = null;
			new CityWeatherRunnable(city).run();
			keepLatestWeather();
		}
	}

	/**
	 * A failed fetch leaves latestWeather null, and the shown weather and city stay. Otherwise the
	 * city the service answered becomes key_weather_location_name, which the panel shows.
	 */
	private static void keepLatestWeather() {
		// Returns early on failure, so the last-update time and the stored city change only after
		// a successful fetch.
		if (WeatherRepository.latestWeather == null) {
			return;
		}
		WeatherMainView.weatherData = WeatherRepository.latestWeather;
		// The update time and the answered city are written in one edit and committed together.
		AppGlobals.preferences.edit().putString("key_weather_last_update_time", WeatherMainView.currentTimeText())
				.putString("key_weather_location_name", WeatherMainView.weatherData.location).commit();
	}
}
