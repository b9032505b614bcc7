/*
 * Receiver that only forwards to the panel's refreshClock; it does not register itself and ignores
 * the intent's contents.
 */
package com.multi.launcher.slidingmenu.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the minute tick and refreshes the panel's clock and date.
 */
final class TimeTickReceiver extends BroadcastReceiver {
	final WeatherMainView view;

	TimeTickReceiver(final WeatherMainView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		view.refreshClock();
	}
}
