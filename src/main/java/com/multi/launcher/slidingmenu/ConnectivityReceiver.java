package com.multi.launcher.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver {
    final WirelessShortcutView owner;

    ConnectivityReceiver(WirelessShortcutView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent or action is ignored. The action itself is not checked further, because
        // the receiver is registered only for CONNECTIVITY_ACTION.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) owner.context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null for network types the device lacks; a device without
            // mobile data shows data off. Data counts as on while still connecting, but wifi only
            // once connected.
            NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            owner.dataLayout.setSelected(mobileNetInfo != null && mobileNetInfo.isConnectedOrConnecting());
            owner.wifiLayout.setSelected(wifiNetInfo.isConnected());
        } catch (Exception exception) {
        }
    }
}
