/*
 * Static read and write helpers over the app's default SharedPreferences. They cover home and
 * drawer grid sizes, sidebar package strings, a popular-app light flag and the icon scale. Every
 * setter commits synchronously and every getter supplies its own fallback. Desktop grid getters
 * return -1 when unset. Drawer grid getters fall back to a second key formed by appending
 * "pref_default_size" to the main key, and that key falls back to 0. These keys live in the
 * default preferences file, not in "trebuchet_preferences".
 */
package com.multi.launcher.settings;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PrefsStore {
	/**
	 * A public, mutable scale value. getIconScale does not use it; its own fallback is 1.0f.
	 */
	public static float defaultScale = 0.9f;
	// default grid size
	private static final int[] defaultGridSize = { 4, 4 };
	
	private static final String noValue = null;
	
	/**
	 * commit() writes synchronously, so a read made right after this returns the new row count.
	 */
	public static void setDesktopGridRow(Context context, int row) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("pref_desktop_grid_row_size", row)
				.commit();
	}

	public static int getDesktopGridRow(Context context) {
		int row = PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"pref_desktop_grid_row_size", -1);
		return row;
	}
	
	public static void setDesktopGridColumn(Context context, int column) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("pref_desktop_grid_cloumn_size", column)
				.commit();
	}

	public static int getDesktopGridColumn(Context context) {
		int column = PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"pref_desktop_grid_cloumn_size", -1);
		return column;
	}
	
	public static void setDrawerGridRow(Context context, int row) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("pref_drawer_grid_row_size", row)
				.commit();
	}

	public static int getDrawerGridRow(Context context) {
		// If the row key is absent, the value is read from
		// "pref_drawer_grid_row_sizepref_default_size". If that key is also absent, the result is
		// 0.
		int row = PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"pref_drawer_grid_row_size", getIntPref(context, "pref_drawer_grid_row_size" + "pref_default_size"));
		return row;
	}
	
	public static void setDrawerGridColumn(Context context, int column) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("pref_drawer_grid_cloumn_size", column)
				.commit();
	}

	public static int getDrawerGridColumn(Context context) {
		int column = PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"pref_drawer_grid_cloumn_size", getIntPref(context, "pref_drawer_grid_cloumn_size" + "pref_default_size"));
		return column;
	}
	
	public static void setDrawerLandscapeGridRow(Context context, int row) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("pref_drawer_landscape_grid_row_size", row)
				.commit();
	}

	public static int getDrawerLandscapeGridRow(Context context) {
		int row = PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"pref_drawer_landscape_grid_row_size", getIntPref(context, "pref_drawer_landscape_grid_row_size" + "pref_default_size"));
		return row;
	}
	
	public static void setDrawerLandscapeGridColumn(Context context, int column) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("pref_drawer_landscape_grid_cloumn_size", column)
				.commit();
	}

	public static int getDrawerLandscapeGridColumn(Context context) {
		int column = PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"pref_drawer_landscape_grid_cloumn_size", getIntPref(context, "pref_drawer_landscape_grid_cloumn_size" + "pref_default_size"));
		return column;
	}
	
	/**
	 * Returns 0 when the key is absent. This 0 is the last fallback for every drawer grid getter.
	 */
	private static int getIntPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

	public static boolean isPopularAppLightEnabled(Context context) {
		// Defaults to false, so the light stays off until setPopularAppLightEnabled stores true.
		boolean enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				"pref_side_bar_popular_app_light_state",
				false);
		return enabled;
	}
	
	public static void setPopularAppLightEnabled(Context context, boolean enabled) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("pref_side_bar_popular_app_light_state", enabled)
				.commit();
	}


	/** launcher ui settings **/

	// save string to shared preference
	public static void setStringPref(Context context, String tag, String input) {
		// Writes any caller-chosen key into the same default preferences file as the other
		// helpers.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(tag, input).commit();
	}

	// read string from shared preference
	public static String getStringPref(Context context, String tag) {
		// Returns "" when the key is absent, so callers cannot tell an unset key from a stored
		// empty string.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(tag, "");
	}

	// get phone package
	public static String getSidebarPhone(Context context) {
		// Each sidebar getter returns "" when its key has never been written.
		String phone = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_sidebar_phone", "");
		return phone;
	}

	// get flash light package
	public static String getSidebarFlashlight(Context context) {
		String flashlight = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_sidebar_flashlight", "");
		return flashlight;
	}

	// get clock package
	public static String getSidebarClock(Context context) {
		String clock = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_sidebar_clock", "");
		return clock;
	}

	// get calculator package
	public static String getSidebarCalculator(Context context) {
		String calculator = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_sidebar_calculator", "");
		return calculator;
	}

	// get camera package
	public static String getSidebarCamera(Context context) {
		String camera = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_sidebar_camera", "");
		return camera;
	}
	
	// save icon scale
	public static void setIconScale(Context context, float scale) {
		// Stored as a float under "pref_icon_scale"; getIconScale reads the same key.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putFloat("pref_icon_scale", scale)
				.commit();
	}
	
	// get icon scale
	public static float getIconScale(Context context) {
		// Falls back to 1.0f when unset.
		float scale = PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_icon_scale", 1.0f);
		return scale;
	}
}
