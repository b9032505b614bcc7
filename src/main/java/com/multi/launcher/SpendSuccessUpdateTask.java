/*
 * Runnable, posted through the activity's handler after a successful spend, that sets the status
 * text to the unlock-succeeded string and shows the points value from the response.
 */
package com.multi.launcher;

final class SpendSuccessUpdateTask
        implements Runnable {
    final TapjoySpendPointsListener listener;
    private final int points;

    SpendSuccessUpdateTask(TapjoySpendPointsListener tapjoyspendpointslistener, int i) {
        listener = tapjoyspendpointslistener;
        points = i;
    }

    public final void run() {
        listener.activity.statusText.setText(listener.activity.getString(R.string.tapjoy_unlock_succeed));
        listener.activity.pointsText.setText((new StringBuilder()).append(points).toString());
    }
}
