/*
 * getPreview first looks up its map by the item's component. Only on a miss does it load a
 * drawable, scale it down to fit width x height, render it into a new ARGB bitmap, and store that
 * bitmap before returning it. saveWidgetPreview puts a bitmap under the same key, so later lookups
 * return it whatever size they ask for.
 */
package com.multi.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Previews of widgets and shortcuts, made at a given size from the provider's preview image or its
 * icon, kept by the component they show.
 */
class WidgetPreviewCache {
    private final Context context;
    private final HashMap<Object, Bitmap> previews = new HashMap<Object, Bitmap>();
    private final SoftThreadLocalCache canvasCache = new SoftThreadLocalCache() {
        @Override
        Object create() {
            return new Canvas();
        }
    };

    WidgetPreviewCache(Context context) {
        this.context = context;
    }

    void saveWidgetPreview(Object info, Bitmap data) {
        previews.put(key(info), data);
    }

    /** The provider's or activity's component, the same for every listing of the item. */
    private static Object key(Object info) {
        if (info instanceof AppWidgetProviderInfo) {
            return ((AppWidgetProviderInfo) info).provider;
        }
        // Shortcut keys are strings of package and activity class joined by a slash; an info that
        // is neither type fails the cast here.
        return ((ResolveInfo) info).activityInfo.packageName + "/" + ((ResolveInfo) info).activityInfo.name;
    }

    /** The preview of a widget (AppWidgetProviderInfo) or shortcut (ResolveInfo) fitting the size. */
    Bitmap getPreview(Object info, int width, int height) {
        // A hit is returned as stored, even if it was made for another size.
        Bitmap saved = previews.get(key(info));
        if (saved != null) {
            return saved;
        }
        PackageManager pm = context.getPackageManager();
        Drawable drawable = null;
        if (info instanceof AppWidgetProviderInfo) {
            AppWidgetProviderInfo widget = (AppWidgetProviderInfo) info;
            // A widget without a preview image falls back to its own icon.
            drawable = widget.loadPreviewImage(context, 0);
            if (drawable == null) {
                drawable = widget.loadIcon(context, 0);
            }
        } else if (info instanceof ResolveInfo) {
            drawable = ((ResolveInfo) info).loadIcon(pm);
        }
        // The icon cache's default icon stands in when nothing could be loaded, so drawable is
        // non-null from here on.
        if (drawable == null) {
            drawable = LauncherAppState.getInstance().getIconCache().getDefaultIcon();
        }
        // A drawable with no intrinsic size is treated as exactly width x height, which gives a
        // scale of 1.
        int iw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int ih = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // The scale never exceeds 1, so previews shrink to fit but never grow: a 400 x 200 image
        // in a 200 x 200 box becomes 200 x 100, while a 100 x 50 icon stays 100 x 50.
        float scale = Math.min(1f, Math.min(width / (float) iw, height / (float) ih));
        // Each side is at least one pixel, since createBitmap rejects zero sizes.
        int w = Math.max(1, (int) (iw * scale));
        int h = Math.max(1, (int) (ih * scale));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = (Canvas) canvasCache.get();
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        // Detaching the bitmap lets the canvas draw the next preview without touching this one.
        canvas.setBitmap(null);
        previews.put(key(info), bitmap);
        return bitmap;
    }
}
