/*
 * Robolectric tests that start the Launcher with three launchable apps, drive drags by sending
 * synthetic touches through the window, and check where items end up. startLauncher fills the
 * three shared fields before any helper runs. A drag always goes press, then drag, then release:
 * press asserts that a drag started, drag adds one move and a hold, and release lifts the finger
 * and waits for the drop to settle. find and cell read the view tree, and row reads the provider,
 * so each test can check both the views and the stored position.
 */
package com.multi.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Drags home items with motion events sent to the DragLayer: long-press, moves, release. */
@RunWith(RobolectricTestRunner.class)
public class DragDropTest {
    /**
     * Set in startLauncher and shared by every helper.
     */
    private Launcher launcher;
    private DragLayer layer;
    private Workspace workspace;

    @Before
    public void startLauncher() throws Exception {
        // Each app needs an activity plus a MAIN/LAUNCHER filter before the Launcher is built, so
        // the package manager lists it as launchable.
        for (String name : new String[]{"com.android.settings/.Settings", "com.android.gallery3d/.app.GalleryActivity",
                "com.android.dialer/.DialtactsActivity"}) {
            ComponentName cn = ComponentName.unflattenFromString(name);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // The activity is added before its filter so the filter has an activity to attach to.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // views are laid out before coordinates are read.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        layer = launcher.getDragLayer();
        workspace = launcher.getWorkspace();
        // Lets work posted during start-up run before a test touches anything.
        idle(100);
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due by then.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Idles ms, drawing a frame every 16 ms as the screen would (Robolectric draws none). */
    private void frames(long ms) {
        // The layer must already have a size, because Bitmap.createBitmap rejects a zero width or
        // height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888));
        // The time is rounded up to whole 16 ms frames: 200 ms gives 13 frames (t = 0 to 192), so
        // 208 ms pass.
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            layer.draw(canvas);
        }
    }

    private void touch(int action, float x, float y) {
        // The down time and event time are equal and the meta state is 0; only the action and
        // position vary between calls.
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        // Through the window, as a finger's: the side bar around the DragLayer sees them first.
        launcher.getWindow().getDecorView().dispatchTouchEvent(ev);
        // The event goes back to the pool, so it must not be used after this line.
        ev.recycle();
    }

    /** Long-presses the item's view at its centre: a drag starts. */
    private View press(String pkg) {
        View item = find(pkg);
        // Touches are sent to the decor view using DragLayer coordinates, so the layer is treated
        // as sitting at the window's origin.
        Rect r = layer.getDescendantRectRelativeToSelf(item);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        // Waits 50 ms past the system long-press timeout so the long press has fired before the
        // drag is asserted.
        idle(ViewConfiguration.getLongPressTimeout() + 50);
        assertTrue(launcher.getDragController().isDragging());
        return item;
    }

    /** Long-presses the item's view, moves to (x, y) and holds holdMs there. */
    private View drag(String pkg, int x, int y, long holdMs) {
        View item = press(pkg);
        touch(MotionEvent.ACTION_MOVE, x, y);
        idle(holdMs);
        return item;
    }

    private void release(int x, int y) {
        // The 300 ms idle lets the drop and its animations finish before the caller checks cells
        // or rows.
        touch(MotionEvent.ACTION_UP, x, y);
        idle(300);
    }

    private View find(String pkg) {
        // Searches page 0, then page 1, then the dock, and returns the first child whose AppInfo
        // tag names the package; it returns null if none matches.
        ViewGroup[] groups = {(ViewGroup) workspace.getPageAt(0), (ViewGroup) workspace.getPageAt(1), launcher.getDock()};
        for (ViewGroup group : groups) {
            for (int i = 0; i < group.getChildCount(); i++) {
                if (((AppInfo) group.getChildAt(i).getTag()).componentName.getPackageName().equals(pkg)) {
                    return group.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The provider row of the package: container, screen, cellX, cellY; null when it has none. */
    private long[] row(String pkg) {
        // LIKE with %pkg% on both sides matches the package anywhere in the stored intent, and
        // screenType=0 limits the search to rows of that screen type.
        Cursor c = launcher.getContentResolver().query(LauncherProvider.CONTENT_URI, null, "screenType=0 AND intent LIKE ?",
                new String[]{"%" + pkg + "%"}, null);
        try {
            // Only the first matching row is read: index 0 is container, 1 is screen, 2 is cellX
            // and 3 is cellY.
            return c.moveToNext() ? new long[]{c.getLong(c.getColumnIndexOrThrow("container")), c.getInt(c.getColumnIndexOrThrow("screen")),
                    c.getInt(c.getColumnIndexOrThrow("cellX")), c.getInt(c.getColumnIndexOrThrow("cellY"))} : null;
        } finally {
            // The cursor is closed even if getColumnIndexOrThrow throws for a missing column.
            c.close();
        }
    }

    private static int[] cell(View v) {
        // Works only for views laid out in a CellLayout, because the cast fails for any other
        // layout params.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        return new int[]{lp.cellX, lp.cellY};
    }

    @Test
    public void longPressShowsDropBarAndDraggedIcon() {
        SearchDropTargetBar bar = (SearchDropTargetBar) launcher.findViewById(R.id.search_drop_target_bar);
        drag("com.android.settings", 200, 250, 300);
        // The drag view is taken to be the layer's last child, drawn above everything else, and it
        // must sit under the finger.
        View dragged = layer.getChildAt(layer.getChildCount() - 1);
        assertTrue(layer.getDescendantRectRelativeToSelf(dragged).contains(200, 250));
        assertEquals(0f, bar.getDragBar().getTranslationY(), 0f);
        // While dragging, the drop bar slides in to 0 and the workspace view moves up by the bar's
        // height; after release both return.
        assertEquals(-bar.getHeight(), launcher.getWorkspaceView().getTranslationY(), 0f);
        release(200, 250);
        assertFalse(launcher.getDragController().isDragging());
        assertEquals(-bar.getHeight(), bar.getDragBar().getTranslationY(), 0f);
        assertEquals(0f, launcher.getWorkspaceView().getTranslationY(), 0f);
        // Lifted without a move: the drag ends all the same, the bar stays as skipNextDragEnd asks.
        Rect r = layer.getDescendantRectRelativeToSelf(press("com.android.settings"));
        // Called after the press and before the lift, so the drag end that follows leaves the bar
        // shown.
        bar.skipNextDragEnd();
        release(r.centerX(), r.centerY());
        assertFalse(launcher.getDragController().isDragging());
        assertEquals(0f, bar.getDragBar().getTranslationY(), 0f);
    }

    @Test
    public void dropMovesToFreeCellOrPutsBack() {
        // Pages are 4 x 4 cells of 80 x 85 under the 48 px bar; settings is in (0, 0), gallery in (1, 0).
        View settings = drag("com.android.settings", 200, 175, 100);
        // Dropped at (200, 175): the column is 200 / 80 = 2 and the row is (175 − 48) / 85 = 1, so
        // the item lands in cell (2, 1).
        release(200, 175);
        assertEquals(settings.getParent(), workspace.getPageAt(0));
        assertEquals(2, cell(settings)[0]);
        assertEquals(1, cell(settings)[1]);
        // Index 3 is cellY, so the provider now stores the new row as well as the view.
        assertEquals(1, row("com.android.settings")[3]);
        View gallery = drag("com.android.gallery3d", 200, 175, 100);
        // Cell (2, 1) now holds settings, so gallery is put back in its own cell (1, 0), and its
        // stored row is unchanged.
        release(200, 175);
        assertEquals(1, cell(gallery)[0]);
        assertEquals(0, row("com.android.gallery3d")[3]);
        drag("com.android.gallery3d", 160, -20, 100);
        // A drop above the top edge (y = −20) lands on no target, so gallery again stays at (1, 0)
        // and is visible again.
        release(160, -20);
        assertEquals(1, cell(gallery)[0]);
        assertEquals(View.VISIBLE, gallery.getVisibility());
    }

    @Test
    public void holdAtEdgeSnapsToNextPageAndDropsThere() {
        // x = 310 is at the right edge of four 80 px columns; after a 400 ms hold there, the
        // workspace starts moving to the next page.
        View settings = drag("com.android.settings", 310, 175, 400);
        frames(200);
        // Released while page 1 is still coming in: the drop goes to page 1, under the finger.
        assertEquals(0, workspace.getCurrentPage());
        release(200, 175);
        // The page snap is advanced by drawing, so 800 ms of frames are drawn before
        // getCurrentPage is read.
        frames(800);
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(settings.getParent(), workspace.getPageAt(1));
        // Index 1 is the screen and index 2 is cellX.
        assertEquals(1, row("com.android.settings")[1]);
        assertEquals(2, row("com.android.settings")[2]);
    }

    @Test
    public void sideBarLeavesStartedDragAlone() {
        // Settings in (0, 0) lies in the side bar's 48 px edge margin.
        press("com.android.settings");
        // Eight moves from x = 60 to x = 200 in 20 px steps, starting inside the side bar's
        // margin, which must not take over the drag.
        for (int x = 60; x <= 200; x += 20) {
            touch(MotionEvent.ACTION_MOVE, x, 175);
        }
        assertTrue(launcher.getDragController().isDragging());
        release(200, 175);
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        assertEquals(2, row("com.android.settings")[2]);
    }

    @Test
    public void dockAcceptsOnlyAfterHover() {
        // y = 430 lies below four 85 px rows under the 48 px bar (48 + 340 = 388), which puts it
        // in the dock area. A 300 ms hold is too short, so the item is put back on page 0.
        View settings = drag("com.android.settings", 200, 430, 300);
        release(200, 430);
        assertEquals(settings.getParent(), workspace.getPageAt(0));
        assertEquals(-100, row("com.android.settings")[0]);
        // After a 1000 ms hold the dock accepts, and the drop there changes the stored container
        // and puts the item at dock cellX 1.
        drag("com.android.settings", 200, 430, 1000);
        assertTrue(launcher.getDock().isAcceptingDrop());
        release(200, 430);
        assertEquals(settings.getParent(), launcher.getDock());
        assertEquals(-101, row("com.android.settings")[0]);
        assertEquals(1, row("com.android.settings")[2]);
    }

    @Test
    public void deleteAndInfoTargets() {
        // The bar's info target is its left half, delete its right half (0..48 px high).
        drag("com.android.settings", 80, 24, 300);
        // The info target starts the app-details screen for the package and leaves the item in
        // place and visible.
        release(80, 24);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.android.settings", started.getDataString());
        assertEquals(View.VISIBLE, find("com.android.settings").getVisibility());
        View gallery = drag("com.android.gallery3d", 240, 24, 300);
        // The delete target removes the view from its parent and deletes its provider row, so row
        // returns null.
        release(240, 24);
        assertEquals(null, gallery.getParent());
        assertEquals(null, row("com.android.gallery3d"));
    }
}
