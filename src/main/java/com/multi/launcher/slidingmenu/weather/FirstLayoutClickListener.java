/*
 * The first layout is hidden at once, not animated out, so only the incoming second layout moves;
 * SecondLayoutClickListener does the mirror image.
 */
package com.multi.launcher.slidingmenu.weather;

import android.view.View;

/**
 * Tapping the current weather shows the forecast layout, sliding in from the right.
 */
final class FirstLayoutClickListener implements View.OnClickListener {
	final WeatherMainView view;

	FirstLayoutClickListener(final WeatherMainView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View clicked) {
		view.widgetLayout1.setVisibility(View.GONE);
		WeatherMainView.slideInFromRight(view.widgetLayout2, 300, 0);
	}
}
