/*
 * OK handler for the icon size dialog. It marks the host activity's result as OK, copies the
 * percent label into the summary and saves the new scale.
 */
package com.multi.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.TextView;

import com.multi.launcher.settings.PrefsStore;

final class IconSizeOkListener implements android.content.DialogInterface.OnClickListener {
	final SettingsFragment fragment;
	private final TextView progressText;
	private final SeekBar seekBar;

	IconSizeOkListener(SettingsFragment settingsFragment, final TextView progressText, final SeekBar seekBar) {
		fragment = settingsFragment;
		this.progressText = progressText;
		this.seekBar = seekBar;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().setResult(Activity.RESULT_OK);
		fragment.iconSizePref.setSummary(progressText.getText());
		// Progress holds the percent minus 50, so progress 100 saves (100 + 50) / 100 = 1.5.
		PrefsStore.setIconScale(fragment.getActivity(), ((float) seekBar.getProgress() + 50) / 100);
	}
}
