/*
 * Records the x of every press and, on release, compares the horizontal travel with the platform's
 * paging touch slop. Beyond the slop, performClick runs the layout's click listener, which swaps
 * the layouts, and its result consumes the release. Anything shorter returns false, so a tap still
 * reaches the layout's own handling. Direction is ignored, so left and right swipes act alike.
 */
package com.multi.launcher.slidingmenu.weather;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Set on both panel layouts: a sideways swipe switches them as a tap does. Other touches pass on
 * to the layout's click handling.
 */
final class WeatherTouchListener implements View.OnTouchListener {
	final WeatherMainView view;
	private float downX;

	WeatherTouchListener(final WeatherMainView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(final View touched, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX)
				> ViewConfiguration.get(view.getContext()).getScaledPagingTouchSlop()) {
			return touched.performClick();
		}
		return false;
	}
}
