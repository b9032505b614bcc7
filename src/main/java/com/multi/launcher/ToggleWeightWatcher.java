/*
 * Has no layout and keeps no state; because it finishes in onCreate, it never shows a screen of
 * its own.
 */
package com.multi.launcher;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second HOME activity, disabled in the manifest. Enabling it for a moment makes the system
 * show the home chooser; chosen itself, it closes at once.
 */
public class ToggleWeightWatcher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
