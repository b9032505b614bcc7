/*
 * Hosts the settings screen: SettingsFragment fills the content area, and the action bar's home
 * button closes the activity. On creation it compares the stored first-run time with the current
 * time and, once the trial period has passed without an unlock, posts a TrialEndRunnable 100 ms
 * later. The Tapjoy connect callbacks have empty bodies.
 */
package com.multi.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import com.multi.launcher.settings.TransitionEffectsFragment;
import com.tapjoy.TapjoyConnectNotifier;

import java.util.Calendar;

public class SettingPreferencesActivity extends Activity implements TapjoyConnectNotifier {
    private SettingsFragment settingsFragment;
    private TransitionEffectsFragment transitionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        this.settingsFragment = new SettingsFragment();
        this.transitionFragment = new TransitionEffectsFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, this.settingsFragment).commit();
        SharedPreferences sharedPrefs = getSharedPreferences("com.multi.launcher.prefs", Context.MODE_PRIVATE);
        // Both times are turned from milliseconds into whole seconds before they are subtracted.
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        long firstStartTime = sharedPrefs.getLong("first_run_time", -1) / 1000;
        boolean isPurchased = sharedPrefs.getBoolean("launcher_is_unlock", false);
        // More than three days (in seconds) since the first run and not unlocked
        if (firstStartTime != -1 && now - firstStartTime > 259200 && !TrialEndActivity.isUnlocked(getApplication())) {
            // The Handler is created during onCreate on the main thread, so the runnable runs on
            // that thread after onCreate returns.
            new Handler().postDelayed(new TrialEndRunnable(this), 100);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The item still goes to the superclass after finish.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void connectSuccess() {
    }

    @Override
    public void connectFail() {
    }
}
