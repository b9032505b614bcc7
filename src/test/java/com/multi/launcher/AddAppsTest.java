/*
 * Robolectric tests for the launcher's "add apps" picker. setUp registers nineteen fake launchable
 * apps in the shadow package manager before the Launcher starts, so its app list includes them.
 * open reaches the picker through menu item 3, press answers the newest dialog, and savedOnPages
 * counts the provider rows the tests compare. The tests check paging, how tiles toggle, what
 * Cancel and OK store, how the picker reacts to an app installed while it is open, and the order
 * on reopening.
 */
package com.multi.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** "Add apps" from the Launcher's menu: the paged picker and what OK / Cancel put on the page. */
@RunWith(RobolectricTestRunner.class)
public class AddAppsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Launcher launcher;

    /**
     * Adds an activity with this label to the shadow package manager if it is absent. It then adds
     * a filter for the action and category, so intent queries return the activity. The checked
     * exception from addIntentFilterForActivity is rethrown unchecked.
     */
    static void register(Context context, ComponentName cn, String label, String action, String category) {
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        try {
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void register(Context context, String name) {
        // The package is com.test. plus the label without spaces, so "App 05" gives
        // com.test.App05; AppDrawerTest.app depends on this rule.
        ComponentName cn = new ComponentName("com.test." + name.replace(" ", ""), "com.test.Main");
        register(context, cn, name, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }

    @Before
    public void setUp() {
        // The Launcher itself is the 20th launchable app.
        for (int i = 18; i >= 0; i--) {
            register(context, String.format("App %02d", i));
        }
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
    }

    private SimpleAllAppsView open() {
        // Idling the main looper runs the work posted by the menu click, so addAppsView is ready
        // when it is read.
        shadowOf(launcher).clickMenuItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        return launcher.addAppsView;
    }

    private CheckableFrameLayout tile(SimpleAllAppsView picker, int page, int index) {
        return (CheckableFrameLayout) ((SimpleCellLayout) picker.getPageAt(page)).getChildAt(index);
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the button click posted before the test checks the page and the provider.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int savedOnPages() {
        // Counted before and after each dialog, to see how many rows OK or Cancel wrote.
        Cursor c = context.getContentResolver().query(LauncherProvider.CONTENT_URI, null, "container=-100 AND screenType=0", null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    @Test
    public void pickAppsForTheCurrentPage() {
        int saved = savedOnPages();
        SimpleAllAppsView picker = open();
        // Nineteen test apps plus the Launcher make 20 tiles; at 16 a page that gives 16 on page 0
        // and 4 on page 1.
        assertEquals(2, picker.getChildCount());
        assertEquals(16, ((SimpleCellLayout) picker.getPageAt(0)).getChildCount());
        assertEquals(4, ((SimpleCellLayout) picker.getPageAt(1)).getChildCount());
        TextView label = (TextView) tile(picker, 0, 0).getChildAt(0);
        assertEquals("App 00", label.getText().toString());
        // Index 1 of the compound drawables is the top one, so the icon sits above the label.
        assertNotNull(label.getCompoundDrawables()[1]);
        tile(picker, 0, 0).performClick();
        assertTrue(tile(picker, 0, 0).isChecked());
        tile(picker, 0, 0).performClick();
        assertFalse(tile(picker, 0, 0).isChecked());
        tile(picker, 0, 1).performClick();
        // Cancel, with one tile still checked, places nothing on the page and writes no row.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, launcher.getWorkspace().getCurrentLayout().getChildCount());
        assertEquals(saved, savedOnPages());

        // A new app while the picker is open: it is refreshed with the new list.
        picker = open();
        register(context, "App 19");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:app19")));
        shadowOf(Looper.getMainLooper()).idle();
        // The new app makes 21, so page 1 grows from 4 tiles to 5.
        assertEquals(5, ((SimpleCellLayout) picker.getPageAt(1)).getChildCount());
        // All 21 chosen: the 4 x 4 page takes 16, the rest find no free cell.
        for (int p = 0; p < 2; p++) {
            for (int i = 0; i < ((SimpleCellLayout) picker.getPageAt(p)).getChildCount(); i++) {
                tile(picker, p, i).performClick();
            }
        }
        press(AlertDialog.BUTTON_POSITIVE);
        // The five chosen apps that found no cell are neither shown nor saved.
        assertEquals(16, launcher.getWorkspace().getCurrentLayout().getChildCount());
        assertEquals(saved + 16, savedOnPages());
    }

    @Test
    public void selectedAppsAreListedFirst() {
        SimpleAllAppsView picker = open();
        // Picks App 18 (page 1, index 2) and App 09 (page 0, index 9), in that order.
        tile(picker, 1, 2).performClick();
        tile(picker, 0, 9).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        picker = open();
        // On reopening, the two saved apps lead in label order, whatever order they were picked
        // in, and stay checked; the rest follow from App 00, unchecked.
        String[] expected = {"App 09", "App 18", "App 00", "App 01"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) tile(picker, 0, i).getChildAt(0)).getText().toString());
            assertEquals(i < 2, tile(picker, 0, i).isChecked());
        }
    }
}
