/*
 * Keeps the icon size dialog's percent label in step with the seek bar. The start and stop touch
 * callbacks do nothing.
 */
package com.multi.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

final class IconSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final TextView progressText;
	final SettingsFragment fragment;

	IconSizeSeekListener(SettingsFragment settingsFragment, final TextView progressText) {
		fragment = settingsFragment;
		this.progressText = progressText;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		seekBar.setProgress(progress);
		// The label adds the 50 offset back, so progress 30 shows "80%".
		progressText.setText(String.valueOf(progress + 50) + "%");
	}
}
