/*
 * Runs the shared refresh runnable directly, which also restarts its ten-minute repeat from the
 * moment of the click.
 */
package com.multi.launcher.slidingmenu.weather;

import android.view.View;

/**
 * The refresh button fetches the weather at once.
 */
final class RefreshClickListener implements View.OnClickListener {
	final WeatherMainView view;

	RefreshClickListener(final WeatherMainView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View clicked) {
		WeatherMainView.refreshRunnable.run();
	}
}
