package com.multi.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class IconCache {
    private final Context context;

    IconCache(Context context) {
        this.context = context;
    }

    /** The system's default activity icon, for apps whose own icon can't be had. */
    public Drawable getDefaultIcon() {
        return context.getPackageManager().getDefaultActivityIcon();
    }
}
