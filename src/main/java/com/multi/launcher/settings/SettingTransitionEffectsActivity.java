/*
 * Hosts TransitionEffectsFragment full screen and passes the launching intent's extras to it as
 * arguments. It also stores the chosen effect under a drawer key or a desktop key in
 * "trebuchet_preferences".
 */
package com.multi.launcher.settings;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

public class SettingTransitionEffectsActivity extends Activity {

    private TransitionEffectsFragment fragment;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // prefs is opened before the fragment is attached, so saveTransitionEffect works as soon
        // as the fragment can call it.
        prefs = getSharedPreferences("trebuchet_preferences", MODE_MULTI_PROCESS);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        Intent intent = this.getIntent();

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        Bundle bundle = new Bundle();
        // This replaces the new Bundle with the intent's extras, which are null when the intent
        // carries none.
        bundle = intent.getExtras();

        fragment = new TransitionEffectsFragment();
        fragment.setArguments(bundle);
        // Animation ids of 0 mean the fragment swap plays no custom animation.
        transaction.setCustomAnimations(0, 0);
        transaction.replace(android.R.id.content, fragment,
                "transitionEffectsFragment");
        transaction.commit();
    }

    /*
     * This is a mechanism to save the transition effect to shared preference
     */
    public final void saveTransitionEffect(String saveKey, boolean isDrawer) {
        // isDrawer picks the key. Drawer and desktop effects are stored separately in
        // trebuchet_preferences, where TransitionEffectsFragment and the Launcher read them.
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        if (isDrawer) {
            preferencesEditor.putString("ui_drawer_scrolling_transition_effect", saveKey);
        } else {
            preferencesEditor.putString("ui_homescreen_scrolling_transition_effect", saveKey);
        }
        // The commit is synchronous, so the stored value is in place when this method returns.
        preferencesEditor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up button closes this screen. super is still called for every item.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
