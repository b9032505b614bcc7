/*
 * Toggles the stored unit between "F" and "C", then passes the lowercase letter both to the URL
 * builder and to the panel's conversion. It redraws at once, so the change shows without waiting
 * for a fetch.
 */
package com.multi.launcher.slidingmenu.weather;

import android.view.View;

/**
 * Switches between °F and °C: stores key_weather_sign, fetches in the new unit from now on,
 * converts the stored weather and redraws.
 */
final class SignButtonClickListener implements View.OnClickListener {
	final WeatherMainView view;

	SignButtonClickListener(final WeatherMainView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View clicked) {
		// An absent key counts as "F", so the first tap ever switches to "C".
		String sign = "F".equals(AppGlobals.preferences.getString("key_weather_sign", "F")) ? "C" : "F";
		AppGlobals.preferences.edit().putString("key_weather_sign", sign).commit();
		WeatherRepository.setTemperatureUnit(sign.toLowerCase());
		view.convertTemperatureUnit(sign.toLowerCase());
		view.updateViews();
	}
}
