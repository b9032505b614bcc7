/*
 * Earned-points notifier bound to TapjoyDialogActivity; earnedTapPoints has an empty body, so the
 * notifications change nothing.
 */
package com.multi.launcher;

import com.tapjoy.TapjoyEarnedPointsNotifier;

final class TapjoyEarnedPointsListener
        implements TapjoyEarnedPointsNotifier {
    final TapjoyDialogActivity activity;

    TapjoyEarnedPointsListener(TapjoyDialogActivity tapjoydialogactivity) {
        activity = tapjoydialogactivity;
    }

    public void earnedTapPoints(int i){

    }
}
