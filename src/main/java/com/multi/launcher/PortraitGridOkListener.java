/*
 * OK handler for the drawer's portrait grid dialog. It saves the picked rows and columns to
 * PrefsStore and rewrites the portrait summary as "rows x cols".
 */
package com.multi.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.multi.launcher.settings.PrefsStore;

final class PortraitGridOkListener implements android.content.DialogInterface.OnClickListener {
	final SettingsFragment fragment;
	private final Activity activity;
	private final NumberPicker rowsPicker;
	private final NumberPicker columnsPicker;

	PortraitGridOkListener(SettingsFragment settingsFragment, Activity activity, NumberPicker rowsPicker, NumberPicker columnsPicker) {
		fragment = settingsFragment;
		this.activity = activity;
		this.rowsPicker = rowsPicker;
		this.columnsPicker = columnsPicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the store and the summary change here; the shared profile is left alone. The next
		// dialog seeds its pickers by parsing this summary.
		PrefsStore.setDrawerGridRow(activity, rowsPicker.getValue());
		PrefsStore.setDrawerGridColumn(activity, columnsPicker.getValue());
		fragment.drawerPortraitGridPref.setSummary(new StringBuilder().append(rowsPicker.getValue()).append(" x ").append(columnsPicker.getValue()).toString());
	}
}
