// Stand-in for the Tapjoy SDK (not served by any registry): receives the current point balance.
package com.tapjoy;

public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);
}
