/*
 * Builds a dialog with a single-line city field and three buttons. OK with a non-blank city
 * switches to manual mode, leaves the city in WeatherFetcher.typedCity and runs the shared
 * refresh. The neutral button switches to automatic mode and refreshes, and Cancel only closes the
 * dialog. The city is not written to preferences here; that happens after a successful fetch in
 * WeatherFetcher.
 */
package com.multi.launcher.slidingmenu.weather;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.multi.launcher.R;

/**
 * Tapping the location asks for a city, or automatic location, stores the choice in
 * key_weather_auto_search_mode, then fetches; a typed city is kept only if the service knows it.
 */
final class LocationClickListener implements View.OnClickListener {
	final WeatherMainView view;

	LocationClickListener(final WeatherMainView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View clicked) {
		final EditText cityText = new EditText(view.getContext());
		cityText.setHint(R.string.weather_city_hint);
		cityText.setSingleLine();
		new AlertDialog.Builder(view.getContext()).setTitle(R.string.weather_location_title)
				.setView(cityText)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// The text is trimmed, so a blank or spaces-only entry changes neither the
						// mode nor the city and fetches nothing.
						String city = cityText.getText().toString().trim();
						if (city.length() > 0) {
							AppGlobals.preferences.edit().putBoolean("key_weather_auto_search_mode", false).commit();
							// This is set before the refresh so that fetchManualWeather prefers it
							// to the stored name; that method then clears it, so it serves a
							// single fetch.
							WeatherFetcher.typedCity = city;
							WeatherMainView.refreshRunnable.run();
						}
					}
				})
				.setNeutralButton(R.string.weather_location_auto, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						AppGlobals.preferences.edit().putBoolean("key_weather_auto_search_mode", true).commit();
						WeatherMainView.refreshRunnable.run();
					}
				})
				.setNegativeButton(R.string.cancel_action, null).show();
	}
}
