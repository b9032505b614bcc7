/*
 * Robolectric tests for the side bar's tool rows: memory cleanup, quick-toggle shortcuts and
 * popular apps. Each test fakes system state through Robolectric shadows (memory info, settings,
 * connectivity, package manager) and then calls start(). start() builds a fresh Launcher and finds
 * the wanted row by its view class. The click, text and shows helpers all search inside that row,
 * so start() must run first. The tall 800dp screen qualifier lets the ListView lay out enough rows
 * for row() to find them, because a ListView holds child views only for positions it has laid out.
 */
package com.multi.launcher.slidingmenu;

import static android.provider.Settings.System.*;
import static com.multi.launcher.R.drawable.*;
import static com.multi.launcher.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.content.pm.*;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.multi.launcher.Launcher;
import com.multi.launcher.settings.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The side bar's memory cleanup, quick toggles and popular apps, used from the Launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SideBarToolsTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private Launcher launcher;
    /**
     * Set by start(). It stays null until then, and every view lookup in the helpers goes through
     * it.
     */
    private View row;

    /** Opens the Launcher's side bar and returns its row of the given class. */
    static <T extends View> T row(Launcher launcher, Class<T> type) {
        // Opening the menu and idling for a second lets the open finish and the ListView lay out
        // its children before the search.
        launcher.getSlidingMenu().showMenu();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) launcher.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each list child is a container whose first child is the row view, and only that
            // first child is tested against the class.
            View child = ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            if (type.isInstance(child)) {
                // Any activity started while the menu opened is discarded here, so next() returns
                // only intents caused by the test's own taps.
                shadowOf(launcher).clearNextStartedActivities();
                return type.cast(child);
            }
        }
        // If no laid-out row matches, the test fails with an error naming the class.
        throw new AssertionError(type);
    }

    /** Installs an app with the launcher activity pkg.Main. */
    static ComponentName install(String pkg, String label) {
        ActivityInfo activity = new ActivityInfo();
        // The assignment sets packageName and reuses it in one expression:
        // "com.android.calculator2" gives the activity name "com.android.calculator2.Main".
        activity.name = (activity.packageName = pkg) + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addOrUpdateActivity(activity);
        // The MAIN/LAUNCHER filter makes the fake activity show up in queries for launchable
        // activities, not just in a lookup by component.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(new ComponentName(pkg, activity.name), filter);
        return new ComponentName(pkg, activity.name);
    }

    private void start(Class<? extends View> type) {
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        row = row(launcher, type);
    }

    /**
     * The view is looked up again after the click, so callers read its state as the click left it,
     * for example isSelected().
     */
    private View click(int id) {
        row.findViewById(id).performClick();
        return row.findViewById(id);
    }

    /**
     * Pops the oldest activity start not yet consumed. It returns null when there is none.
     */
    private Intent next() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Drawables loaded from the same resource share one ConstantState. Comparing those objects by
     * identity tells which resource the image shows without comparing pixels.
     */
    private boolean shows(int imageId, int drawableId) {
        return ((ImageView) row.findViewById(imageId)).getDrawable().getConstantState()
                == launcher.getResources().getDrawable(drawableId).getConstantState();
    }

    /**
     * putInt alone wakes no observers. notifyChange on the setting's URI is what lets rows
     * watching that setting see a change made outside them.
     */
    private void set(String name, int value) {
        putInt(resolver, name, value);
        resolver.notifyChange(getUriFor(name), null);
    }

    /**
     * The manager is returned so callers can add processes to it or read afterwards which package
     * was killed.
     */
    private static ActivityManager memory(long available) {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService("activity");
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = available;
        shadowOf(manager).setMemoryInfo(info);
        return manager;
    }

    @Test
    public void cleanupKillsOtherAppsAnimatesTheBarAndToastsTheReleasedMemory() {
        long total = MemoryUtils.getTotalMemory();
        // Free memory is a quarter of the total, so a quarter of memory is free and three quarters
        // are used. Two processes run: another app and the launcher's own :remote process.
        shadowOf(memory(total / 4)).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.other.app", 9, null),
                new ActivityManager.RunningAppProcessInfo("com.multi.launcher:remote", 8, null)));
        start(CleanupToolView.class);
        ProgressBar bar = (ProgressBar) row.findViewById(memory_progress);
        assertEquals("Used: " + ByteSizeFormatter.formatSize(total - total / 4), text(used_mem));
        assertEquals("Free: " + ByteSizeFormatter.formatSize(total / 4), text(last_mem));
        // 75 is the used share in percent: (total - total/4) / total.
        assertEquals(75, bar.getProgress());

        // Free memory is raised to half before the tap, so the bar should end at 50 once cleanup
        // is done.
        ActivityManager manager = memory(total / 2);
        // The paused executor holds AsyncTask work until runAll(), so the test can count how many
        // tasks the taps queued.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        click(btn_fastclean);
        click(btn_fastclean);
        // Two quick taps are expected to queue only one cleanup task.
        assertEquals(1, background.runAll());
        // The package last passed to killBackgroundProcesses must be the other app, not the
        // launcher's :remote process.
        assertEquals("com.other.app", shadowOf(manager).getBackgroundPackage());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // After 600 ms the bar is expected to be mid-animation, strictly between 0 and 75.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 75);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(50, bar.getProgress());
        assertEquals(0.5f, launcher.getSharedPreferences("cleanup_widget_pref", 0).getFloat("progress", 0), 0.01f);
        // The expected figure floors each used amount to whole MB before subtracting. For a 2 GiB
        // total, used goes from 1536 MB to 1024 MB, so the toast reads "Released 512 MB".
        long released = ((total - total / 4) >> 20) - ((total - total / 2) >> 20);
        assertEquals("Released " + released + " MB", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickTogglesChangeTheSystemAndFollowItUntilReleased() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService("audio");
        // The ringer, brightness mode and brightness are set to known values so the cycles below
        // start from normal ringer, manual mode and brightness 128.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        set(SCREEN_BRIGHTNESS_MODE, 0);
        set(SCREEN_BRIGHTNESS, 128);
        start(ShortcutContainerView.class);

        boolean data = row.findViewById(shortcut_layout_data).isSelected();
        // With no network operator name, the first tap is expected to leave the data toggle as it
        // was. Once an operator is set, the next tap flips it.
        assertEquals(data, click(shortcut_layout_data).isSelected());
        shadowOf((android.telephony.TelephonyManager) launcher.getSystemService("phone")).setNetworkOperatorName("Carrier");
        assertEquals(!data, click(shortcut_layout_data).isSelected());
        // The wifi toggle's selection must match what WifiManager reports after the tap.
        assertEquals(click(shortcut_layout_wifi).isSelected(), ((WifiManager) launcher.getSystemService("wifi")).isWifiEnabled());

        assertEquals("Sound", text(shortcut_text_ringer));
        // The ringer cycles from normal (Sound) to vibrate (Vibrate) to silent (Mute), and the
        // label and icon follow it.
        click(shortcut_layout_ringer);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals("Vibrate", text(shortcut_text_ringer));
        assertTrue(shows(shortcut_img_ringer, switch_ringer_off_vibrate_on));
        click(shortcut_layout_ringer);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("Mute", text(shortcut_text_ringer));

        // From manual brightness 128, the taps cycle to 192, then automatic mode, then manual 64.
        // The window's own brightness follows: 192 / 255 ≈ 0.753.
        click(shortcut_layout_moon);
        assertEquals(192, getInt(resolver, SCREEN_BRIGHTNESS, 0));
        assertEquals(192 / 255f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(shows(shortcut_img_moon, switch_brightness_high));
        click(shortcut_layout_moon);
        // Each getInt default here is the opposite of the expected value, so a setting that was
        // never written fails the check.
        assertEquals(1, getInt(resolver, SCREEN_BRIGHTNESS_MODE, 0));
        assertTrue(shows(shortcut_img_moon, switch_brightness_auto));
        click(shortcut_layout_moon);
        assertEquals(64, getInt(resolver, SCREEN_BRIGHTNESS, 0));
        assertEquals(0, getInt(resolver, SCREEN_BRIGHTNESS_MODE, 1));

        click(shortcut_layout_airplane);
        // The airplane toggle opens the system's airplane settings screen instead of changing the
        // setting itself.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, next().getAction());

        ((ViewPager) row.findViewById(shortcut_viewpager)).setCurrentItem(1);
        // Moving the pager to page index 1 is expected to hide the right arrow.
        assertEquals(View.INVISIBLE, row.findViewById(shortcut_right_arrow).getVisibility());
        assertTrue(click(shortcut_layout_bluetooth).isSelected());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(click(shortcut_layout_autorotate).isSelected());
        // Turning on the autorotate toggle must write 1 to ACCELEROMETER_ROTATION.
        assertEquals(1, getInt(resolver, ACCELEROMETER_ROTATION, 0));

        // changes made elsewhere reach the toggles until onShow() releases them
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        launcher.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        set(ACCELEROMETER_ROTATION, 0);
        // Idling delivers the ringer broadcast and the settings-observer callback before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertEquals("Sound", text(shortcut_text_ringer));
        assertFalse(row.findViewById(shortcut_layout_autorotate).isSelected());

        ((ShortcutContainerView) row).onShow();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        launcher.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        set(ACCELEROMETER_ROTATION, 1);
        ShadowLooper.idleMainLooper();
        // Sound and autorotate off are still shown even though the system now says silent and
        // rotation on. These are the values from before onShow().
        assertEquals("Sound", text(shortcut_text_ringer));
        assertFalse(row.findViewById(shortcut_layout_autorotate).isSelected());
    }

    @Test
    public void autoRotateToggleStartsFromTheSettingAndOneTapTurnsItOff() {
        set(ACCELEROMETER_ROTATION, 1);
        start(ShortcutContainerView.class);
        assertTrue(row.findViewById(shortcut_layout_autorotate).isSelected());
        assertFalse(click(shortcut_layout_autorotate).isSelected());
        // The default of 1 means the tap must actually store 0.
        assertEquals(0, getInt(resolver, ACCELEROMETER_ROTATION, 1));
    }

    @Test
    public void airplaneToggleShowsTheAirplaneSetting() {
        start(ShortcutContainerView.class);
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        // The broadcast tells the open row that the airplane setting changed. The second start()
        // checks that a freshly built row also reads the setting.
        launcher.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertTrue(row.findViewById(shortcut_layout_airplane).isSelected());
        start(ShortcutContainerView.class);
        assertTrue(row.findViewById(shortcut_layout_airplane).isSelected());
    }

    @Test
    public void wifiOnlyDeviceShowsAndFollowsItsWifi() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity"));
        // A null mobile network makes the device look wifi-only. The data toggle must then stay
        // unselected while wifi shows connected.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start(ShortcutContainerView.class);
        assertTrue(row.findViewById(shortcut_layout_wifi).isSelected());
        assertFalse(row.findViewById(shortcut_layout_data).isSelected());

        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // After the wifi network switches to disconnected, the CONNECTIVITY_ACTION broadcast must
        // be enough for the row to unselect wifi.
        launcher.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertFalse(row.findViewById(shortcut_layout_wifi).isSelected());
    }

    @Test
    public void popularAppsOpenTheirAppsAndTheTorch() {
        ComponentName calculator = install("com.android.calculator2", "Calculator");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Without the camera-flash feature, the first torch tap must only show a toast. The
        // feature is switched on later in the test.
        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        start(PopularAppContainer.class);

        click(popularapp_layout_phonecall);
        assertEquals(Intent.ACTION_DIAL, next().getAction());
        click(popularapp_layout_clock);
        assertEquals("android.intent.action.SET_ALARM", next().getAction());
        click(popularapp_layout_calculator);
        // The calculator tap must launch exactly the component registered by install().
        assertEquals(calculator, next().getComponent());
        click(popularapp_layout_camera);
        assertEquals("com.android.camera", next().getComponent().getPackageName());

        click(popularapp_layout_light);
        assertEquals("Not supported on this device", ShadowToast.getTextOfLatestToast());
        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        click(popularapp_layout_light);
        // Reads the row's private field named camera by reflection, so the test depends on that
        // field name.
        Camera camera = ReflectionHelpers.getField(row, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        // The torch state is also stored through PrefsStore. The second tap releases the camera
        // and clears that stored state.
        assertTrue(PrefsStore.isPopularAppLightEnabled(launcher));
        click(popularapp_layout_light);
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(PrefsStore.isPopularAppLightEnabled(launcher));

        // The long click must report that it was consumed and open the app picker. The
        // pref_sidebar_clock extra is expected on the picker intent.
        assertTrue(row.findViewById(popularapp_layout_clock).performLongClick());
        Intent picker = next();
        assertEquals("com.multi.launcher.ChoseNotificationAppActivity", picker.getComponent().getClassName());
        assertTrue(picker.hasExtra("pref_sidebar_clock"));
    }
}
