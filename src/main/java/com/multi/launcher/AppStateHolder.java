/*
 * Builds one DeviceProfile from the context at construction and hands that same instance to every
 * caller.
 */
package com.multi.launcher;

import android.content.Context;

/**
 * Holds the one live DeviceProfile.
 */
public class AppStateHolder {
    private final DeviceProfile profile;

    AppStateHolder(Context context) {
        profile = new DeviceProfile(context);
    }

    public DeviceProfile getProfile() {
        return profile;
    }
}
