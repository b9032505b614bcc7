/*
 * run starts TrialEndActivity with the held activity as context, then finishes that activity, so
 * going back from the trial screen does not reach it.
 */
package com.multi.launcher;

import android.app.Activity;
import android.content.Intent;

/**
 * Shows the trial end screen in place of the given activity.
 */
final class TrialEndRunnable implements Runnable {
    private final Activity activity;

    TrialEndRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, TrialEndActivity.class));
        activity.finish();
    }
}
