/*
 * Builds a shortcut page with wifi, mobile data, ringer, brightness and airplane tiles. The
 * constructor inflates the layout, reads each current state, wires click listeners and registers
 * four helpers: RingerModeReceiver, AirplaneModeReceiver, BrightnessObserver and
 * ConnectivityReceiver. These helpers reach back into the package-private fields to refresh tiles
 * when the system changes. Clicks on the on/off tiles flip them and write through
 * DeviceController, while the ringer and brightness tiles step through parallel index tables.
 * onShow releases all four registrations.
 */
package com.multi.launcher.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.multi.launcher.R;

public final class WirelessShortcutView extends LinearLayout implements View.OnClickListener,
	View.OnLongClickListener {

    private View root;
    Context context;

    /**
     * Package-private so the receivers can set their selected state directly.
     */
    LinearLayout wifiLayout;
    LinearLayout dataLayout;
    private LinearLayout ringerLayout;
    private LinearLayout brightnessLayout;
    LinearLayout airplaneLayout;

    private ImageView ringerImage;
    private ImageView brightnessImage;

    private TextView wifiText;
    private TextView dataText;
    private TextView ringerText;
    private TextView brightnessText;
    private TextView airplaneText;

    private Handler handler;
    /**
     * Index 0 to 3 into brightnessIcons and brightnessLevels. broadcastBrightness sets it from the
     * real brightness, and clicks step it.
     */
    int brightnessIndex = 0;
    /**
     * Parallel to brightnessLevels, so the same index picks both the icon and the level.
     */
    private int[] brightnessIcons = new int[]{R.drawable.switch_brightness_low,
            R.drawable.switch_brightness_middle,
            R.drawable.switch_brightness_high,
            R.drawable.switch_brightness_auto};
    // -1 selects automatic brightness
    private int[] brightnessLevels = new int[]{64, 128, 192, -1};
    /**
     * Index 0 to 2 into ringerIcons and ringerLabels. When a click saves it, it is also passed to
     * DeviceController.convertRingerMode.
     */
    int ringerIndex = 0;
    private int[] ringerIcons = new int[]{R.drawable.switch_ringer_off_vibrate_off,
            R.drawable.switch_ringer_on_vibrate_off,
            R.drawable.switch_ringer_off_vibrate_on};
    private int[] ringerLabels = new int[]{R.string.ringer_mute,
            R.string.ringer_sound,
            R.string.ringer_vibrate};

    private BroadcastReceiver ringerReceiver = new RingerModeReceiver(this);

    private BroadcastReceiver airplaneReceiver = new AirplaneModeReceiver(this);

    /**
     * This single observer is registered below for both the brightness value and the brightness
     * mode.
     */
    private ContentObserver brightnessObserver = new BrightnessObserver(this,
            new Handler());
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
            this);

    public WirelessShortcutView(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        root = ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.sliding_bar_shortcut_viewpager_fragment1, this);

        this.wifiLayout = (LinearLayout) root
                .findViewById(R.id.shortcut_layout_wifi);
        this.dataLayout = (LinearLayout) root
                .findViewById(R.id.shortcut_layout_data);
        this.ringerLayout = (LinearLayout) root
                .findViewById(R.id.shortcut_layout_ringer);
        this.brightnessLayout = (LinearLayout) root
                .findViewById(R.id.shortcut_layout_moon);
        this.airplaneLayout = (LinearLayout) root
                .findViewById(R.id.shortcut_layout_airplane);

        this.ringerImage = (ImageView) root
                .findViewById(R.id.shortcut_img_ringer);
        this.brightnessImage = (ImageView) root
                .findViewById(R.id.shortcut_img_moon);

        this.wifiText = (TextView) root.findViewById(R.id.shortcut_text_wifi);
        this.dataText = (TextView) root.findViewById(R.id.shortcut_text_data);
        this.ringerText = (TextView) root
                .findViewById(R.id.shortcut_text_ringer);
        this.brightnessText = (TextView) root
                .findViewById(R.id.shortcut_text_moon);
        this.airplaneText = (TextView) root
                .findViewById(R.id.shortcut_text_airplane);

        // A failure here skips the remaining state reads, so later tiles keep their defaults. The
        // listeners and registrations below still run.
        try
        {
            this.dataLayout.setSelected(DeviceController.isMobileDataConnected(context));
            wifiLayout.setSelected(DeviceController.isWifiConnected(context));
            ringerIndex = DeviceController.getRingerIndex(context);
            applyRinger(ringerIndex, false);
            // Besides setting the icon, this sends a brightness broadcast during construction.
            broadcastBrightness(DeviceController.getScreenBrightness(context));
            brightnessText.setSelected(true);
            airplaneLayout.setSelected(DeviceController.isAirplaneModeOn(context));
        }
        catch (Exception exception)
        {
        }
        this.wifiLayout.setOnClickListener(this);
        this.ringerLayout.setOnClickListener(this);
        this.brightnessLayout.setOnClickListener(this);
        this.airplaneLayout.setOnClickListener(this);
        this.dataLayout.setOnClickListener(this);
        // Only wifi has a long-click action.
        this.wifiLayout.setOnLongClickListener(this);

        // The helper objects are field initialisers, so they exist before this constructor body
        // runs.
        this.context.registerReceiver(this.ringerReceiver, new IntentFilter(
                AudioManager.RINGER_MODE_CHANGED_ACTION));
        this.context.registerReceiver(this.airplaneReceiver, new IntentFilter(
                Intent.ACTION_AIRPLANE_MODE_CHANGED));
        this.context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                true, this.brightnessObserver);
        this.context.getContentResolver().registerContentObserver(
                Settings.System
                        .getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE),
                true, this.brightnessObserver);
        // ConnectivityReceiver re-reads both wifi and data on every connectivity broadcast. This
        // corrects the immediate flips that clicks make.
        this.context.registerReceiver(this.connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // Unregisters the receivers and the brightness observer.
    public final void onShow() {

        // Only the observer field is nulled here, so its null check is the only one that changes
        // after a call. The three receiver fields stay set.
        if (this.ringerReceiver != null) {
            this.context.unregisterReceiver(this.ringerReceiver);
        }
        if (this.airplaneReceiver != null) {
            this.context.unregisterReceiver(this.airplaneReceiver);
        }
        if (this.brightnessObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(
                    this.brightnessObserver);
            this.brightnessObserver = null;
        }
        if (this.connectivityReceiver != null) {
            this.context.unregisterReceiver(this.connectivityReceiver);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == this.airplaneLayout) {
            // Before API 17 the setting is written directly and the tile flips at once. From 17
            // on, ordinary apps cannot write it, so the system settings screen opens and the
            // handler is asked to refresh.
            if (Build.VERSION.SDK_INT < 17) {
                boolean isSelected = this.airplaneLayout.isSelected();
                DeviceController.setAirplaneMode(this.context, !isSelected);
                this.airplaneLayout.setSelected(!isSelected);
            } else {
                DeviceController.openAirplaneSettings(context);
                sendRefreshMessage(4097);
            }
        }
        if (view == this.wifiLayout) {
            // The selection is flipped without waiting for the change. If setWifiEnabled throws,
            // the selection stays as it was. ConnectivityReceiver later sets it from the real
            // state.
            try {
                boolean isSelected = this.wifiLayout.isSelected();
                DeviceController.setWifiEnabled(this.context, !isSelected);
                this.wifiLayout.setSelected(!isSelected);
            } catch (Exception exception) {
            }
        }
        if (view == this.ringerLayout) {
            // Wraps the cycle: from the last index 2 it resets to -1, so the increment lands on 0,
            // giving 0, 1, 2, 0.
            if (ringerIndex >= ringerIcons.length - 1) {
                ringerIndex = -1;
            }
            ringerIndex++;
            // With save on, the new mode is written. The ringer broadcast this causes makes
            // RingerModeReceiver redraw the tile from the system value.
            applyRinger(ringerIndex, true);
        }
        if (view == this.brightnessLayout) {
            // Same wrap over four entries: 3 goes back to 0, so clicks cycle through low, middle,
            // high and auto.
            if (brightnessIndex >= brightnessIcons.length - 1) {
                brightnessIndex = -1;
            }
            brightnessIndex++;
            applyBrightness(brightnessIndex, true);
        }
        if (view == this.dataLayout) {
            // A null or empty operator name leaves both the data tile and the data setting
            // untouched.
            String str = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE))
                    .getNetworkOperatorName();
            if ((str != null) && (str.length() != 0)) {
                boolean isSelected = this.dataLayout.isSelected();
                DeviceController.setMobileDataEnabled(this.context, !isSelected);
                this.dataLayout.setSelected(!isSelected);

            }
        }
    }

    /**
     * Posts message code 4097 to the shared handler when one was supplied.
     */
    private void sendRefreshMessage(int what) {
        if (this.handler != null) {
            this.handler.obtainMessage(4097).sendToTarget();
        }
    }

    /**
     * Announces the given brightness in a broadcast, then maps it to a tile index: negative is
     * auto (3), up to 96 is low (0), up to 160 is middle (1), and above that is high (2). For
     * example, 128 gives index 1, and the icon is redrawn without saving.
     */
    final void broadcastBrightness(int brightness) {
        Intent intent = new Intent(
                "com.kk.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS");
        intent.putExtra("extra_change_brightness_progress", brightness);
        context.sendBroadcast(intent);
        if (brightness < 0) {
            brightnessIndex = 3;
        } else if (brightness <= 96) {
            brightnessIndex = 0;
        } else if (brightness <= 160) {
            brightnessIndex = 1;
        } else if (brightness > 160) {
            brightnessIndex = 2;
        }
        applyBrightness(brightnessIndex, false);
    }

    /**
     * Always redraws the icon. With save on, it also broadcasts the chosen level and applies it. A
     * fixed level sets this window's brightness as a 0-1 fraction, for example 192 / 255.0 ≈ 0.75,
     * then writes the system setting, while -1 switches to automatic mode instead.
     */
    private void applyBrightness(int index, boolean save) {
        brightnessImage.setImageResource(brightnessIcons[index]);
        if (save) {
            Intent intent = new Intent(
                    "com.kk.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS");
            intent
                    .putExtra("extra_change_brightness_progress", brightnessLevels[index]);
            context.sendBroadcast(intent);
            int level = brightnessLevels[index];
            // The context must be an Activity for the window casts below, or they throw
            // ClassCastException.
            Context activityContext = context;
            if (level != -1) {
                WindowManager.LayoutParams attributes = ((Activity) activityContext).getWindow().getAttributes();
                attributes.screenBrightness = (float) (level / 255.0);
                ((Activity) activityContext).getWindow().setAttributes(attributes);
                // A failure writing the system setting is ignored, which leaves the window-level
                // brightness in place.
                try {
                    DeviceController.setScreenBrightness(activityContext.getContentResolver(), level);
                } catch (Exception exception) {
                }
            } else {
                try {
                    DeviceController.setBrightnessWithMode(activityContext.getContentResolver(), level, true);
                } catch (Exception exception) {
                }
            }
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so the click listener can still fire when
     * the finger lifts.
     */
    @Override
    public final boolean onLongClick(View view) {
        if (view == this.wifiLayout) {
            sendRefreshMessage(4097);
        }
        return false;
    }

    /**
     * Does nothing for index -1. Otherwise it shows the icon and label for the index and selects
     * the label for every mode except mute (0). With save on, it writes the converted mode to the
     * system.
     */
    final void applyRinger(int index, boolean save) {
        if (index != -1) {
            ringerImage.setImageResource(ringerIcons[index]);
            ringerText.setText(ringerLabels[index]);
            if (index == 0) {
                ringerText.setSelected(false);
            } else {
                ringerText.setSelected(true);
            }
            if (save) {
                int mode = DeviceController.convertRingerMode(index);
                DeviceController.setRingerMode(context, mode);
            }
        }
    }

}
