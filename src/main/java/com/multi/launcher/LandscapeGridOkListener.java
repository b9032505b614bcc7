/*
 * OK handler for the drawer's landscape grid dialog. It saves the picked rows and columns to
 * PrefsStore, sets the host activity's result to OK and rewrites the landscape summary.
 */
package com.multi.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.multi.launcher.settings.PrefsStore;

final class LandscapeGridOkListener implements android.content.DialogInterface.OnClickListener {
	final SettingsFragment fragment;
	private final Activity activity;
	private final NumberPicker rowsPicker;
	private final NumberPicker columnsPicker;

	LandscapeGridOkListener(SettingsFragment settingsFragment, Activity activity, NumberPicker rowsPicker, NumberPicker columnsPicker) {
		fragment = settingsFragment;
		this.activity = activity;
		this.rowsPicker = rowsPicker;
		this.columnsPicker = columnsPicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PrefsStore.setDrawerLandscapeGridRow(activity, rowsPicker.getValue());
		PrefsStore.setDrawerLandscapeGridColumn(activity, columnsPicker.getValue());
		fragment.getActivity().setResult(Activity.RESULT_OK);
		// The dialog parses this summary to seed its pickers the next time it opens, so the text
		// must stay in the plain "rows x cols" integer form.
		fragment.drawerLandscapeGridPref.setSummary(new StringBuilder().append(rowsPicker.getValue()).append(" x ").append(columnsPicker.getValue()).toString());
	}
}
