/*
 * An end-to-end test of choosing the app that a popular-app button starts. Two fake apps are
 * installed through SideBarToolsTest, the launcher is built, and the phone button is found.
 * openPicker() long-presses that button and builds ChoseNotificationAppActivity from the intent it
 * starts. The test checks that the list is sorted and marks the stored choice. It also checks that
 * done saves the choice as package;class;title; and that cancel keeps the old value. Finally,
 * choosing Default stores an empty string and brings back the dial action.
 */
package com.multi.launcher.slidingmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.view.View;
import android.widget.*;

import com.multi.launcher.*;
import com.multi.launcher.settings.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.Collator;
import java.util.*;

/** A popular-app button's long press picks the app its tap starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChooseAppTest {
    /**
     * Both fields are set in the test before openPicker() is first called.
     */
    private Launcher launcher;
    private View phone;

    /**
     * The long press must report it was handled; each call builds a fresh picker, so it shows
     * whatever choice is stored at that moment.
     */
    private Activity openPicker() {
        assertTrue(phone.performLongClick());
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(ChoseNotificationAppActivity.class, intent).setup().get();
    }

    /**
     * Only rows already laid out are searched, not the whole adapter, so a title that is off
     * screen fails with an AssertionError carrying that title.
     */
    private static View item(Activity picker, String title) {
        ListView list = (ListView) picker.findViewById(R.id.appList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(title);
    }

    private static boolean checked(Activity picker, String title) {
        // The RadioButton with id icon marks which row is selected.
        return ((RadioButton) item(picker, title).findViewById(R.id.icon)).isChecked();
    }

    @Test
    public void chosenAppReplacesTheButtonsActionUntilDefaultIsChosen() {
        // Zeta is installed before Alpha, so a correct order comes from sorting and not from
        // install order.
        SideBarToolsTest.install("com.zeta", "Zeta");
        ComponentName alpha = SideBarToolsTest.install("com.alpha", "Alpha");
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        phone = SideBarToolsTest.row(launcher, PopularAppContainer.class).findViewById(R.id.popularapp_layout_phonecall);

        Activity picker = openPicker();
        Adapter adapter = ((ListView) picker.findViewById(R.id.appList)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((AppInfo) adapter.getItem(i)).title.toString());
        }
        List<String> sorted = new ArrayList<>(titles);
        // Titles must follow the default-locale Collator order, which puts "Alpha" before
        // "Default" before "Zeta".
        sorted.sort(Collator.getInstance());
        assertEquals(sorted, titles);
        // The list holds every app plus one extra "Default" entry.
        assertEquals(launcher.getModel().allApps.items.size() + 1, titles.size());
        assertTrue(titles.containsAll(Arrays.asList("Alpha", "Default", "Zeta")));
        assertTrue(checked(picker, "Default"));
        item(picker, "Alpha").performClick();
        picker.findViewById(R.id.done).performClick();
        // The stored form is package;class;title; with a trailing semicolon.
        String stored = "com.alpha;com.alpha.Main;Alpha;";
        assertEquals(stored, PrefsStore.getSidebarPhone(launcher));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        phone.performClick();
        assertEquals(alpha, shadowOf(launcher).getNextStartedActivity().getComponent());

        picker = openPicker();
        assertTrue(checked(picker, "Alpha"));
        item(picker, "Default").performClick();
        // Cancel drops the unsaved switch to Default, and done with nothing changed also leaves
        // the stored value as it was.
        picker.findViewById(R.id.cancel).performClick();
        assertEquals(stored, PrefsStore.getSidebarPhone(launcher));
        openPicker().findViewById(R.id.done).performClick();
        assertEquals(stored, PrefsStore.getSidebarPhone(launcher));

        picker = openPicker();
        item(picker, "Default").performClick();
        picker.findViewById(R.id.done).performClick();
        // Choosing Default stores an empty string, and the button's tap falls back to ACTION_DIAL.
        assertEquals("", PrefsStore.getSidebarPhone(launcher));
        phone.performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
