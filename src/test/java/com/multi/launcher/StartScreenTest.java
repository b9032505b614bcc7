/*
 * Smoke tests that start each screen the way its host does and then check a few counts and views.
 * start() builds and resumes the activity. For Launcher it also opens the sliding menu, then it
 * runs one second of looper time. It then renders the decor view to target/<Class>.png and writes
 * the visible view tree to target/<Class>.txt. The settings and app-picker tests first let a
 * Launcher send its own intent, capture it, and pass it to start(), so those screens get the same
 * extras they would get on a device.
 */
package com.multi.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.multi.launcher.settings.SettingTransitionEffectsActivity;
import com.multi.launcher.settings.TimeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Starts each screen as its host does (created and resumed under Robolectric) and writes a PNG of
 * its window and a dump of its visible views to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

    /**
     * It returns the activity once it is drawn and dumped, so the caller asserts on the same state
     * that the image shows.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // The sliding menu is opened so that its list is laid out and appears in both the PNG and
        // the dump.
        if (activity instanceof Launcher) {
            ((Launcher) activity).getSlidingMenu().showMenu();
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, which a decor view that was never
        // laid out would have, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The files are named only by class, so a second start() of the same class overwrites the
        // first.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + cls.getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter("target/" + cls.getSimpleName() + ".txt")) {
            dump(root, "", out);
        }
        return activity;
    }

    /**
     * A view that is not VISIBLE is skipped along with its whole subtree. Each other view prints
     * one line, such as "TextView #title \"Alpha\"", indented two spaces per level.
     */
    private static void dump(View view, String indent, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id are negative (NO_ID), so only positive ids are turned into resource
        // entry names.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    @Test
    public void launcher() throws Exception {
        Launcher launcher = start(Launcher.class, new Intent(Intent.ACTION_MAIN));
        ListView menu = (ListView) launcher.findViewById(android.R.id.list);
        // The sliding menu's list holds six entries.
        assertEquals(6, menu.getAdapter().getCount());
        assertNotNull(launcher.findViewById(R.id.workspace));
        assertNotNull(launcher.findViewById(R.id.dock));
    }

    @Test
    public void settings() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Menu item 1 makes the launcher start the settings screen; that intent is captured and
        // reused.
        org.robolectric.Shadows.shadowOf(launcher).clickMenuItem(1);
        Intent intent = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity activity = start(SettingPreferencesActivity.class, intent);
        assertTrue(activity.findViewById(android.R.id.list).isShown());
    }

    @Test
    public void transitionEffects() throws Exception {
        Activity activity = start(SettingTransitionEffectsActivity.class, new Intent().putExtra("pageOrDrawer", false));
        assertEquals(4, ((ListView) activity.findViewById(R.id.settings_transitions_list)).getAdapter().getCount());
    }

    @Test
    public void timeSetting() throws Exception {
        Activity activity = start(TimeSettingActivity.class, new Intent());
        // TimeSettingTest labels cell 14 "07:00", so the cells are half-hour slots and 48 of them
        // cover a day.
        assertEquals(48, ((android.widget.GridView) activity.findViewById(R.id.time_setting_gridView)).getAdapter().getCount());
    }

    @Test
    public void choseApp() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The launcher builds the picker intent itself, and start() replays it.
        ChoseNotificationAppActivity.start(launcher, "", "sidebar_phone", 68);
        Intent intent = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity activity = start(ChoseNotificationAppActivity.class, intent);
        assertTrue(activity.findViewById(R.id.appList).isShown());
    }
}
