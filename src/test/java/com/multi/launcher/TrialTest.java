/*
 * Tests of the trial lock and the unlock flow. openSettings() backdates first_run_time in the
 * launcher's preference file and opens settings. Past the trial, settings starts TrialEndActivity
 * and finishes, unless TrialEndActivity records a purchase. The trial end screen leads to
 * TapjoyDialogActivity, where unlocking spends points from the Tapjoy balance.
 */
package com.multi.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    private static Activity openSettings(long firstRunDaysAgo) {
        // The first run is stored as now minus the given number of days; commit() writes
        // synchronously, so the value is in place before settings reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.multi.launcher.prefs", Context.MODE_PRIVATE).edit()
                .putLong("first_run_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(firstRunDaysAgo)).commit();
        Activity settings = Robolectric.buildActivity(SettingPreferencesActivity.class).setup().get();
        // Idling 200 ms of looper time runs posted and briefly delayed work before the caller
        // checks which activity was started.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return settings;
    }

    @Test
    public void trialEndsAfterThreeDaysUnlessUnlocked() {
        // Two days is inside the trial, so nothing is started; four days is past it.
        Activity settings = openSettings(2);
        assertNull(shadowOf(settings).getNextStartedActivity());
        settings = openSettings(4);
        assertEquals(TrialEndActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The purchase is stored on the application, so the next openSettings(4) sees it even
        // though first_run_time is written again.
        TrialEndActivity.setPurchased(settings.getApplication(), true);
        settings = openSettings(4);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void trialEndLeadsToUnlockScreen() {
        Activity trialEnd = Robolectric.buildActivity(TrialEndActivity.class).setup().get();
        trialEnd.findViewById(R.id.trial_end_unlock).performClick();
        assertEquals(TapjoyDialogActivity.class.getName(), shadowOf(trialEnd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockNeedsEnoughPoints() {
        TapjoyDialogActivity unlock = Robolectric.buildActivity(TapjoyDialogActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The balance starts at "0", so the first unlock attempt must fail.
        assertEquals("0", unlock.pointsText.getText().toString());
        unlock.findViewById(R.id.tapjoy_offers).performClick();
        unlock.findViewById(R.id.tapjoy_unlock).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Unlock failed: balance too low", ShadowToast.getTextOfLatestToast());
        assertFalse(TrialEndActivity.isUnlocked(unlock.getApplication()));

        // With 150 points the unlock succeeds and leaves "50", so one unlock costs 150 - 50 = 100
        // points.
        TapjoyConnect.getTapjoyConnectInstance().setTapPoints(150);
        unlock.findViewById(R.id.tapjoy_unlock).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Unlocked", ((TextView) unlock.findViewById(R.id.tapjoy_status)).getText().toString());
        assertEquals("50", unlock.pointsText.getText().toString());
        assertTrue(TrialEndActivity.isUnlocked(unlock.getApplication()));
    }
}
