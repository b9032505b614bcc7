/*
 * On each ringer-mode broadcast, re-reads the mode as an index into WirelessShortcutView's ringer
 * tables. It redraws the tile with save off, so the mode is not written back.
 */
package com.multi.launcher.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RingerModeReceiver extends BroadcastReceiver {
    final WirelessShortcutView owner;

    RingerModeReceiver(WirelessShortcutView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.ringerIndex = DeviceController.getRingerIndex(context);
        owner.applyRinger(owner.ringerIndex, false);
    }
}
