/*
 * Handles the outcome of spending points: success marks the app as purchased and posts a UI update
 * with the points, and failure posts a toast. All view work goes through the activity's handler.
 */
package com.multi.launcher;

import com.tapjoy.TapjoySpendPointsNotifier;

final class TapjoySpendPointsListener
        implements TapjoySpendPointsNotifier {
    final TapjoyDialogActivity activity;

    TapjoySpendPointsListener(TapjoyDialogActivity tapjoydialogactivity) {
        activity = tapjoydialogactivity;
    }

    public final void getSpendPointsResponse(String s, int i) {
        // The purchase flag is set before the UI update is posted, so it does not wait for that
        // update.
        TrialEndActivity.setPurchased(activity.getApplication(), true);
        activity.handler.post(new SpendSuccessUpdateTask(this, i));
    }

    public final void getSpendPointsResponseFailed(String s) {
        activity.handler.post(new SpendFailureToastTask(this, s));
    }
}
