/*
 * Builds the launcher's settings tree from XML: five sub-screens plus a few standalone entries.
 * onPreferenceClick handles every click. Opening a sub-screen sets up its dialog's action bar and,
 * the first time, looks up the screen's child preferences and registers this fragment as their
 * listener, so later clicks on those children come back through the same method. Grid and
 * icon-size entries open dialogs whose OK listeners write to PrefsStore and rewrite the summaries
 * kept in the package-private fields. Check boxes and the sort list are copied into the "ui_" keys
 * by onPreferenceChange.
 */
package com.multi.launcher;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.multi.launcher.settings.PreferenceHelper;
import com.multi.launcher.settings.PrefsStore;
import com.multi.launcher.settings.SettingTransitionEffectsActivity;

import java.util.Locale;

public final class SettingsFragment extends PreferenceFragment implements
		OnPreferenceChangeListener, OnPreferenceClickListener {
	/**
	 * These fields are package-private so the grid and icon-size OK listeners can rewrite their
	 * summaries. Each stays null until its parent sub-screen has been opened once.
	 */
	Preference desktopGridPref;
	Preference drawerPortraitGridPref;
	Preference drawerLandscapeGridPref;
	Preference iconSizePref;
	/**
	 * Set in onCreate and used there only to read the network country code.
	 */
	private TelephonyManager telephonyManager;

	private ListPreference sortingModePref;
	private Preference exitPref;
	private Preference restartPref;
	private Preference feedbackPref;
	private Preference aboutPref;
	private Preference desktopTransitionPref;
	private Preference drawerTransitionPref;

	private CheckBoxPreference hideIconLabelPref;
	private CheckBoxPreference hideSearchBarPref;
	private CheckBoxPreference scrollWallpaperPref;
	private CheckBoxPreference drawerHideIconLabelPref;

	/**
	 * Top-level sub-screens found in onCreate. Each opens as its own dialog, which setupActionBar
	 * adjusts on every open.
	 */
	private PreferenceScreen desktopScreen;
	private PreferenceScreen drawerScreen;
	private PreferenceScreen lookAndFeelScreen;
	private PreferenceScreen aboutScreen;
	private PreferenceScreen advancedScreen;
	private Preference tapjoyGoldPref;

	/**
	 * These flags guard the one-time child lookups and listener wiring done when a sub-screen is
	 * first opened.
	 */
	private boolean desktopInitialized;
	private boolean drawerInitialized;
	private boolean iconSizeInitialized;
	private boolean aboutInitialized;
	private boolean advancedInitialized;

	private String[] transitionEffectEntries;
	private String[] sortingModeNames;

	/**
	 * Shared live device profile. DesktopGridOkListener writes rows and columns straight into it,
	 * and the desktop summary and picker read them back with an int cast.
	 */
	DeviceProfile settings;
	private String appVersion;
	/**
	 * These start empty and are filled in onCreate when an activity is attached. They only feed
	 * the feedback mail.
	 */
	private String deviceModel = "";
	private int sdkVersion;
	private String networkCountry = "";
	private String localeCountry = "";

	/**
	 * Matches pref against each field by identity. The sub-screens come first, then their
	 * children, whose fields are still null until their screen has been opened. Every branch
	 * returns true, so each click counts as handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference pref) {
		if (pref == desktopScreen) {
			setupActionBar(desktopScreen);
			// Only the first open looks up the children and registers listeners. The check-box
			// states below are read again on every open, so values changed elsewhere show up.
			if (!desktopInitialized) {
				desktopGridPref = findPreference("desktop_gridlayout_key");
				int rows = (int) settings.desktopRows;
				int cols = (int) settings.desktopColumns;
				// The int cast keeps the summary in the form "5 x 4", the same form
				// DesktopGridOkListener writes.
				desktopGridPref.setSummary(rows + " x " + cols);
				desktopTransitionPref = findPreference("desktop_transition_key");
				hideSearchBarPref = (CheckBoxPreference) findPreference("hide_search_bar_key");
				hideIconLabelPref = (CheckBoxPreference) findPreference("desktop_hide_icon_label_key");
				scrollWallpaperPref = (CheckBoxPreference) findPreference("scroll_wallpaper_key");

				desktopGridPref.setOnPreferenceClickListener(this);
				desktopTransitionPref.setOnPreferenceClickListener(this);
				hideSearchBarPref.setOnPreferenceChangeListener(this);
				hideIconLabelPref.setOnPreferenceChangeListener(this);
				scrollWallpaperPref.setOnPreferenceChangeListener(this);

				desktopInitialized = true;
			}
			// The check boxes show the Launcher's "ui_" keys; "Hide search bar" is the inverse.
			hideSearchBarPref.setChecked(!PreferenceHelper.getPreferenceBoolean(getActivity(), "ui_homescreen_search", R.bool.preferences_interface_homescreen_search_default));
			hideIconLabelPref.setChecked(PreferenceHelper.getPreferenceBoolean(getActivity(), "ui_homescreen_general_hide_icon_labels", R.bool.preferences_interface_homescreen_hide_icon_labels_default));
			scrollWallpaperPref.setChecked(PreferenceHelper.getPreferenceBoolean(getActivity(), "ui_homescreen_scrolling_wallpaper_scroll", R.bool.preferences_interface_homescreen_scrolling_wallpaper_scroll_default));
		} else if (pref == drawerScreen) {
			setupActionBar(drawerScreen);
			if (!drawerInitialized) {
				drawerPortraitGridPref = findPreference("drawer_portrait_gridlayout_key");
				drawerLandscapeGridPref = findPreference("drawer_landscape_gridlayout_key");
				// The live profile describes the drawer grid for the current orientation, so it
				// fills that orientation's summary. The other orientation's summary comes from
				// PrefsStore.
				int orientation = getResources().getConfiguration().orientation;

				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					drawerLandscapeGridPref.setSummary(settings.drawerRows + " x " + settings.drawerColumns);

					// A stored row count of 0 is taken to mean nothing has been saved, so a fixed
					// default summary is shown instead.
					if (PrefsStore.getDrawerGridRow(getActivity()) == 0) {
						drawerPortraitGridPref.setSummary("6 x 4");
					} else {
						drawerPortraitGridPref.setSummary(PrefsStore.getDrawerGridRow(getActivity()) + " x " + PrefsStore.getDrawerGridColumn(getActivity()));
					}
				} else {
					drawerPortraitGridPref.setSummary(settings.drawerRows + " x " + settings.drawerColumns);

					// Same rule for landscape: a stored row count of 0 falls back to the fixed "3
					// x 6" summary.
					if (PrefsStore.getDrawerLandscapeGridRow(getActivity()) == 0) {
						drawerLandscapeGridPref.setSummary("3 x 6");
					} else {
						drawerLandscapeGridPref.setSummary(PrefsStore.getDrawerLandscapeGridRow(getActivity()) + " x " + PrefsStore.getDrawerLandscapeGridColumn(getActivity()));
					}
				}

				drawerTransitionPref = findPreference("drawer_transition_key");
				sortingModePref = (ListPreference) findPreference("sorting_mode_key");
				drawerHideIconLabelPref = (CheckBoxPreference) findPreference("drawer_hide_icon_label_key");

				// This fragment becomes the listener for the drawer children, so their clicks and
				// changes come back to this class.
				drawerPortraitGridPref.setOnPreferenceClickListener(this);
				drawerLandscapeGridPref.setOnPreferenceClickListener(this);
				drawerTransitionPref.setOnPreferenceClickListener(this);
				sortingModePref.setOnPreferenceChangeListener(this);
				drawerHideIconLabelPref.setOnPreferenceChangeListener(this);

				drawerInitialized = true;
			}
			// The sort mode index is used directly as an index into sortingModeNames and as the
			// list value. Values and names must stay the same length and order.
			int sortingModeValue = PreferenceHelper.getPreferenceInt(getActivity(), "ui_drawer_sort_mode", 0);
			sortingModePref.setValue(String.valueOf(sortingModeValue));
			sortingModePref.setSummary(sortingModeNames[sortingModeValue]);
			drawerHideIconLabelPref.setChecked(PreferenceHelper.getPreferenceBoolean(getActivity(), "ui_drawer_hide_icon_labels", R.bool.preferences_interface_drawer_hide_icon_labels_default));
		} else if (pref == lookAndFeelScreen) {
			setupActionBar(lookAndFeelScreen);
			if (!iconSizeInitialized) {
				iconSizePref = findPreference("icon_size_key");
				// The scale is shown as a truncated percent, so a stored 1.5 shows "150%".
				iconSizePref.setSummary(+(int) (PrefsStore.getIconScale(getActivity()) * 100) + "%");
				iconSizePref.setOnPreferenceClickListener(this);
				iconSizeInitialized = true;
			}
		} else if (pref == aboutScreen) {
			setupActionBar(aboutScreen);
			if (!aboutInitialized) {
				aboutPref = findPreference("about_about_key");
				feedbackPref = findPreference("feedback_key");
				aboutPref.setOnPreferenceClickListener(this);
				feedbackPref.setOnPreferenceClickListener(this);
				aboutInitialized = true;
			}
		} else if (pref == advancedScreen) {
			setupActionBar(advancedScreen);
			if (!advancedInitialized) {
				restartPref = findPreference("restart_launcher_key");
				exitPref = findPreference("exit_launcher_key");
				restartPref.setOnPreferenceClickListener(this);
				exitPref.setOnPreferenceClickListener(this);
			}
		} else if (pref == tapjoyGoldPref) {
			startActivity(new Intent(getActivity(), TapjoyDialogActivity.class));
		} else if (pref == desktopGridPref) {
			// Both pickers are limited to 2 through 10 and start at the profile's current grid.
			// The OK listener gets the pickers themselves and reads their values only when it is
			// pressed. Cancel has a null listener, so it only closes the dialog.
			final Activity activity = getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			View view = activity.getLayoutInflater().inflate(R.layout.gridlayout_custom_numberpicker, null);
			final NumberPicker rowsPicker = (NumberPicker) view.findViewById(R.id.picker1);
			rowsPicker.setMaxValue(10);
			rowsPicker.setMinValue(2);
			rowsPicker.setValue((int) settings.desktopRows);
			((TextView) view.findViewById(R.id.title1)).setText(R.string.rows);
			final NumberPicker columnsPicker = (NumberPicker) view.findViewById(R.id.picker2);
			columnsPicker.setMaxValue(10);
			columnsPicker.setMinValue(2);
			columnsPicker.setValue((int) settings.desktopColumns);
			((TextView) view.findViewById(R.id.title2)).setText(R.string.columns);
			// The dialog returned by create() is dropped; builder.show() creates and shows a
			// dialog of its own.
			builder.setTitle(R.string.pref_gridlayout_title).setView(view).setPositiveButton(android.R.string.ok, new DesktopGridOkListener(this, rowsPicker, columnsPicker, activity)).setNegativeButton(R.string.cancel_action, null).create();
			builder.show();
		} else if (pref == drawerPortraitGridPref) {
			final Activity activity = getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			View view = activity.getLayoutInflater().inflate(R.layout.gridlayout_custom_numberpicker, null);
			final NumberPicker rowsPicker = (NumberPicker) view.findViewById(R.id.picker1);
			rowsPicker.setMaxValue(10);
			rowsPicker.setMinValue(2);
			final NumberPicker columnsPicker = (NumberPicker) view.findViewById(R.id.picker2);
			columnsPicker.setMaxValue(10);
			columnsPicker.setMinValue(2);
			// The pickers are seeded by parsing the summary, so the summary holds the current
			// drawer grid and must keep the plain "rows x cols" integer form. For example, "6 x 4"
			// gives 6 rows and 4 columns.
			String values[] = drawerPortraitGridPref.getSummary().toString().split(" x ");
			rowsPicker.setValue(Integer.parseInt(values[0]));
			columnsPicker.setValue(Integer.parseInt(values[1]));
			((TextView) view.findViewById(R.id.title1)).setText(R.string.rows);
			((TextView) view.findViewById(R.id.title2)).setText(R.string.columns);
			builder.setTitle(R.string.pref_portrait_gridlayout_title).setView(view).setPositiveButton(android.R.string.ok, new PortraitGridOkListener(this, activity, rowsPicker, columnsPicker)).setNegativeButton(R.string.cancel_action, null).create();
			builder.show();
		} else if (pref == drawerLandscapeGridPref) {
			final Activity activity = getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			View view = activity.getLayoutInflater().inflate(R.layout.gridlayout_custom_numberpicker, null);
			final NumberPicker rowsPicker = (NumberPicker) view.findViewById(R.id.picker1);
			rowsPicker.setMaxValue(10);
			rowsPicker.setMinValue(2);
			final NumberPicker columnsPicker = (NumberPicker) view.findViewById(R.id.picker2);
			columnsPicker.setMaxValue(10);
			columnsPicker.setMinValue(2);
			// Parsed the same way as the portrait summary, so the default "3 x 6" seeds 3 rows and
			// 6 columns.
			String values[] = drawerLandscapeGridPref.getSummary().toString().split(" x ");
			rowsPicker.setValue(Integer.parseInt(values[0]));
			columnsPicker.setValue(Integer.parseInt(values[1]));
			((TextView) view.findViewById(R.id.title1)).setText(R.string.rows);
			((TextView) view.findViewById(R.id.title2)).setText(R.string.columns);
			builder.setTitle(R.string.pref_landscape_gridlayout_title).setView(view).setPositiveButton(android.R.string.ok, new LandscapeGridOkListener(this, activity, rowsPicker, columnsPicker)).setNegativeButton(R.string.cancel_action, null).create();
			builder.show();
		} else if (pref == desktopTransitionPref) {
			// The only difference from the drawer branch below is the pageOrDrawer extra: false
			// here, true there.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("pageOrDrawer", false);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), SettingTransitionEffectsActivity.class);
			startActivity(intent);
		} else if (pref == drawerTransitionPref) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("pageOrDrawer", true);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), SettingTransitionEffectsActivity.class);
			startActivity(intent);
		} else if (pref == iconSizePref) {
			// Unlike the grid dialogs, this one reads its starting value from PrefsStore, not from
			// a summary.
			Activity activity = getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			LayoutInflater inflater = activity.getLayoutInflater();
			final View view = inflater.inflate(R.layout.icon_size_setting_view, null);
			SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
			final TextView progressText = (TextView) view.findViewById(R.id.progress);
			progressText.setText(+(int) (PrefsStore.getIconScale(getActivity()) * 100) + "%");
			// Seek progress is the percent minus 50, so a scale of 1.5 starts at 100. Both
			// icon-size listeners add the 50 back.
			seekBar.setProgress((int) (PrefsStore.getIconScale(getActivity()) * 100) - 50);
			seekBar.setOnSeekBarChangeListener(new IconSizeSeekListener(this, progressText));
			builder.setPositiveButton(getResources().getString(android.R.string.ok), new IconSizeOkListener(this, progressText, seekBar)).setNegativeButton(R.string.cancel_action, null);
			builder.setView(view).setTitle(getResources().getString(R.string.pref_icon_size_title)).create().show();
		} else if (pref == aboutPref) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.about, null);
			TextView textVersion = (TextView) view.findViewById(R.id.app_version);
			textVersion.setText(getResources().getString(R.string.mail_title) + " (v" + appVersion + ")" + "\n");
			// The about dialog has only a negative button with no listener, which simply closes
			// it.
			new AlertDialog.Builder(getActivity()).setView(view).setTitle(R.string.about).setNegativeButton(R.string.ok, null).create().show();
		} else if (pref == feedbackPref) {
			// SENDTO with a mailto URI goes only to apps that handle mail links. If no such app is
			// installed, startActivity throws ActivityNotFoundException and a toast is shown
			// instead.
			try {
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:feedback@launcher.example"));
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.email_feedback_title), appVersion));
				// The body is a system-info block built from the fields gathered in onCreate, with
				// the line breaks and "---" separators passed in as format arguments.
				intent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.system_info), "\n\n\n---", "---\n")
						+ String.format(getResources().getString(R.string.app_version), appVersion, "\n")
						+ String.format(getResources().getString(R.string.phone_model), deviceModel, "\n")
						+ String.format(getResources().getString(R.string.android_version), sdkVersion, "\n" + String.format(getResources().getString(R.string.country), networkCountry, "\n") + String.format(getResources().getString(R.string.language), localeCountry, "\n---")));
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getActivity().getApplicationContext(), R.string.email_not_found, Toast.LENGTH_LONG).show();
			}
		} else if (pref == restartPref) {
			// Kills this app's own process at once, so nothing after this call runs.
			android.os.Process.killProcess(android.os.Process.myPid());
		} else if (pref == exitPref) {
			// Sends the exit broadcast first, then checks whether this package is the current
			// default home before finishing.
			Intent intent = new Intent("action_exit_launcher");
			getActivity().sendBroadcast(intent);
			final Context context = getActivity();
			final Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
			final ResolveInfo res = context.getPackageManager().resolveActivity(home, 0);
			// A missing activityInfo, or a result in the "android" package (the system chooser
			// when no default home is set), counts as no home package.
			String currentHomePackage = (res.activityInfo == null || res.activityInfo.packageName.equals("android")) ? null : res.activityInfo.packageName;
			// Only when this app is the default home does it start the HOME intent below.
			if (getActivity().getPackageName().equals(currentHomePackage)) {
				final Context ctx = getActivity();
				final PackageManager pm = ctx.getPackageManager();
				// ToggleWeightWatcher is enabled only around the HOME start (request code 12) and
				// disabled right after. DONT_KILL_APP keeps this process alive through both
				// changes.
				ComponentName cn = new ComponentName(ctx, ToggleWeightWatcher.class);
				pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				Intent selector = new Intent(Intent.ACTION_MAIN);
				selector.addCategory(Intent.CATEGORY_HOME);
				((Activity) ctx).startActivityForResult(selector, 12);
				pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			}
			// The host activity is finished whether or not the home check matched.
			getActivity().finish();
		}
		return true;
	}

	/**
	 * Loads the XML tree and wires only the top-level entries; the sub-screen children are looked
	 * up later in onPreferenceClick. The sort names and the shared profile must be set here,
	 * because that method reads them the first time a screen opens.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_preferences);
		desktopScreen = (PreferenceScreen) findPreference("desktop_key");
		drawerScreen = (PreferenceScreen) findPreference("drawer_key");
		lookAndFeelScreen = (PreferenceScreen) findPreference("look_and_feel_key");
		aboutScreen = (PreferenceScreen) findPreference("about_key");
		advancedScreen = (PreferenceScreen) findPreference("advanced_key");
		tapjoyGoldPref = (Preference) findPreference("tapjoy_gold_key");
		tapjoyGoldPref.setOnPreferenceClickListener(this);
		desktopScreen.setOnPreferenceClickListener(this);
		drawerScreen.setOnPreferenceClickListener(this);
		lookAndFeelScreen.setOnPreferenceClickListener(this);
		aboutScreen.setOnPreferenceClickListener(this);
		advancedScreen.setOnPreferenceClickListener(this);

		transitionEffectEntries = getResources().getStringArray(R.array.transition_effect_entries);
		sortingModeNames = getResources().getStringArray(R.array.sorting_mode_name);
		// This is the same profile object the launcher holds, not a copy made for this screen.
		settings = LauncherAppState.getInstance().getHolder().getProfile();

		// A failed lookup is only logged, which leaves appVersion null for the about text and the
		// mail subject.
		try {
			appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Device details are read only when an activity is attached; otherwise the empty defaults
		// stay.
		if (getActivity() != null) {
			telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			deviceModel = android.os.Build.DEVICE;
			sdkVersion = android.os.Build.VERSION.SDK_INT;
			networkCountry = telephonyManager.getNetworkCountryIso();
			Locale locale = Locale.getDefault();
			localeCountry = locale.getCountry();
		}
	}

	/**
	 * The switch handles no items, so every selection goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each change is also written to the Launcher's "ui_" key. Returning true lets every change be
	 * saved.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The sort list is matched by key and the check boxes by identity. Either way, the new
		// value is written under the matching "ui_" key.
		String key = preference.getKey();
		if (key.equals("sorting_mode_key")) {
			// The list value is the sort index as a string, so "2" shows sortingModeNames[2] and
			// stores 2.
			int sortingModeValue = Integer.parseInt((String) newValue);
			sortingModePref.setSummary(sortingModeNames[sortingModeValue]);
			PreferenceHelper.putPreferenceInt(getActivity(), "ui_drawer_sort_mode", sortingModeValue);
		} else if (preference == hideSearchBarPref) {
			PreferenceHelper.putPreferenceBoolean(getActivity(), "ui_homescreen_search", !(Boolean) newValue);
		} else if (preference == hideIconLabelPref) {
			PreferenceHelper.putPreferenceBoolean(getActivity(), "ui_homescreen_general_hide_icon_labels", (Boolean) newValue);
		} else if (preference == scrollWallpaperPref) {
			PreferenceHelper.putPreferenceBoolean(getActivity(), "ui_homescreen_scrolling_wallpaper_scroll", (Boolean) newValue);
		} else if (preference == drawerHideIconLabelPref) {
			PreferenceHelper.putPreferenceBoolean(getActivity(), "ui_drawer_hide_icon_labels", (Boolean) newValue);
		}
		return true;
	}

	/**
	 * Turns on the up affordance in a sub-screen dialog's action bar and makes it dismiss that
	 * dialog. It runs on every open, so a new listener is attached each time. The dialog and its
	 * action bar must already exist.
	 */
	private void setupActionBar(PreferenceScreen preference) {
		final Dialog dialog = preference.getDialog();
		final ActionBar actionBar = dialog.getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// Dismiss the sub-screen dialog when the home view is clicked
		final View homeBtn = dialog.findViewById(android.R.id.home);
		// If the layout has no android.R.id.home view, no listener is attached and only the flags
		// above take effect.
		if (homeBtn != null) {
			final DialogHomeClickListener listener = new DialogHomeClickListener(this, dialog);

			// When the home view sits in a FrameLayout, the listener goes on that container's
			// parent, so a larger area than the icon responds.
			final ViewParent homeBtnContainer = homeBtn.getParent();
			if (homeBtnContainer instanceof FrameLayout) {
				final ViewGroup homeBtnContainerParent = (ViewGroup) homeBtnContainer.getParent();
				if (homeBtnContainerParent instanceof LinearLayout) {
					homeBtnContainerParent.setOnClickListener(listener);
				} else {
					((FrameLayout) homeBtnContainerParent).setOnClickListener(listener);
				}
			} else {
				// Otherwise the home view itself takes the click.
				homeBtn.setOnClickListener(listener);
			}
		}
	}
}
