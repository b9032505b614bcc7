/*
 * Robolectric tests that drive the launcher's settings screens the way a user would. open() builds
 * SettingPreferencesActivity and keeps its SettingsFragment. click() taps preference keys in order
 * and returns the newest alert dialog, and setGrid() fills a grid dialog's two pickers and
 * confirms it. Most tests then check three places for each value: the stored preference, the
 * preference summary and, for the desktop grid, the running profile. The last test starts
 * SettingTransitionEffectsActivity directly and checks its preview, row highlight and stored
 * effect.
 */
package com.multi.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.multi.launcher.settings.PreferenceHelper;
import com.multi.launcher.settings.PrefsStore;
import com.multi.launcher.settings.SettingTransitionEffectsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * Set by open(); every test calls open() first because click() and the asserts read these
     * fields.
     */
    private Activity activity;
    private SettingsFragment fragment;

    private void open() {
        activity = Robolectric.buildActivity(SettingPreferencesActivity.class).setup().get();
        // The cast assumes the activity puts a SettingsFragment into android.R.id.content; if
        // nothing is there, findFragmentById gives null and click() fails on its first key.
        fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Clicks the preferences as a user taps them, one after another. */
    private AlertDialog click(String... keys) {
        // Keys go in tap order, so a sub-screen's key must come before the items inside it, as in
        // "desktop_key", "desktop_gridlayout_key".
        for (String key : keys) {
            // The root screen is passed as the parent, as the framework does when a list row is
            // tapped.
            fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
            // Draining the main looper runs posted work, such as showing a dialog, before the next
            // key is tapped.
            ShadowLooper.idleMainLooper();
        }
        // If the last key shows no dialog, this is an earlier dialog or null, so some callers use
        // click() only for what the tap does.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * picker1 takes the row count and picker2 the column count; the positive button commits both
     * together.
     */
    private static void setGrid(AlertDialog dialog, int rows, int columns) {
        ((NumberPicker) dialog.findViewById(R.id.picker1)).setValue(rows);
        ((NumberPicker) dialog.findViewById(R.id.picker2)).setValue(columns);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the save and the summary update run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void subScreensOpenAsDialogsAndHomeClosesThem() {
        open();
        for (String key : new String[]{"desktop_key", "drawer_key", "look_and_feel_key", "about_key", "advanced_key"}) {
            click(key);
            Dialog dialog = ((PreferenceScreen) fragment.findPreference(key)).getDialog();
            assertTrue(dialog.isShowing());
            // a tap on the home icon lands on the container that holds it
            ((View) dialog.findViewById(android.R.id.home).getParent().getParent()).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void desktopGridIsStoredAndApplied() {
        open();
        AlertDialog dialog = click("desktop_key", "desktop_gridlayout_key");
        // The row picker opens on the stored default of 4 before anything is changed.
        assertEquals(4, ((NumberPicker) dialog.findViewById(R.id.picker1)).getValue());
        setGrid(dialog, 5, 6);
        assertEquals(5, PrefsStore.getDesktopGridRow(activity));
        assertEquals(6, PrefsStore.getDesktopGridColumn(activity));
        // The new row count also reaches the live profile's desktopRows, a float, so it is
        // compared with zero tolerance.
        assertEquals(5f, LauncherAppState.getInstance().getHolder().getProfile().desktopRows, 0);
        // The summary is "rows x columns", so 5 rows and 6 columns read "5 x 6".
        assertEquals("5 x 6", fragment.findPreference("desktop_gridlayout_key").getSummary());
    }

    @Test
    public void drawerGridsStartAtDefaultsAndRoundTrip() {
        open();
        click("drawer_key");
        // The landscape summary shows its default before any grid is edited, while the portrait
        // picker below opens on 6 rows.
        assertEquals("3 x 6", fragment.findPreference("drawer_landscape_gridlayout_key").getSummary());
        AlertDialog dialog = click("drawer_portrait_gridlayout_key");
        assertEquals(6, ((NumberPicker) dialog.findViewById(R.id.picker1)).getValue());
        setGrid(dialog, 7, 5);
        assertEquals(7, PrefsStore.getDrawerGridRow(activity));
        assertEquals(5, PrefsStore.getDrawerGridColumn(activity));
        assertEquals("7 x 5", fragment.findPreference("drawer_portrait_gridlayout_key").getSummary());
        // The landscape dialog uses the same picker1/picker2 layout, so setGrid() works on it
        // unchanged.
        setGrid(click("drawer_landscape_gridlayout_key"), 2, 8);
        assertEquals(2, PrefsStore.getDrawerLandscapeGridRow(activity));
        assertEquals("2 x 8", fragment.findPreference("drawer_landscape_gridlayout_key").getSummary());
    }

    @Test
    public void iconSizeIsStored() {
        open();
        AlertDialog dialog = click("look_and_feel_key", "icon_size_key");
        // The label reads 100% at the default scale.
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.progress)).getText().toString());
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(70);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1.2f, PrefsStore.getIconScale(activity), 0.001);
        assertEquals("120%", fragment.findPreference("icon_size_key").getSummary().toString());
    }

    @Test
    public void sortingModeReachesTheDrawerKey() {
        open();
        click("drawer_key");
        // With nothing stored, the sort mode summary is "Title".
        assertEquals("Title", fragment.findPreference("sorting_mode_key").getSummary());
        // Item index 2 is "Install time"; the chosen index itself is what lands in
        // ui_drawer_sort_mode.
        shadowOf(click("sorting_mode_key")).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Install time", fragment.findPreference("sorting_mode_key").getSummary());
        assertEquals(2, PreferenceHelper.getPreferenceInt(activity, "ui_drawer_sort_mode", 0));
    }

    @Test
    public void aboutShowsVersionAndFeedbackMailsOrToasts() {
        open();
        AlertDialog dialog = click("about_key", "about_about_key");
        // The version text contains "(v1.0)".
        assertTrue(((TextView) dialog.findViewById(R.id.app_version)).getText().toString().contains("(v1.0)"));
        click("feedback_key");
        // The first tap has a mail handler available, so it starts ACTION_SENDTO with the device
        // name in the body text.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(android.os.Build.DEVICE));
        // checkActivities(true) makes Robolectric refuse intents that nothing resolves, so the
        // second tap takes the no-mail-app path and shows a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        click("feedback_key");
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restartKillsAndExitShowsHomeChooser() {
        open();
        click("advanced_key", "restart_launcher_key");
        // Restart kills the launcher's own process id.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        click("exit_launcher_key");
        // Exit sends the action_exit_launcher broadcast, starts a HOME chooser for a result,
        // disables ToggleWeightWatcher and finishes the activity.
        assertEquals("action_exit_launcher", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, ToggleWeightWatcher.class)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWhenNotDefaultHomeOnlyCloses() {
        open();
        // A single HOME handler from package "android" means this launcher is not the default
        // home, so exit only finishes and starts no chooser.
        ResolveInfo resolver = new ResolveInfo();
        resolver.activityInfo = new ActivityInfo();
        resolver.activityInfo.packageName = "android";
        shadowOf(activity.getPackageManager()).setResolveInfosForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), Collections.singletonList(resolver));
        click("advanced_key", "exit_launcher_key");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void transitionEffectIsPreviewedAndStored() throws Exception {
        // With pageOrDrawer true, the choice is saved under the drawer effect key checked at the
        // end.
        Activity effects = Robolectric.buildActivity(SettingTransitionEffectsActivity.class,
                new Intent().putExtra("pageOrDrawer", true)).setup().get();
        // One second of looper time lets the first preview animation start.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ListView list = (ListView) effects.findViewById(R.id.settings_transitions_list);
        ImageView preview = (ImageView) effects.findViewById(R.id.settings_transition_image);
        Drawable first = preview.getBackground();
        assertTrue(((AnimationDrawable) first).isRunning());
        list.getChildAt(1).performClick();
        // The swap of the preview drawable is awaited for up to 100 rounds of a 10 ms real sleep
        // plus a looper idle, which is about one second.
        for (int i = 0; i < 100 && preview.getBackground() == first; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(((AnimationDrawable) preview.getBackground()).isRunning() && preview.getBackground() != first);
        // The tapped row gets background -1, which as an ARGB int is opaque white.
        assertEquals(-1, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        // Row 1 stores "cube_out"; the string resource is only the fallback if nothing is stored.
        assertEquals("cube_out", PreferenceHelper.getPreferenceString(effects, "ui_drawer_scrolling_transition_effect",
                R.string.preferences_interface_drawer_scrolling_transition_effect));
    }
}
