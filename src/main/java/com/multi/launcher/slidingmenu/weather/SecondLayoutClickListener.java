/*
 * The forecast layout is hidden at once and only the current-weather layout animates back;
 * FirstLayoutClickListener does the mirror image.
 */
package com.multi.launcher.slidingmenu.weather;

import android.view.View;

/**
 * Tapping the forecast shows the current weather layout again, sliding in from the left.
 */
final class SecondLayoutClickListener implements View.OnClickListener {
	final WeatherMainView view;

	SecondLayoutClickListener(final WeatherMainView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View clicked) {
		view.widgetLayout2.setVisibility(View.GONE);
		WeatherMainView.slideInFromLeft(view.widgetLayout1, 300, 0);
	}
}
