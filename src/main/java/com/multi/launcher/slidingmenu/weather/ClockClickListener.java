/*
 * Click handler for the panel's clock: it uses the panel only for its context, which it hands to
 * DeviceController.openClock.
 */
package com.multi.launcher.slidingmenu.weather;

import android.view.View;

import com.multi.launcher.slidingmenu.DeviceController;

/**
 * Tapping the clock opens the clock app.
 */
class ClockClickListener implements View.OnClickListener {
	final WeatherMainView view;

	ClockClickListener(final WeatherMainView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View clicked) {
		DeviceController.openClock(view.getContext());
	}
}
