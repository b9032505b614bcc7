/*
 * Constructing a row publishes two statics shared by the whole weather package, then builds the
 * panel under itself. A second row overwrites both statics with the newer context's values. The
 * touch listener goes on both panel layouts, so a swipe works on whichever one is visible.
 */
package com.multi.launcher.slidingmenu.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import com.multi.launcher.R;
import com.multi.launcher.slidingmenu.BaseContainer;

/**
 * Side bar row holding the weather panel. The statics are set before the panel is inflated:
 * WeatherMainView and the weather classes read them.
 */
public final class AppGlobals extends BaseContainer {
	public static Context context;
	/** Default shared preferences: the key_weather_* settings. */
	public static SharedPreferences preferences;
	public AppGlobals(final Context context, final Handler handler) {
		super(context);
		// The application context is kept rather than the given one, so the static outlives no
		// activity or view that built the row.
		AppGlobals.context = context.getApplicationContext();
		AppGlobals.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The layout is inflated with this row as parent but false for attach, so its layout
		// params are read here, and it is added by the addView below.
		WeatherMainView view = (WeatherMainView) LayoutInflater.from(context).inflate(
				R.layout.weather_main_view, this, false);
		addView(view);
		view.widgetLayout1.setOnTouchListener(view.touchListener);
		view.widgetLayout2.setOnTouchListener(view.touchListener);
	}
}
