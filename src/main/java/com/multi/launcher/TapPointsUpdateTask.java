/*
 * Runnable that saves a point total to the activity's preferences under tapjoy_current_point and
 * shows it in pointsText.
 */
package com.multi.launcher;

import android.content.SharedPreferences;

final class TapPointsUpdateTask
        implements Runnable {
    final TapjoyDialogActivity activity;
    private final int points;

    TapPointsUpdateTask(TapjoyDialogActivity tapjoydialogactivity, int i) {
        activity = tapjoydialogactivity;
        points = i;
    }

    public final void run() {
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("tapjoy_current_point", points);
        // commit() writes synchronously on whichever thread runs this task, before the text
        // updates.
        editor.commit();
        activity.pointsText.setText((new StringBuilder()).append(points).toString());
    }
}
