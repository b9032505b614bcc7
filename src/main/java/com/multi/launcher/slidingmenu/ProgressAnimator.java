/*
 * Animates the cleanup progress bar for a finished MemoryCleanupTask by reposting itself on the
 * bar every 15 ms. It first steps the old percentage down to zero through the task's pendingSteps,
 * then steps up to targetProgress as a percentage through animatedSteps, and finally shows a toast
 * with the memory released.
 */
package com.multi.launcher.slidingmenu;

import android.widget.Toast;

import com.multi.launcher.R;

final class ProgressAnimator implements Runnable
{
	final MemoryCleanupTask task;

    private final float targetProgress;

	ProgressAnimator(MemoryCleanupTask memorycleanuptask, float f)
    {
		super();

		task = memorycleanuptask;
		targetProgress = f;
	}

	@Override
	public final void run() {
        if (task.pendingSteps > 0) {
            //start pending animation
            --task.pendingSteps;
            task.cleanupView.progressBar.
                    setProgress(task.pendingSteps);
            task.cleanupView.progressBar.
                    postDelayed(this, 15);
        } else {
            if (task.animatedSteps < Math.round(targetProgress * 100.0f)) {
                //start animation
                ++task.animatedSteps;
                task.cleanupView.progressBar.
                        setProgress(task.animatedSteps);
                task.cleanupView.progressBar.
                        postDelayed(this, 15);
            } else {
                //animation finished
                int released = (int) ((task.savedRemainMemory >> 20) -
                        (float) (task.usedMemory >> 20));
                // released is the last run's used memory minus the current one, each shifted right
                // by 20 into MiB: 1536 MiB before and 1024 MiB now gives 512. Zero or less shows
                // the nothing-to-release toast.
                if (released > 0)
                    Toast.makeText(task.cleanupView.context,
                                   task.cleanupView.context.getString(R.string.cleaner_widget_toast_have_release,
                                                              released), Toast.LENGTH_SHORT).show();
                 else
                    Toast.makeText(task.cleanupView.context,
                                   task.cleanupView.context.getString(R.string.cleaner_widget_toast_have_nothing_to_release), Toast.LENGTH_SHORT).show();
                task.cleanupView.progressBar.
                        removeCallbacks(this);
            }
        }
    }
}
