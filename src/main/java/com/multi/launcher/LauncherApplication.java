/*
 * Passes the application context to LauncherAppState when the application starts, so getInstance
 * can build the shared state.
 */
package com.multi.launcher;

import android.app.Application;

/**
 * The application: hands its context to LauncherAppState, where every entry point finds the app
 * state.
 */
public class LauncherApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LauncherAppState.setApplicationContext(this);
    }
}
