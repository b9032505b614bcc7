/*
 * Without a network it skips the fetch but still reschedules itself, so polling resumes by itself
 * once a connection returns.
 */
package com.multi.launcher.slidingmenu.weather;

/**
 * WeatherMainView.refreshRunnable: with a network, fetches the weather now, and runs again ten
 * minutes later. Posts still pending are dropped, so only one ten-minute chain runs.
 */
final class RefreshWeatherTask implements Runnable {
	@Override
	public final void run() {
		if (WeatherFetcher.isNetworkAvailable(AppGlobals.context)) {
			new WeatherUpdateTask().execute();
		}
		// Removing first keeps a click-driven run from adding a second pending post next to the
		// scheduled one.
		WeatherMainView.handler.removeCallbacks(this);
		WeatherMainView.handler.postDelayed(this, 10 * 60 * 1000);
	}
}
