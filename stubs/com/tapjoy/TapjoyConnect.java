// Stand-in for the Tapjoy SDK (offers service, not served by any registry). It keeps the point
// balance locally: it starts at 0, there are no offers to earn from, and spending more than the
// balance fails. Only a test's own call to setTapPoints changes the balance otherwise.
package com.tapjoy;

import android.content.Context;

public final class TapjoyConnect {
    private static TapjoyConnect instance;
    private int balance;
    private TapjoyEarnedPointsNotifier earnedPointsNotifier;

    public static void requestTapjoyConnect(Context context, TapjoyConnectNotifier notifier) {
        instance = new TapjoyConnect();
        // Succeeds at once with no network call, unlike the real SDK.
        notifier.connectSuccess();
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        notifier.getUpdatePoints("points", balance);
    }

    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
        if (amount > balance) {
            notifier.getSpendPointsResponseFailed("balance too low");
            return;
        }
        balance -= amount;
        notifier.getSpendPointsResponse("points", balance);
    }

    public void showOffers(TapjoyOffersNotifier notifier) {
        // Always fails here, while the real SDK opens its offer wall.
        notifier.getOffersResponseFailed("no offers available");
    }

    public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
        earnedPointsNotifier = notifier;
    }

    /** For tests only: nothing in the app calls this. */
    public void setTapPoints(int points) {
        if (points > balance && earnedPointsNotifier != null) {
            earnedPointsNotifier.earnedTapPoints(points - balance);
        }
        balance = points;
    }
}
