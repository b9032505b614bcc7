/*
 * Refreshes BluetoothRotateShortcutView's Bluetooth tile on each adapter state broadcast,
 * selecting it when Bluetooth is enabled. An exception from the query leaves the tile as it was.
 */
package com.multi.launcher.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothStateReceiver extends BroadcastReceiver {
    final BluetoothRotateShortcutView owner;

    BluetoothStateReceiver(BluetoothRotateShortcutView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            owner.bluetoothLayout.setSelected(DeviceController.isBluetoothEnabled());
        } catch (Exception exception) {
        }
    }
}
