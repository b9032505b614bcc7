/*
 * Sliding-menu page with five shortcut tiles: phone, flashlight, clock, calculator and camera. A
 * tap launches the target stored in that tile's sidebar preference, or runs a default
 * DeviceController action when the preference is empty. A long press opens
 * ChoseNotificationAppActivity to choose that stored value. With no stored target, the flashlight
 * tile toggles the camera torch itself: it keeps the Camera in a field, its on state in flashOn
 * and the choice in PrefsStore, so the constructor can turn it back on. onShow releases the
 * camera.
 */
package com.multi.launcher.slidingmenu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.multi.launcher.ChoseNotificationAppActivity;
import com.multi.launcher.R;
import com.multi.launcher.settings.PrefsStore;

@SuppressWarnings("deprecation")
public final class PopularAppContainer extends BaseContainer implements SurfaceHolder.Callback, android.view.View.OnClickListener, android.view.View.OnLongClickListener {

    /**
     * Holder of the tiny preview surface; the torch code gives it to the camera as preview display
     * before startPreview.
     */
    private SurfaceHolder previewHolder;
    private LinearLayout phoneLayout;
    private LinearLayout lightLayout;
    private LinearLayout clockLayout;
    private LinearLayout calculatorLayout;
    private LinearLayout cameraLayout;
    private Handler handler;
    private Context context;
    private Camera camera;
    /**
     * Set after the torch starts and cleared when the light tile turns it off; the light tile
     * reads it to decide which way to toggle.
     */
    private boolean flashOn;
    private View rootView;

    public PopularAppContainer(Context context, Handler handler) {
        super(context);
        flashOn = false;
        this.context = context;
        this.handler = handler;
        rootView = ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.sliding_bar_popularapp_viewpager_fragment1, this);
        phoneLayout = (LinearLayout) rootView
                .findViewById(R.id.popularapp_layout_phonecall);
        lightLayout = (LinearLayout) rootView
                .findViewById(R.id.popularapp_layout_light);
        clockLayout = (LinearLayout) rootView
                .findViewById(R.id.popularapp_layout_clock);
        calculatorLayout = (LinearLayout) rootView
                .findViewById(R.id.popularapp_layout_calculator);
        cameraLayout = (LinearLayout) rootView
                .findViewById(R.id.popularapp_layout_camera);

        SurfaceView preview = (SurfaceView) rootView
                .findViewById(R.id.sfPreview);

        // The preview surface is shrunk to 1 x 1 pixel, drawn on top and given a transparent
        // format, so it stays out of sight while still serving as the camera's display.
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        params.width = 1;
        params.height = 1;
        preview.setLayoutParams(params);
        preview.setZOrderOnTop(true);
        previewHolder = preview.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setFormat(PixelFormat.TRANSPARENT);
        // Restores the torch when the preference says it was on; this runs before any click
        // listener is attached.
        startFlashlight();
        phoneLayout.setOnClickListener(this);
        lightLayout.setOnClickListener(this);
        clockLayout.setOnClickListener(this);
        calculatorLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);

        phoneLayout.setOnLongClickListener(this);
        lightLayout.setOnLongClickListener(this);
        clockLayout.setOnLongClickListener(this);
        calculatorLayout.setOnLongClickListener(this);
        cameraLayout.setOnLongClickListener(this);
    }

    /**
     * Opens the camera if needed and sets torch mode, but only when the device reports a flash and
     * the light preference is enabled. Any exception releases the camera, turns the preference off
     * and shows the unsupported toast, so the next construction does not try again.
     */
    private void startFlashlight() {
        if (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            try {
                if (PrefsStore.isPopularAppLightEnabled(context)) {
                    // 开启
                    if (camera == null) {
                        camera = Camera.open();
                    }
                    Parameters params = camera.getParameters();
                    params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                    camera.setPreviewDisplay(previewHolder);
                    camera.startPreview();
                    flashOn = true;
                }
            } catch (Exception e) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                PrefsStore.setPopularAppLightEnabled(context, false);
                Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    /**
     * The tiles are distinct views, so at most one branch matches v. A non-empty sidebar
     * preference takes precedence over the built-in action, and launchShortcut posts its own
     * update message.
     */
    @Override
    public void onClick(View v) {
        if (v == phoneLayout) {
            String shortcut = PrefsStore.getSidebarPhone(context);
            if (shortcut != null && !shortcut.isEmpty()) {
                launchShortcut(shortcut);
            } else {
                DeviceController.openDialer(context);
                sendUpdateMessage(4097);
            }
        }
        if (v == cameraLayout) {
            String shortcut = PrefsStore.getSidebarCamera(context);
            if (shortcut != null && !shortcut.isEmpty()) {
                launchShortcut(shortcut);
            } else {
                DeviceController.openCamera(context);
                sendUpdateMessage(4097);
            }
        }
        if (v == clockLayout) {
            String shortcut = PrefsStore.getSidebarClock(context);
            if (shortcut != null && !shortcut.isEmpty()) {
                launchShortcut(shortcut);
            } else {
                DeviceController.openClock(context);
                sendUpdateMessage(4097);
            }
        }
        if (v == calculatorLayout) {
            String shortcut = PrefsStore.getSidebarCalculator(context);
            if (shortcut != null && !shortcut.isEmpty()) {
                launchShortcut(shortcut);
            } else {
                DeviceController.openCalculator(context);
                sendUpdateMessage(4097);
            }
        }
        // With no stored shortcut, the light tile toggles the torch here instead of opening an
        // app.
        if (v == lightLayout) {
            String shortcut = PrefsStore.getSidebarFlashlight(context);
            if (shortcut != null && !shortcut.isEmpty()) {
                launchShortcut(shortcut);
            } else {
                if (context.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH)) {
                    try {
                        // Turning off stops the preview, releases the camera and stores false.
                        // Turning on repeats startFlashlight's steps and also stores true. Both
                        // return early, so the toast below is skipped.
                        if (flashOn == true) {
                            // 关闭
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            flashOn = false;
                            PrefsStore.setPopularAppLightEnabled(context, false);
                            return;
                        } else {
                            // 开启
                            if (camera == null) {
                                camera = Camera.open();
                            }
                            Parameters params = camera.getParameters();
                            params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(params);
                            camera.setPreviewDisplay(previewHolder);
                            camera.startPreview();
                            flashOn = true;
                            PrefsStore.setPopularAppLightEnabled(context, true);
                            return;
                        }
                    } catch (Exception e) {
                        // A failure in either direction releases the camera and stores false, then
                        // falls through to the unsupported toast.
                        if (camera != null) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                        }
                        PrefsStore.setPopularAppLightEnabled(context, false);
                    }
                }
                // Reached when the device has no flash or the toggle threw.
                Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Posts a message with what = 4097 to the handler given by the owner, when one was given.
     */
    private void sendUpdateMessage(int statusType) {
        if (handler != null) {
            handler.obtainMessage(4097).sendToTarget();
        }
    }

    /**
     * The stored shortcut is two parts joined by ';': for "a;b" the first part a and the second
     * part b are passed, in that order, to DeviceController.launchComponent.
     */
    private void launchShortcut(String shortcut) {
        String[] targets = shortcut.split(";");
        if (targets == null || targets.length == 0) {
            return;
        }
        DeviceController.launchComponent(context, targets[0], targets[1]);
        sendUpdateMessage(4097);
    }

    /**
     * A long press opens the picker with the tile's current preference value and the key to write
     * back. Returning true consumes the press, so no click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == phoneLayout) {
            startAppPicker(PrefsStore.getStringPref(context, "pref_sidebar_phone"),
                    "pref_sidebar_phone");
            sendUpdateMessage(4097);
            return true;
        }
        if (v == cameraLayout) {
            startAppPicker(PrefsStore.getStringPref(context, "pref_sidebar_camera"),
                    "pref_sidebar_camera");
            sendUpdateMessage(4097);
            return true;
        }
        if (v == clockLayout) {
            startAppPicker(PrefsStore.getStringPref(context, "pref_sidebar_clock"),
                    "pref_sidebar_clock");
            sendUpdateMessage(4097);
            return true;
        }
        if (v == calculatorLayout) {
            startAppPicker(
                    PrefsStore.getStringPref(context, "pref_sidebar_calculator"),
                    "pref_sidebar_calculator");
            sendUpdateMessage(4097);
            return true;
        }
        if (v == lightLayout) {
            startAppPicker(PrefsStore.getStringPref(context, "pref_sidebar_flashlight"),
                    "pref_sidebar_flashlight");
            sendUpdateMessage(4097);
            return true;
        }

        // Views other than the five tiles are left unhandled.
        return false;
    }

    /**
     * Starts ChoseNotificationAppActivity with the current value, the preference key to update and
     * the constant 68.
     */
    private void startAppPicker(String selectIntent, String key) {
        ChoseNotificationAppActivity.start(context, selectIntent, key, 68);
    }

    /**
     * The surface callbacks do nothing; the torch code attaches the camera to the holder directly
     * instead of waiting for surfaceCreated.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * SlidingMenuFragment calls onShow on each container before rebuilding its list and in
     * onDestroy, so here it stops and releases the camera; errors during the release are ignored.
     */
    @Override
    public void onShow() {
        super.onShow();
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

}
