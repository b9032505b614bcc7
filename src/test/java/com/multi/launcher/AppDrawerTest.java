/*
 * Robolectric tests for the launcher's slide-up drawer panel and for adding items from it to the
 * home screen. Each test registers fake apps or widget providers before building the Launcher
 * through start. It then drives the panel with raw touch events sent to the drag layer, advancing
 * the main looper by hand. Results are read back from the views and from the rows LauncherProvider
 * stores. Because Robolectric draws nothing by itself, frame forces draws wherever a settle or an
 * animation must progress.
 */
package com.multi.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.multi.launcher.settings.PrefsStore;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The drawer panel, its app and widget pages, and adding from it to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Launcher launcher;

    /** Starts the Launcher in touch mode, as after a user's touch. */
    private ActivityController<Launcher> start() {
        // Set on the instrumentation before the activity exists, so the new window starts in touch
        // mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        // The controller is returned unstarted, so each test picks create or setup and can later
        // pause, resume or recreate.
        launcher = controller.get();
        return controller;
    }

    private void app(String label, long installTime) {
        AddAppsTest.register(context, label);
        // The package follows AddAppsTest.register's rule of com.test. plus the label, and
        // installTime feeds the InstallTime sort.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.test." + label).firstInstallTime = installTime;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs what falls due; this also spaces the
        // touch events below in time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Robolectric draws no frames itself: draw the window so settles and animations advance. */
    private void frame() {
        View root = launcher.getWindow().getDecorView();
        // Each pass advances the clock one second and then draws the whole window into a throwaway
        // bitmap. The second pass lets work started by the first draw step forward, and the final
        // idle runs what the last draw posted.
        for (int i = 0; i < 2; i++) {
            idle(1000);
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        idle(1000);
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both now, and each event is a new single-pointer
        // MotionEvent dispatched through the drag layer.
        long now = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the panel's top strip (the dock) to y: flung, or stopping before the release. */
    private void dragPanel(float toY, boolean fling) {
        // Starts 40 pixels below the top edge of the dock, in drag-layer coordinates.
        float fromY = launcher.getDragLayer().getDescendantRectRelativeToSelf(launcher.getDock()).top + 40;
        touch(MotionEvent.ACTION_DOWN, 20, fromY);
        // Ten equal steps: 5 ms apart makes a fast fling, 30 ms a slow drag. Example: from 700 to
        // 60, step 3 moves to 700 + (60 - 700) * 3 / 10 = 508.
        for (int i = 1; i <= 10; i++) {
            idle(fling ? 5 : 30);
            touch(MotionEvent.ACTION_MOVE, 20, fromY + (toY - fromY) * i / 10);
        }
        // Only for a slow drag, five more 30 ms moves at the target leave no speed at release, so
        // the panel settles where it was dragged instead of flinging on.
        for (int i = 0; !fling && i < 5; i++) {
            idle(30);
            touch(MotionEvent.ACTION_MOVE, 20, toY);
        }
        touch(MotionEvent.ACTION_UP, 20, toY);
        // Draws and idles so the panel finishes settling before the test reads its state.
        frame();
    }

    /** Long-presses the view's centre, then moves to (x, y) and lifts. */
    private void dragTo(View view, int x, int y) {
        // Presses at the view's centre in drag-layer coordinates; the 600 ms idle must pass the
        // long-press delay, as the next assertion checks.
        Rect r = launcher.getDragLayer().getDescendantRectRelativeToSelf(view);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        idle(600);
        assertTrue(launcher.getDragController().isDragging());
        frame();
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** The labels of the test apps in drawer order, or with a label, the view of that app. */
    private Object apps(String label) {
        // Only com.test. apps count toward the order, each reduced to the text after the
        // nine-character prefix. With a label, the walk stops at the first tile with that package
        // and returns it. Example: apps a, B and c shown in that order give "aBc".
        String order = "";
        AppsCustomizePagedView drawer = launcher.getAppDrawer();
        for (int p = 0; p < drawer.getChildCount(); p++) {
            ViewGroup page = (ViewGroup) drawer.getPageAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                Object tag = page.getChildAt(i).getTag();
                // Tags other than AppInfo give an empty name, which matches no label and adds
                // nothing to the order.
                String name = tag instanceof AppInfo ? ((AppInfo) tag).componentName.getPackageName() : "";
                if (name.equals("com.test." + label)) {
                    return page.getChildAt(i);
                }
                order += name.startsWith("com.test.") ? name.substring(9) : "";
            }
        }
        return order;
    }

    /** "itemType appWidgetId cellX cellY" of the home row whose intent holds the text. */
    private String row(String text) {
        // Reads four columns of the rows with container -100 whose intent contains the text, with
        // % on both sides; try-with-resources closes the cursor.
        try (Cursor c = context.getContentResolver().query(LauncherProvider.CONTENT_URI, new String[]{"itemType", "appWidgetId", "cellX", "cellY"},
                "container=-100 AND intent LIKE ?", new String[]{"%" + text + "%"}, null)) {
            assertTrue(c.moveToNext());
            // Example: an app in cell (2, 2) with no widget reads "0 -1 2 2".
            return c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3);
        }
    }

    @Test
    public void dockDragMovesPanelAndStateSurvivesRecreation() {
        ActivityController<Launcher> controller = start().create();
        SlidingUpPanelLayout panel = ((SlidingUpPanelLayout) launcher.findViewById(R.id.sliding_panel));
        // Fetched right after create, when the slide-in animation is already set; it must have
        // ended once the activity is visible.
        Animation show = panel.slideableView.getAnimation();
        assertTrue(show instanceof TranslateAnimation);
        controller.start().postCreate(null).resume().visible();
        assertTrue(show.hasEnded());
        // A slow drag to half the height leaves the panel anchored; a fling up to y 60 then
        // expands it.
        dragPanel(panel.getHeight() / 2, false);
        assertEquals(PanelState.ANCHORED, panel.getPanelState());
        dragPanel(60, true);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        // recreate rebuilds the activity from saved instance state, so the new panel reporting
        // EXPANDED shows that the state is saved and restored; a fling down to the full height
        // then collapses it.
        launcher = controller.recreate().get();
        assertEquals(PanelState.EXPANDED, ((SlidingUpPanelLayout) launcher.findViewById(R.id.sliding_panel)).getPanelState());
        dragPanel(((SlidingUpPanelLayout) launcher.findViewById(R.id.sliding_panel)).getHeight(), true);
        assertEquals(PanelState.COLLAPSED, ((SlidingUpPanelLayout) launcher.findViewById(R.id.sliding_panel)).getPanelState());
    }

    @Test
    public void appPagesFollowGridAndSortModeFadeAndLaunch() {
        // One row by two columns gives two tiles a page, so three apps need two pages.
        PrefsStore.setDrawerGridRow(context, 1);
        PrefsStore.setDrawerGridColumn(context, 2);
        // Written before start, so the drawer is built with the cube_out effect and the
        // LaunchCount sort.
        context.getSharedPreferences("trebuchet_preferences", 0).edit().putString("ui_drawer_scrolling_transition_effect", "cube_out")
                .putInt("ui_drawer_sort_mode", SortMode.LaunchCount.ordinal()).commit();
        // Install times 100, 200 and 300 give the InstallTime order c, B, a later on.
        app("a", 100);
        app("B", 200);
        app("c", 300);
        ActivityController<Launcher> controller = start().setup();
        AppsCustomizePagedView drawer = launcher.getAppDrawer();
        assertEquals(2, ((CellLayout) drawer.getPageAt(0)).getChildCount());
        // No launch is counted yet, and the order is by label with case ignored: a, B, c.
        assertEquals("aBc", apps(null));
        ((View) apps("B")).performClick();
        ((View) apps("B")).performClick();
        // Each of the two clicks launches B; the first started activity is B's.
        assertEquals("com.test.B", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // Back on the home screen, the LaunchCount order follows the counts.
        controller.pause().resume();
        // B, launched twice, now leads, and a and c keep their label order.
        assertEquals("Bac", apps(null));
        drawer.setSortMode(SortMode.InstallTime);
        // Newest install first: c at 300, B at 200, a at 100.
        assertEquals("cBa", apps(null));
        // Scrolling half a page width leaves pages 0 and 1 halfway between positions, so both
        // backgrounds sit at alpha 0.5 and cube_out turns page 0 by -45 degrees.
        drawer.scrollTo(drawer.getWidth() / 2, 0);
        assertEquals(0.5f, ((CellLayout) drawer.getPageAt(0)).getBackgroundAlpha(), 0.01f);
        assertEquals(0.5f, ((CellLayout) drawer.getPageAt(1)).getBackgroundAlpha(), 0.01f);
        assertEquals(-45f, drawer.getPageAt(0).getRotationY(), 0.01f);
    }

    @Test
    public void longPressedAppIsDroppedOnHome() {
        app("a", 100);
        start().setup();
        // Opens the panel to its anchored middle before the long press.
        dragPanel(((SlidingUpPanelLayout) launcher.findViewById(R.id.sliding_panel)).getHeight() / 2, false);
        // The drop at (200, 300) collapses the panel and saves the app with item type 0, widget id
        // -1, in cell (2, 2).
        dragTo((View) apps("a"), 200, 300);
        assertEquals(PanelState.COLLAPSED, ((SlidingUpPanelLayout) launcher.findViewById(R.id.sliding_panel)).getPanelState());
        assertEquals("0 -1 2 2", row("com.test.a/"));
        CellLayout home = launcher.getWorkspace().getCurrentLayout();
        // The dropped tile is added last among the current page's children.
        assertEquals("a", ((AppInfo) home.getChildAt(home.getChildCount() - 1).getTag()).title);
    }

    @Test
    public void longPressInExpandedDrawerDrags() {
        app("a", 100);
        start().setup();
        // This time the drawer is fully expanded; the drag still saves the app in cell (2, 2).
        dragPanel(60, true);
        dragTo((View) apps("a"), 200, 300);
        assertEquals("0 -1 2 2", row("com.test.a/"));
    }

    @Test
    public void widgetAndShortcutTilesAddToHomeAndComeBack() {
        // A fake provider with a 110 by 40 minimum size, registered with the shadow package
        // manager so it has provider info.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("test.w", "test.w.Clock");
        info.label = "Clock";
        info.minWidth = 110;
        info.minHeight = 40;
        info.providerInfo = shadowOf(context.getPackageManager()).addActivityIfNotPresent(info.provider);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgets.addInstalledProvider(info);
        // Binding directly is refused, so adding the widget must go through the bind request
        // checked below.
        widgets.setAllowedToBindAppWidgets(false);
        ComponentName maker = new ComponentName("test.s", "test.s.Make");
        // An activity answering CREATE_SHORTCUT; it becomes the second tile of the last drawer
        // page.
        AddAppsTest.register(context, maker, "Make", Intent.ACTION_CREATE_SHORTCUT, Intent.CATEGORY_DEFAULT);
        start().setup();
        AppsCustomizePagedView drawer = launcher.getAppDrawer();
        // The widget and shortcut tiles sit on the drawer's last page.
        drawer.snapToPage(drawer.getChildCount() - 1);
        dragPanel(((SlidingUpPanelLayout) launcher.findViewById(R.id.sliding_panel)).getHeight() / 2, false);
        ViewGroup tiles = (ViewGroup) drawer.getPageAt(drawer.getChildCount() - 1);
        PagedViewWidget widget = (PagedViewWidget) tiles.getChildAt(0);
        assertEquals("Clock", ((TextView) widget.findViewById(R.id.widget_name)).getText().toString());
        // A 110 by 40 minimum maps to a 2 by 1 span on this grid.
        assertEquals("2 \u00d7 1", ((TextView) widget.findViewById(R.id.widget_dims)).getText().toString());
        assertTrue(((PagedViewWidgetImageView) widget.findViewById(R.id.widget_preview)).getDrawable() instanceof PreviewDrawable);
        Rect r = launcher.getDragLayer().getDescendantRectRelativeToSelf(widget);
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        // A 150 ms press is too short to drag: it shows the hold hint toast and, after release,
        // leaves no active widget.
        idle(150);
        assertEquals(context.getString(R.string.widget_touch_hold_hint), ShadowToast.getTextOfLatestToast());
        touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
        assertNull(PagedViewWidget.activeWidget);

        // Its centre over the last column: the 2 x 1 widget takes the last two.
        dragTo(widget, 310, 100);
        // With binding refused, the Launcher asks through ACTION_APPWIDGET_BIND; answering
        // RESULT_OK completes the add with the id it allocated.
        Intent bind = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        shadowOf(launcher).receiveResult(bind, Activity.RESULT_OK, new Intent());
        int id = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The row reads item type 4, the bound id, cell (2, 0).
        assertEquals("4 " + id + " 2 0", row("test.w/"));

        dragPanel(((SlidingUpPanelLayout) launcher.findViewById(R.id.sliding_panel)).getHeight() / 2, false);
        // Dropping the shortcut tile starts the maker activity for a result instead of placing an
        // item at once.
        dragTo(tiles.getChildAt(1), 200, 300);
        Intent create = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(maker, create.getComponent());
        // The reply carries the target intent, the name and an icon resource, as a shortcut maker
        // returns them.
        shadowOf(launcher).receiveResult(create, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.weather_clear)));
        // Saved with item type 1 at cell (2, 2).
        assertEquals("1 -1 2 2", row("example.com"));
        // The row must hold a stored icon, not only a reference to the resource.
        try (Cursor c = context.getContentResolver().query(LauncherProvider.CONTENT_URI, null, "icon IS NOT NULL AND intent LIKE ?", new String[]{"%example.com%"}, null)) {
            assertEquals(1, c.getCount());
        }

        // A new Launcher loads the home page from the provider, so both saved items must come back
        // as views.
        ActivityController<Launcher> controller = start().setup();
        ViewGroup home = (ViewGroup) launcher.getWorkspace().getPageAt(0);
        String found = "";
        for (int i = 0; i < home.getChildCount(); i++) {
            View v = home.getChildAt(i);
            // Widget host views add "w" and their id, and every other child adds its text.
            found += v instanceof AppWidgetHostView ? "w" + ((AppWidgetHostView) v).getAppWidgetId() : ((TextView) v).getText();
        }
        assertTrue(found, found.contains("w" + id) && found.contains("Example"));
        // A one-column desktop: on resume the tile's caption says 1 x 1.
        PrefsStore.setDesktopGridColumn(context, 1);
        // Pausing and resuming rebuilds the drawer's tiles, so they are looked up again from the
        // drawer.
        controller.pause().resume();
        drawer = launcher.getAppDrawer();
        tiles = (ViewGroup) drawer.getPageAt(drawer.getChildCount() - 1);
        assertEquals("1 \u00d7 1", ((TextView) tiles.getChildAt(0).findViewById(R.id.widget_dims)).getText().toString());
    }
}
