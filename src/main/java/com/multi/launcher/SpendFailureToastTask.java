/*
 * Runnable, posted through the activity's handler, that shows a toast with the failure message
 * inserted into the tapjoy_unlock_fail string.
 */
package com.multi.launcher;

import android.widget.Toast;

final class SpendFailureToastTask
        implements Runnable {
    final TapjoySpendPointsListener listener;
    private final String message;

    SpendFailureToastTask(TapjoySpendPointsListener tapjoyspendpointslistener, String s) {
        listener = tapjoyspendpointslistener;
        message = s;
    }

    public final void run() {
        Toast.makeText(listener.activity.getApplicationContext(), String.format(listener.activity
                .getString(R.string.tapjoy_unlock_fail), new Object[]{message}), 1000).show();
    }
}
