/*
 * Runs on the UI thread once SelectionThreadRunnable posts it, and restarts the preview for the
 * newly selected row, reaching the fragment through the runner's listener.
 */
package com.multi.launcher.settings;

import android.graphics.drawable.AnimationDrawable;

import com.multi.launcher.R;

final class ImageAnimationRunnable
    implements Runnable
{
    final SelectionThreadRunnable runner;

    ImageAnimationRunnable(SelectionThreadRunnable runner)
    {
        this.runner = runner;
    }

    public final void run()
    {
        // The cast needs an AnimationDrawable; transition_none is the fallback when the row has no
        // resource.
        this.runner.listener.fragment.previewImage.setBackgroundResource(this.runner.listener.fragment.effectDrawables.getResourceId(this.runner.listener.fragment.selectedIndex, R.drawable.transition_none));
        ((AnimationDrawable)this.runner.listener.fragment.previewImage.getBackground()).start();
    }
}
