/*
 * Adds no behaviour of its own: its clicks run ClockClickListener.onClick.
 */
package com.multi.launcher.slidingmenu.weather;

/**
 * Tapping the time text (layouts without a TextClock) opens the clock app.
 */
final class ClockTextClickListener extends ClockClickListener {
	ClockTextClickListener(final WeatherMainView view) {
		super(view);
	}
}
