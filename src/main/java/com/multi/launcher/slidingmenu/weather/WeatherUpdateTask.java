/*
 * Refreshes the weather in the background and saves it. doInBackground picks the automatic or the
 * manual fetch from a preference; onPostExecute then runs on the main thread, replaces the
 * weather_data table with a single row built from WeatherMainView.weatherData, and broadcasts
 * weatherAction to attached WeatherMainView instances. Nothing is saved or broadcast while
 * weatherData is null.
 */
package com.multi.launcher.slidingmenu.weather;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

public final class WeatherUpdateTask extends AsyncTask {
	/**
	 * Taken from AppGlobals.context when the task is constructed, so that must be set before the
	 * task is created.
	 */
	private Context context = AppGlobals.context;

	@Override
	protected final Object doInBackground(Object... params) {
		// Auto mode is the default when the preference was never written, and null is returned in
		// either mode.
		if (AppGlobals.preferences.getBoolean("key_weather_auto_search_mode", true)) {
			// auto detect
			WeatherFetcher.fetchAutoWeather();
		} else {
			WeatherFetcher.fetchManualWeather();
		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		// doInBackground always returns null, and casting null to Integer is allowed.
		super.onPostExecute((Integer) result);

		if (WeatherMainView.weatherData != null) {
			// save weather data into database
			SQLiteDatabase db = context.openOrCreateDatabase("weather_data.db",
					Context.MODE_PRIVATE, null);
			// Dropping and recreating the table leaves exactly one row after the insert, and that
			// is the row loadWeatherData and convertTemperatureUnit read; keep this schema in step
			// with the CREATE statements in WeatherMainView.
			db.execSQL("DROP TABLE IF EXISTS weather_data");
			db.execSQL("CREATE TABLE weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "temperature SMALLINT, "
					+ "conditionCode SMALLINT, "
					+ "conditionText VARCHAR, "
					+ "location VARCHAR, "
					+ "todayForecastConditionCode SMALLINT, "
					+ "todayLow SMALLINT, "
					+ "todayHigh SMALLINT, "
					+ "todayForecastText VARCHAR, "
					+ "todayDay VARCHAR, "
					+ "tomorrowForecastConditionCode SMALLINT, "
					+ "tomorrowLow SMALLINT, "
					+ "tomorrowHigh SMALLINT, "
					+ "tomorrowForecastText VARCHAR, "
					+ "tomorrowDay VARCHAR, "
					+ "theDayAfterTomorrowForecastConditionCode SMALLINT, "
					+ "theDayAfterTomorrowLow SMALLINT, "
					+ "theDayAfterTomorrowHigh SMALLINT, "
					+ "theDayAfterTomorrowForecastText VARCHAR, "
					+ "theDayAfterTomorrowDay VARCHAR"
					+ ")");

			ContentValues cv = new ContentValues();
			cv.put("temperature", WeatherMainView.weatherData.temperature);
			cv.put("conditionCode", WeatherMainView.weatherData.conditionCode);
			cv.put("conditionText", WeatherMainView.weatherData.conditionText);
			cv.put("location", WeatherMainView.weatherData.location);
			cv.put("todayForecastConditionCode",
					WeatherMainView.weatherData.todayForecastConditionCode);
			cv.put("todayLow", WeatherMainView.weatherData.todayLow);
			cv.put("todayHigh", WeatherMainView.weatherData.todayHigh);
			cv.put("todayForecastText",
					WeatherMainView.weatherData.todayForecastText);
			cv.put("todayDay", WeatherMainView.weatherData.todayDay);
			cv.put("tomorrowForecastConditionCode",
					WeatherMainView.weatherData.tomorrowForecastConditionCode);
			cv.put("tomorrowLow", WeatherMainView.weatherData.tomorrowLow);
			cv.put("tomorrowHigh", WeatherMainView.weatherData.tomorrowHigh);
			cv.put("tomorrowForecastText",
					WeatherMainView.weatherData.tomorrowForecastText);
			cv.put("tomorrowDay", WeatherMainView.weatherData.tomorrowDay);
			cv.put("theDayAfterTomorrowForecastConditionCode",
					WeatherMainView.weatherData.theDayAfterTomorrowForecastConditionCode);
			cv.put("theDayAfterTomorrowLow",
					WeatherMainView.weatherData.theDayAfterTomorrowLow);
			cv.put("theDayAfterTomorrowHigh",
					WeatherMainView.weatherData.theDayAfterTomorrowHigh);
			cv.put("theDayAfterTomorrowForecastText",
					WeatherMainView.weatherData.theDayAfterTomorrowForecastText);
			cv.put("theDayAfterTomorrowDay",
					WeatherMainView.weatherData.theDayAfterTomorrowDay);
			db.insert("weather_data", null, cv);
			db.close();

			// announce that new weather data was saved
			Intent intent = new Intent(WeatherMainView.weatherAction);
			// Sent after the database is closed, so receivers that read the table see the new row.
			context.sendBroadcast(intent);
		}
	}
}
