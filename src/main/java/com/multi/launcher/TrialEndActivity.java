/*
 * Keeps the unlock flag behind the static helpers isUnlocked and setPurchased, stored in the
 * launcher's shared preferences, and shows a screen whose one button opens TapjoyDialogActivity.
 */
package com.multi.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Says the trial has ended and leads to the unlock screen. The unlock flag is only set when
 * points are spent there.
 */
public class TrialEndActivity extends Activity implements View.OnClickListener {

    public static boolean isUnlocked(Application application) {
        // Reads false until setPurchased with true has stored the flag.
        return application.getSharedPreferences(Launcher.PREFS, Context.MODE_PRIVATE).getBoolean("launcher_is_unlock", false);
    }

    public static void setPurchased(Application application, boolean purchased) {
        // commit finishes the write before returning, unlike a deferred apply.
        application.getSharedPreferences(Launcher.PREFS, Context.MODE_PRIVATE).edit().putBoolean("launcher_is_unlock", purchased).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trial_end);
        findViewById(R.id.trial_end_unlock).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, TapjoyDialogActivity.class));
        // Finishing removes this screen from the back stack, so leaving the unlock dialog does not
        // return here.
        finish();
    }
}
