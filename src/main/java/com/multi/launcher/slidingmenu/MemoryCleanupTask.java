/*
 * Runs one memory cleanup for a CleanupToolView as an AsyncTask. onPreExecute loads the last
 * progress fraction and used-memory figure from the cleanup_widget_pref preferences and marks the
 * view busy. doInBackground kills other packages' background processes and measures memory.
 * onPostExecute writes the new texts, stores the new figures and hands the progress bar to a
 * ProgressAnimator, which reads pendingSteps, animatedSteps, savedRemainMemory and usedMemory from
 * this task.
 */
package com.multi.launcher.slidingmenu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.multi.launcher.R;

import java.util.List;

final class MemoryCleanupTask extends AsyncTask {

	final CleanupToolView cleanupView;
	long savedRemainMemory;
    float progress;
	String availableText;
	String usedText;
	long totalMemory;
	long usedMemory;
	int pendingSteps;
	int animatedSteps;

	@Override
	protected final Object doInBackground(Object... dummy) {
		Context context = cleanupView.context;
		ActivityManager activityManager = (ActivityManager)context.getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
				activityManager.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo processInfo :
			runningAppProcesses) {
			// do not kill our own processes
			if (!processInfo.processName.startsWith(context.getPackageName()))
				activityManager.killBackgroundProcesses(processInfo.processName);
		}

		totalMemory = MemoryUtils.getTotalMemory();

		// Used memory is total minus available; availableText below queries available memory
		// again, so the two figures come from separate readings.
		usedMemory = totalMemory - MemoryUtils.getAvailableMemory(cleanupView.context);

		usedText = ByteSizeFormatter.formatSize(usedMemory);
		availableText = ByteSizeFormatter.formatSize(MemoryUtils.getAvailableMemory(cleanupView.context));

		return 0;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Integer)result);

		if (cleanupView.usedMemText != null)
			cleanupView.usedMemText.setText(
					cleanupView.context.getString(
					R.string.cleaner_widget_memory_used, usedText));

		if (cleanupView.freeMemText != null)
			cleanupView.freeMemText.setText(
					cleanupView.context.getString(
					R.string.cleaner_widget_memory_free, availableText));

		SharedPreferences prefs =
			cleanupView.context.getSharedPreferences("cleanup_widget_pref",
					Context.MODE_PRIVATE);

		float nowProgress = usedMemory / (float) totalMemory;
		prefs.edit().putFloat("progress", nowProgress).commit();

		// The bar first counts down from the old percentage and then up to the new one: a stored
		// progress of 0.6 gives 60 pending steps, and 1.5 GB used of 3 GB gives a target of 50.
		pendingSteps = Math.round(progress * 100.0f);
		animatedSteps = 0;

		if (cleanupView.progressBar != null)
			cleanupView.progressBar.postDelayed(new ProgressAnimator(
                    this, nowProgress), 15);

		prefs.edit().putLong("RemainMemorySize",
				usedMemory).commit();

		// busy is cleared here, before the posted animation ends, so a new run can start while the
		// bar is still moving.
		cleanupView.busy = false;
	}

	MemoryCleanupTask(CleanupToolView cleanuptoolview)
    {
		super();

		availableText = "";
		usedText = "";

		totalMemory = 0L;
		usedMemory = 0L;

		cleanupView = cleanuptoolview;
	}

	@Override
	protected final void onPreExecute()
    {
		SharedPreferences prefs = cleanupView.context.getSharedPreferences(
				"cleanup_widget_pref", Context.MODE_PRIVATE);
		progress = prefs.getFloat("progress", 0.0f);
		savedRemainMemory = prefs.getLong("RemainMemorySize", 0L);

		cleanupView.busy = true;

		super.onPreExecute();
	}
}
