/*
 * Tests of the time grid in TimeSettingActivity. drag() sends a down, move and up touch across
 * grid cells. The activity then shows a type dialog, colors the chosen cells and stores one
 * preference per cell. A new instance restores those colors from the same preferences. Cancelling
 * the dialog leaves both the preferences and the colors as they were.
 */
package com.multi.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.multi.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TimeSettingTest {

    private static TimeSettingActivity open() {
        return Robolectric.buildActivity(TimeSettingActivity.class).setup().get();
    }

    /** Drags a finger over the grid from cell from to cell to. */
    private static void drag(TimeSettingActivity activity, int from, int to) {
        // DOWN lands on the start cell, then MOVE and UP on the end cell, at times 0, 20 and 40
        // ms.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            int cell = i == 0 ? from : to;
            // The grid is taken as 6 columns by 8 rows, and each event hits a cell's center. Cell
            // 14 is column 2, row 2, so x = 2.5 * width / 6 and y = 2.5 * height / 8.
            float x = (cell % 6 + 0.5f) * activity.gridView.getWidth() / 6;
            float y = (cell / 6 + 0.5f) * activity.gridView.getHeight() / 8;
            activity.gridView.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], x, y, 0));
        }
    }

    private static int color(TimeSettingActivity activity, int cell) {
        // This assumes each cell's background is a ColorDrawable.
        return ((ColorDrawable) activity.gridView.getChildAt(cell).getBackground()).getColor();
    }

    @Test
    public void draggedRangeTakesChosenTypeAndIsRestored() {
        TimeSettingActivity activity = open();
        drag(activity, 14, 16);
        // Item 1 of the type dialog is the work type, whose color is checked next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        int work = activity.getResources().getColor(R.color.time_setting_work_color);
        assertEquals(work, color(activity, 15));
        // Keys follow the cell index: the range 14..16 ends at timesettingselect16, and
        // timesettingselect17, just past it, stays unset.
        assertEquals(1, activity.prefs.getInt("timesettingselect16", -1));
        assertFalse(activity.prefs.contains("timesettingselect17"));

        TimeSettingActivity reopened = open();
        // A fresh activity reads the same preferences, so cell 14, labelled "07:00", keeps the
        // work color and cell 13 outside the range stays default.
        assertEquals("07:00", ((TextView) reopened.gridView.getChildAt(14)).getText().toString());
        assertEquals(work, color(reopened, 14));
        assertEquals(activity.getResources().getColor(R.color.timesetting_default_color), color(reopened, 13));
    }

    @Test
    public void cancelStoresNothing() {
        TimeSettingActivity activity = open();
        drag(activity, 3, 5);
        // Cancel closes the dialog without a choice; idling runs its listeners before the asserts.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.prefs.contains("timesettingselect4"));
        assertEquals(activity.getResources().getColor(R.color.timesetting_default_color), color(activity, 4));
    }
}
