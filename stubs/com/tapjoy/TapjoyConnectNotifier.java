// Stand-in for the Tapjoy SDK (not served by any registry): told whether the connect call worked.
package com.tapjoy;

public interface TapjoyConnectNotifier {
    void connectSuccess();

    void connectFail();
}
