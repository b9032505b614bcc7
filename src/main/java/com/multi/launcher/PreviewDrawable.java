/*
 * Wraps a preview bitmap as a drawable tied to the given Resources. getPreviewData hands back the
 * bitmap given to the constructor.
 */
package com.multi.launcher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A widget or shortcut preview; getPreviewData() is the bitmap it draws. */
class PreviewDrawable extends BitmapDrawable {
    PreviewDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    Bitmap getPreviewData() {
        return getBitmap();
    }
}
