/*
 * Wraps icon bitmaps as drawables using the resources of LauncherAppState's context, so callers
 * need no Context of their own. A null bitmap gives null.
 */
package com.multi.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class Utilities {
    public static Drawable createIconDrawable(Bitmap icon) {
        if (icon == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(LauncherAppState.getInstance().getContext().getResources(), icon);
        drawable.setBounds(0, 0, icon.getWidth(), icon.getHeight());
        return drawable;
    }
}
