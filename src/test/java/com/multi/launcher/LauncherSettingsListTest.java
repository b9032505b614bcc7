/*
 * Robolectric tests of the Launcher settings list, with three test apps given install times and
 * launch counts, plus Settings. setUp builds the Launcher and opens the list dialog from menu item
 * 2. row scrolls the ListView to a position and returns that row's view, and text and click build
 * on row. The tests check the shown states, how toggles change the Launcher's views, the
 * search-screen-left rule, the cycle of sort orders, which screen each effect row starts, when the
 * protected-apps row appears, and that the list matches the SettingPreferencesActivity screen.
 */
package com.multi.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.multi.launcher.settings.SettingTransitionEffectsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * "Launcher settings" from the Launcher's menu. Rows: 0 Home screen, 1 search bar, 2 scroll effect,
 * 3 icon labels, 4 scrolling wallpaper, 5 search screen left, 6 Drawer, 7 scroll effect, 8 sorting,
 * 9 icon labels, 10 General, 11 larger icons, 12 protected apps (only where that screen exists).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsListTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private ListView list;

    @Before
    public void setUp() {
        // name, install time, launches; Settings is on the first home page by default_workspace.xml.
        Object[][] apps = {{"Gamma", 3, 1}, {"Beta", 1, 2}, {"Alpha", 2, 0}};
        for (Object[] app : apps) {
            AddAppsTest.register(context, (String) app[0]);
            shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.test." + app[0]).firstInstallTime = (Integer) app[1];
            // The key is the package name plus "/com.test.Main".
            context.getSharedPreferences("launch_counts", 0).edit().putInt("com.test." + app[0] + "/com.test.Main", (Integer) app[2]).commit();
        }
        AddAppsTest.register(context, new ComponentName("com.android.settings", "com.android.settings.Settings"), "Settings", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        open();
    }

    private void open() {
        // The list is the first child of the dialog's android.R.id.custom container, and it is
        // found again each time the dialog opens.
        shadowOf(launcher).clickMenuItem(2);
        idle();
        list = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(int position) {
        // ListView keeps only the visible rows as children, so the child index is the position
        // minus the first visible position. For example, position 11 with first visible 9 is child
        // 2.
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Taps the row; returns its state text. */
    private String click(int position) {
        row(position).performClick();
        idle();
        return text(position, R.id.item_state);
    }

    private TextView homeItem() {
        // Finds the home view tagged with the model's first home item.
        return (TextView) launcher.getWorkspace().getPageAt(0).findViewWithTag(launcher.getModel().homeItems.get(0));
    }

    @Test
    public void listShowsSectionsAndStates() {
        // The dialog is reopened after the change, so the list is rebuilt and shows "Zoom in" in
        // row 7.
        context.getSharedPreferences("trebuchet_preferences", 0).edit().putString("ui_drawer_scrolling_transition_effect", "zoom_in").commit();
        ShadowDialog.getLatestDialog().dismiss();
        open();
        // Twelve rows, because no protected-apps screen is registered.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Home screen", text(0, R.id.item_name));
        assertEquals("Drawer", text(6, R.id.item_name));
        assertEquals("General", text(10, R.id.item_name));
        String[] states = {"On", "None", "Shown", "On", "Off", "Zoom in", "Title", "Shown", "Off"};
        int[] rows = {1, 2, 3, 4, 5, 7, 8, 9, 11};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(states[i], text(rows[i], R.id.item_state));
        }
    }

    private View drawerItem(int index) {
        return ((android.view.ViewGroup) launcher.getAppDrawer().getPageAt(0)).getChildAt(index);
    }

    @Test
    public void togglesChangeTheLauncherViews() {
        View searchBar = launcher.findViewById(R.id.search_bar);
        assertEquals("Off", click(1));
        assertEquals(View.GONE, searchBar.getVisibility());
        assertEquals("On", click(1));
        assertEquals(View.VISIBLE, searchBar.getVisibility());

        assertEquals("Hidden", click(3));
        // Hiding home labels blanks only the home item; the drawer item keeps its label until row
        // 9 hides drawer labels.
        assertEquals("", homeItem().getText().toString());
        assertEquals("Settings", ((TextView) drawerItem(4)).getText().toString());
        assertEquals("Shown", click(3));
        assertEquals("Settings", homeItem().getText().toString());
        assertEquals("Hidden", click(9));
        assertEquals("", ((TextView) drawerItem(4)).getText().toString());

        int size = homeItem().getCompoundDrawables()[1].getIntrinsicWidth();
        assertEquals("On", click(11));
        // Larger icons scale the width by 5/4 with integer division, on home and in the drawer:
        // for example, 96 becomes 120.
        assertEquals(size * 5 / 4, homeItem().getCompoundDrawables()[1].getIntrinsicWidth());
        assertEquals(size * 5 / 4, ((TextView) drawerItem(0)).getCompoundDrawables()[1].getIntrinsicWidth());

        assertEquals("Off", click(4));
        assertFalse(launcher.isScrollingWallpaperEnabled());
    }

    @Test
    public void searchScreenLeftNeedsASearchActivity() {
        // With no activity handling GLOBAL_SEARCH, the toggle stays Off even after a click.
        assertEquals("Off", click(5));
        AddAppsTest.register(context, new ComponentName("com.test.search", "com.test.Search"), "Search", "android.search.action.GLOBAL_SEARCH", Intent.CATEGORY_DEFAULT);
        assertEquals("On", click(5));
        View workspace = launcher.getWorkspace();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A rightward swipe from x = 20 to the middle starts the global search.
        float[] xs = {20, 60, workspace.getWidth() / 2f, workspace.getWidth() / 2f};
        for (int i = 0; i < xs.length; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), actions[i], xs[i], 100, 0));
        }
        assertEquals("android.search.action.GLOBAL_SEARCH", shadowOf(launcher).getNextStartedActivity().getAction());
        // A tap on the magnifier at the right of the search bar opens it too.
        View bar = launcher.findViewById(R.id.search_bar);
        // One pixel inside the icon's left edge, so the tap falls on the icon.
        float x = launcher.findViewById(R.id.search_icon).getLeft() + 1;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 1, 0));
        }
        idle();
        assertEquals("android.search.action.GLOBAL_SEARCH", shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void sortingCyclesTheDrawerOrder() {
        String[][] orders = {{"Launch count", "Beta", "Gamma"}, {"Install time", "Gamma", "Alpha"}, {"Title", "Alpha", "Beta"}};
        for (String[] order : orders) {
            // The default order is Title, so the first click gives Launch count, then Install
            // time, then Title again.
            assertEquals(order[0], click(8));
            assertEquals(order[1], ((AppInfo) drawerItem(0).getTag()).title);
            assertEquals(order[2], ((AppInfo) drawerItem(1).getTag()).title);
        }
    }

    @Test
    public void scrollEffectRowsStartTheirScreens() {
        row(2).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingTransitionEffectsActivity.class.getName(), intent.getComponent().getClassName());
        // The default passed is the opposite of the expected value, so the assertion holds only if
        // the extra was set.
        assertFalse(intent.getBooleanExtra("pageOrDrawer", true));
        row(7).performClick();
        assertTrue(shadowOf(launcher).getNextStartedActivity().getBooleanExtra("pageOrDrawer", false));
    }

    @Test
    public void protectedAppsRowOnlyWhereItsScreenExists() {
        // With activity checking on, a started intent must resolve to a registered activity.
        shadowOf(launcher.getApplication()).checkActivities(true);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Larger icons", text(11, R.id.item_name));
        AddAppsTest.register(context, launcher.protectedAppsIntent().getComponent(), "Protected apps", Intent.ACTION_MAIN, Intent.CATEGORY_DEFAULT);
        ShadowDialog.getLatestDialog().dismiss();
        open();
        // Once its component is registered and the dialog reopened, the list gains a thirteenth
        // row.
        assertEquals(13, list.getAdapter().getCount());
        row(12).performClick();
        assertEquals(launcher.protectedAppsIntent().getComponent(), shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    /** Changed on the Settings screen, each setting shows in the list and on the Launcher; changed here, on the Settings screen. */
    @Test
    public void settingsScreenAndListAgree() {
        ShadowDialog.getLatestDialog().dismiss();
        Activity settings = Robolectric.buildActivity(SettingPreferencesActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        String[] boxes = {"hide_search_bar_key", "desktop_hide_icon_label_key", "scroll_wallpaper_key", "drawer_hide_icon_label_key"};
        // desktop_key and drawer_key open their sub-screens, the four check boxes toggle, and
        // sorting_mode_key opens a choice dialog.
        for (String key : new String[]{"desktop_key", boxes[0], boxes[1], boxes[2], "drawer_key", boxes[3], "sorting_mode_key"}) {
            fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
            idle();
        }
        // Picks item 2 in that dialog, which the Launcher then shows as sort mode InstallTime.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        // The new preferences are applied on resume.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, launcher.findViewById(R.id.search_bar).getVisibility());
        assertEquals("", homeItem().getText().toString());
        assertEquals("", ((TextView) drawerItem(0)).getText().toString());
        assertFalse(launcher.isScrollingWallpaperEnabled());
        assertEquals(SortMode.InstallTime, launcher.getDrawerSortMode());
        open();
        String[] states = {"Off", "Hidden", "Off", "Install time", "Hidden"};
        int[] rows = {1, 3, 4, 8, 9};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(states[i], text(rows[i], R.id.item_state));
            // Each click undoes the change; row 8 moves on from Install time to Title.
            click(rows[i]);
        }
        // The sub-screens are opened again before the check boxes are read.
        fragment.findPreference("desktop_key").performClick(fragment.getPreferenceScreen());
        fragment.findPreference("drawer_key").performClick(fragment.getPreferenceScreen());
        // Back to the starting values: the search bar is shown, both labels are shown and the
        // scrolling wallpaper is on.
        boolean[] checked = {false, false, true, false};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(checked[i], ((CheckBoxPreference) fragment.findPreference(boxes[i])).isChecked());
        }
        assertEquals("Title", fragment.findPreference("sorting_mode_key").getSummary());
    }
}
