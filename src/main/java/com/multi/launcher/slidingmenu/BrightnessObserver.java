/*
 * Reacts to a changed brightness value or brightness mode by reading the current brightness and
 * handing it to broadcastBrightness, which rebroadcasts it and redraws the icon. Errors are
 * ignored.
 */
package com.multi.launcher.slidingmenu;

import android.database.ContentObserver;
import android.os.Handler;

final class BrightnessObserver extends ContentObserver {
    final WirelessShortcutView owner;

    BrightnessObserver(WirelessShortcutView owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        try {
            owner.broadcastBrightness(DeviceController.getScreenBrightness(owner.context));
        } catch (Exception exception) {
        }
    }
}
