/*
 * Click handler for a sub-screen's action-bar home view. It only dismisses that screen's dialog,
 * which shows the list underneath again.
 */
package com.multi.launcher;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DialogHomeClickListener implements OnClickListener {
	private final Dialog dialog;
	final SettingsFragment fragment;

	DialogHomeClickListener(SettingsFragment settingsFragment, Dialog dialog) {
		fragment = settingsFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
