/*
 * OK handler for the desktop grid dialog. It copies the picked rows and columns into the shared
 * device profile and into PrefsStore, then rewrites the grid summary as "rows x cols".
 */
package com.multi.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.multi.launcher.settings.PrefsStore;

final class DesktopGridOkListener implements android.content.DialogInterface.OnClickListener {
	private final NumberPicker columnsPicker;
	final SettingsFragment fragment;
	private final Activity activity;
	private final NumberPicker rowsPicker;

	DesktopGridOkListener(SettingsFragment settingsFragment, NumberPicker rowsPicker, NumberPicker columnsPicker, Activity activity) {
		fragment = settingsFragment;
		this.rowsPicker = rowsPicker;
		this.columnsPicker = columnsPicker;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The profile is written first so that the summary below, and the next opening of the
		// dialog, read the new values back from it.
		fragment.settings.desktopRows = rowsPicker.getValue();
		fragment.settings.desktopColumns = columnsPicker.getValue();
		PrefsStore.setDesktopGridRow(activity, rowsPicker.getValue());
		PrefsStore.setDesktopGridColumn(activity, columnsPicker.getValue());
		fragment.desktopGridPref.setSummary(new StringBuilder().append((int) fragment.settings.desktopRows).append(" x ").append((int) fragment.settings.desktopColumns).toString());
	}
}
