/*
 * The intent is not inspected: any broadcast this receiver gets triggers a full updateViews.
 */
package com.multi.launcher.slidingmenu.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives weatherAction, sent after new weather is stored, and redraws the panel.
 */
final class WeatherUpdateReceiver extends BroadcastReceiver {
	final WeatherMainView view;

	WeatherUpdateReceiver(final WeatherMainView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		view.updateViews();
	}
}
