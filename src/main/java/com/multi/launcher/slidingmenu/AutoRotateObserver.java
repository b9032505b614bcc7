/*
 * Mirrors the auto-rotate setting onto BluetoothRotateShortcutView's rotate tile, re-reading the
 * value on every change and selecting the tile only when it equals 1.
 */
package com.multi.launcher.slidingmenu;

import android.database.ContentObserver;
import android.os.Handler;

final class AutoRotateObserver extends ContentObserver {
    final BluetoothRotateShortcutView owner;

    AutoRotateObserver(BluetoothRotateShortcutView owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        this.owner.rotateLayout.setSelected(DeviceController.getAutoRotation(this.owner.context) == 1);
    }
}
