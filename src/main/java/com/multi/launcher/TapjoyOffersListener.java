/*
 * Offers notifier bound to TapjoyDialogActivity; the success and failure callbacks both have empty
 * bodies, so responses change no state.
 */
package com.multi.launcher;

import com.tapjoy.TapjoyOffersNotifier;

final class TapjoyOffersListener
        implements TapjoyOffersNotifier {
    final TapjoyDialogActivity activity;

    TapjoyOffersListener(TapjoyDialogActivity tapjoydialogactivity) {
        activity = tapjoydialogactivity;
    }

    public final void getOffersResponse() {
    }

    public final void getOffersResponseFailed(String s) {
    }
}
