/*
 * Robolectric tests that drive the Launcher's sliding side menu with synthetic touch gestures and
 * check that it opens, closes and acts on its rows. Each test builds a fresh Launcher. swipe()
 * feeds a down, four moves and an up to the window's decor view. It then advances the main looper
 * by a second so the menu has finished moving before the assertions read its state.
 */
package com.multi.launcher.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.multi.launcher.Launcher;
import com.multi.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    /** Drags a finger across the window from fromX to toX, then lets the menu settle. */
    private static void swipe(Launcher launcher, float fromX, float toX) {
        View decor = launcher.getWindow().getDecorView();
        float y = decor.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x advances a fifth of the way per event, 20 ms apart: swiping from 5 to 250 gives 5,
            // 54, 103, 152, 201 and 250.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, fromX + (toX - fromX) * i / 5, y, 0);
            decor.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void edgeSwipeOpensSideBarAndTapOrBackClosesIt() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View menuFrame = launcher.findViewById(R.id.menu_frame);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        // The memory figure is set after launch but before the swipe, so the free value asserted
        // below must be read when the menu opens, not at startup.
        shadowOf((ActivityManager) launcher.getSystemService("activity")).setMemoryInfo(memory);
        swipe(launcher, 5, 250);
        assertTrue(launcher.getSlidingMenu().isMenuShowing());
        assertTrue(menuFrame.isShown());
        String free = ((TextView) launcher.findViewById(R.id.last_mem)).getText().toString();
        assertTrue(free, free.contains(ByteSizeFormatter.formatSize(512L << 20)));

        // Equal start and end points make a tap at x 300, well away from the left edge, and the
        // test expects that tap to close the menu.
        swipe(launcher, 300, 300);
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        assertFalse(menuFrame.isShown());

        swipe(launcher, 5, 250);
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        // Back is expected to close the open menu and leave the Launcher running, not finish it.
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void workRowSwitchesScreenType() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        swipe(launcher, 5, 250);
        launcher.findViewById(R.id.screentype_layout_work).performClick();
        assertEquals(1, launcher.getScreenType());
        // The choice must also be stored as 1 under screen_type. The default of -1 makes a missing
        // value fail the check.
        assertEquals(1, launcher.getSharedPreferences("com.multi.launcher.prefs", 0).getInt("screen_type", -1));
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
    }
}
