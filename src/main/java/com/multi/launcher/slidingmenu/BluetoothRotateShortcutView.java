/*
 * Builds a shortcut page with a Bluetooth tile and an auto-rotate tile, where a tile's selected
 * state stands for on or off. The constructor inflates the layout, reads the current states and
 * wires clicks. It also registers BluetoothStateReceiver and AutoRotateObserver, which later
 * rewrite the selected states when the system changes. unregisterReceivers undoes those
 * registrations, so it must be called when the view is discarded.
 */
package com.multi.launcher.slidingmenu;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.multi.launcher.R;

public final class BluetoothRotateShortcutView extends LinearLayout implements View.OnClickListener {
    private View root;
    LinearLayout bluetoothLayout;
    LinearLayout rotateLayout;
    Context context;
    private ImageView rotateImage;
    private TextView bluetoothText;
    private TextView rotateText;
    private Handler handler;

    private LocationManager locationManager;

    public BluetoothRotateShortcutView(Context context, Handler handler) {
        super(context);

        this.context = context;
        this.handler = handler;
        root = ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.sliding_bar_shortcut_viewpager_fragment2, this);

        this.bluetoothLayout = (LinearLayout) root
                .findViewById(R.id.shortcut_layout_bluetooth);
        this.rotateLayout = (LinearLayout) root
                .findViewById(R.id.shortcut_layout_autorotate);

        this.rotateImage = (ImageView) root
                .findViewById(R.id.shortcut_img_autorotate);

        this.bluetoothText = (TextView) root
                .findViewById(R.id.shortcut_text_bluetooth);
        this.rotateText = (TextView) root
                .findViewById(R.id.shortcut_text_autorotate);

        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);

        try
        {
            // Failures while reading the starting state are swallowed and leave both tiles
            // unselected. The click wiring and registrations below still run.
            this.bluetoothLayout.setSelected(DeviceController
                    .isBluetoothEnabled());
            this.rotateLayout.setSelected(DeviceController.getAutoRotation(this.context) == 1);
        }
        catch (Exception exception)
        {
        }
        this.bluetoothLayout.setOnClickListener(this);
        this.rotateLayout.setOnClickListener(this);

        // The receiver and observer are field initialisers, so they already exist here even though
        // they are declared after the constructor. They are set up before this body runs.
        this.context.registerReceiver(this.bluetoothReceiver, new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED));
        this.context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("accelerometer_rotation")
                , true, this.rotationObserver);
    }

    /**
     * Registered in the constructor and released in unregisterReceivers. The observer delivers
     * onChange through a Handler created on the constructing thread.
     */
    private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(
            this);
    private ContentObserver rotationObserver = new AutoRotateObserver(
            this, new Handler());

    /**
     * Undoes the constructor's registrations. The observer field is nulled afterwards, so its null
     * check skips it on any later call.
     */
    public final void unregisterReceivers() {

        if (this.bluetoothReceiver != null) {
            this.context.unregisterReceiver(this.bluetoothReceiver);
        }

        if (this.rotationObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(
                    this.rotationObserver);
            this.rotationObserver = null;
        }
    }

    @Override
    public final void onClick(View view) {
        // The tile flips at once without waiting for the adapter. BluetoothStateReceiver later
        // sets it again from the real state.
        if (view == this.bluetoothLayout) {
            boolean isSelected = this.bluetoothLayout.isSelected();
            DeviceController.setBluetoothEnabled(!isSelected);
            this.bluetoothLayout.setSelected(!isSelected);
        }
        if (view == this.rotateLayout) {
            // The tile shows the inverted selection immediately. AutoRotateObserver resets it from
            // the stored setting whenever that setting changes.
            boolean isSelected = this.rotateLayout.isSelected();
            DeviceController.setAutoRotation(this.context, DeviceController.getAutoRotation(this.context));
            this.rotateLayout.setSelected(!isSelected);
        }
    }
}
