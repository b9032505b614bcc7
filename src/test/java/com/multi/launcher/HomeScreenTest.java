/*
 * Robolectric tests of home-screen behaviour, with four launchable apps registered and the
 * Launcher built lazily by launcher(). Because the build is lazy, a test can first change
 * preferences or the provider. controller stays null until launcher() is called, so tests that
 * recreate, pause or resume must call launcher() first. The tests cover default items per screen
 * type, swipe transitions, launching by tap, switching type from the side bar and by time
 * schedule, grid changes, the preload receiver, and the first-run time.
 */
package com.multi.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.multi.launcher.settings.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

/** The home screen's jobs, run from the Launcher with apps registered in the package manager. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    static final ComponentName DIALER = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
    static final ComponentName SETTINGS = new ComponentName("com.android.settings", "com.android.settings.Settings");
    static final ComponentName MUSIC = new ComponentName("com.android.music", "com.android.music.MusicBrowserActivity");
    static final ComponentName EMAIL = new ComponentName("com.android.email", "com.android.email.activity.Welcome");
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built once by launcher(); after recreate(), get() returns the new activity.
     */
    private ActivityController<Launcher> controller;

    /** Registers some of default_workspace.xml's apps (not gallery3d); launcher() starts the Launcher. */
    @Before
    public void setUp() {
        for (ComponentName cn : new ComponentName[]{DIALER, SETTINGS, MUSIC, EMAIL}) {
            // Each label is the package name from index 12, after the 12 characters of
            // "com.android.": for example "com.android.dialer" becomes "dialer".
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = cn.getPackageName().substring(12);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
    }

    private Launcher launcher() {
        // Later calls reuse the same controller, so every call returns the current activity
        // instead of starting another one.
        if (controller == null) {
            controller = Robolectric.buildActivity(Launcher.class).setup();
        }
        return controller.get();
    }

    private static TextView item(CellLayout layout, int index) {
        return (TextView) layout.getChildAt(index);
    }

    private CellLayout page(int index) {
        return (CellLayout) launcher().getWorkspace().getPageAt(index);
    }

    @Test
    public void startShowsDefaultItemsOfTheType() {
        // Page 0 holds one item because gallery3d is left unregistered; the top compound drawable
        // (index 1) is the icon.
        assertEquals(1, page(0).getChildCount());
        assertEquals("settings", item(page(0), 0).getText().toString());
        assertNotNull(item(page(0), 0).getCompoundDrawables()[1]);
        assertEquals("music", item(page(1), 0).getText().toString());
        assertEquals(1, launcher().getDock().getChildCount());
        assertEquals("dialer", item(launcher().getDock(), 0).getText().toString());
    }

    private void touch(View view, int action, float x) {
        // The down time is 0 and y is fixed at 100; only x changes between calls.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // 100 ms pass after each event, so every move has time between it and the last.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Drags from right to left by most of a page; returns the second page's rotationY midway. */
    private float swipe(String effect) {
        // The effect is stored before any touch, so the workspace reads it for this swipe.
        context.getSharedPreferences("trebuchet_preferences", 0).edit().putString("ui_homescreen_scrolling_transition_effect", effect).commit();
        Workspace workspace = launcher().getWorkspace();
        int width = workspace.getWidth();
        touch(workspace, MotionEvent.ACTION_DOWN, width - 10);
        touch(workspace, MotionEvent.ACTION_MOVE, width - 40);
        // Rotation is sampled at half the width, while pages are mid-transition.
        touch(workspace, MotionEvent.ACTION_MOVE, width / 2f);
        float rotation = workspace.getPageAt(1).getRotationY();
        touch(workspace, MotionEvent.ACTION_MOVE, 10);
        touch(workspace, MotionEvent.ACTION_UP, 10);
        // The settle runs in computeScroll, which only drawing calls: draw 40 frames.
        View root = launcher().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames × 16 ms = 640 ms of settling, each frame drawing the whole window.
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
        return rotation;
    }

    @Test
    public void swipeMovesToTheNextPageWithItsTransition() {
        // The first swipe goes from page 0 to page 1 and the second from page 1 to page 2. The
        // second swipe therefore reads the page it is leaving, which "none" leaves unrotated.
        assertNotEquals(0f, swipe("cube_out"), 0.01f);
        assertEquals(1, launcher().getWorkspace().getCurrentPage());
        assertEquals(0f, swipe("none"), 0f);
        assertEquals(2, launcher().getWorkspace().getCurrentPage());
    }

    @Test
    public void tapStartsTheAppAndCountsTheLaunch() {
        item(page(0), 0).performClick();
        assertEquals(SETTINGS, shadowOf(launcher()).getNextStartedActivity().getComponent());
        // Besides starting the activity, the tap adds 1 to the model's launch count for the
        // component.
        assertEquals(1, launcher().getModel().findApp(SETTINGS).launchCount);
    }

    @Test
    public void sideBarSwitchesTypeKeptAcrossRestartAndScheduleAppliesOnResume() {
        launcher().getSlidingMenu().showMenu();
        // One second lets the side bar finish opening before its button is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        launcher().getWindow().getDecorView().findViewById(R.id.screentype_layout_work).performClick();
        assertEquals("email", item(page(0), 0).getText().toString());
        controller.recreate();
        // The chosen type survives recreate(): it is 1 after the switch.
        assertEquals(1, launcher().getScreenType());
        assertEquals("email", item(page(0), 0).getText().toString());
        // All 48 slots are set to 0, so whichever slot the clock falls in selects type 0.
        for (int slot = 0; slot < 48; slot++) {
            context.getSharedPreferences("timeSetting_pref", 0).edit().putInt("timesettingselect" + slot, 0).commit();
        }
        // The time-tick broadcast makes the schedule apply at once, and idleMainLooper delivers
        // it.
        launcher().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals("settings", item(page(0), 0).getText().toString());
        for (int slot = 0; slot < 48; slot++) {
            context.getSharedPreferences("timeSetting_pref", 0).edit().putInt("timesettingselect" + slot, 1).commit();
        }
        // With every slot set to 1, the schedule is applied again on resume and brings back the
        // type-1 items.
        controller.pause().resume();
        assertEquals("email", item(page(0), 0).getText().toString());
    }

    @Test
    public void newDesktopGridShowsOnResume() {
        launcher();
        // Both the stored preferences and the live profile are changed before the Launcher
        // resumes.
        PrefsStore.setDesktopGridRow(context, 5);
        PrefsStore.setDesktopGridColumn(context, 6);
        DeviceProfile profile = LauncherAppState.getInstance().getHolder().getProfile();
        profile.desktopRows = 5;
        profile.desktopColumns = 6;
        controller.pause().resume();
        // countX is the column count (6) and countY is the row count (5).
        assertEquals(6, page(0).getCountX());
        assertEquals(5, page(0).getCountY());
    }

    private int preload(String name) {
        // AsyncTask work runs inline on the calling thread, so the load is finished when
        // idleMainLooper returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The explicit class sends the broadcast straight to PreloadReceiver, and the extra names
        // the layout.
        context.sendBroadcast(new Intent("com.multi.launcher.action.PRELOAD_WORKSPACE").setClass(context, PreloadReceiver.class)
                .putExtra("com.multi.launcher.action.EXTRA_WORKSPACE_NAME", name));
        ShadowLooper.idleMainLooper();
        // Counts every provider row, of all screen types.
        android.database.Cursor c = context.getContentResolver().query(LauncherProvider.CONTENT_URI, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    @Test
    public void preloadFillsAnEmptyProviderOnly() {
        // Runs before launcher() is ever called, so the preload fills an empty provider.
        int rows = preload("default_workspace");
        context.getContentResolver().delete(LauncherProvider.CONTENT_URI, "screenType=?", new String[]{"1"});
        // After the screenType-1 rows are deleted, a second preload adds nothing, so the count is
        // two fewer.
        assertEquals(rows - 2, preload("default_workspace"));
        context.getContentResolver().delete(LauncherProvider.CONTENT_URI, null, null);
        // With the provider emptied, a null name loads the same number of rows as
        // default_workspace.
        assertEquals(rows, preload(null));
        // The Launcher is first built here, and it must show the preloaded defaults.
        startShowsDefaultItemsOfTheType();
    }

    /** Before the first start, a layout without favorites leaves the home pages and dock empty. */
    @Test
    public void preloadBeforeFirstStartFillsFromTheNamedLayout() {
        assertEquals(0, preload("setting_preferences"));
        assertEquals(0, page(0).getChildCount() + launcher().getDock().getChildCount());
    }

    @Test
    public void firstStartStoresFirstRunTimeOnce() {
        launcher();
        // 0 is the default when the key is missing, so a non-zero value shows the first start
        // stored it.
        long first = context.getSharedPreferences(Launcher.PREFS, 0).getLong("first_run_time", 0);
        assertNotEquals(0, first);
        // Moves the clock on by one second, so a second write would store a different value.
        SystemClock.sleep(1000);
        Robolectric.buildActivity(Launcher.class).setup();
        assertEquals(first, context.getSharedPreferences(Launcher.PREFS, 0).getLong("first_run_time", 0));
    }
}
