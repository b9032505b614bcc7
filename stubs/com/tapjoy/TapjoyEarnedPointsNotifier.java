// Stand-in for the Tapjoy SDK (not served by any registry): told when the balance grows.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
    void earnedTapPoints(int amount);
}
