/*
 * Click handler for the cleanup tool that starts a cleanup only when no MemoryCleanupTask run has
 * the view marked busy.
 */
package com.multi.launcher.slidingmenu;

import android.view.View;

final class CleanupClickListener implements android.view.View.OnClickListener {
	final CleanupToolView cleanupView;

	CleanupClickListener(CleanupToolView cleanupview) {
		super();
		cleanupView = cleanupview;
	}

	@Override
	public final void onClick(View view) {
		if (!cleanupView.busy)
			cleanupView.startCleanup();
	}
}
