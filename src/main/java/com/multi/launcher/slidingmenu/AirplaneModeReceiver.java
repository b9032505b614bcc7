/*
 * Keeps WirelessShortcutView's airplane tile in step with the system: on each airplane-mode
 * broadcast it re-reads the setting and selects the tile when the mode is on.
 */
package com.multi.launcher.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AirplaneModeReceiver extends BroadcastReceiver {
    final WirelessShortcutView owner;

    AirplaneModeReceiver(WirelessShortcutView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            owner.airplaneLayout.setSelected(DeviceController.isAirplaneModeOn(owner.context));
        } catch (Exception exception) {
        }
    }
}
