// Stand-in for the Tapjoy SDK (not served by any registry): told whether the offer wall opened.
package com.tapjoy;

public interface TapjoyOffersNotifier {
    void getOffersResponse();

    void getOffersResponseFailed(String error);
}
