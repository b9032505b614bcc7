/*
 * Derives the label size, drag-bar height and icon size from screen density once, at construction,
 * and reads the grid counts again on each reload call. maxWidth and maxHeight simply mirror the
 * desktop grid, so widget spans are capped at the home grid. The fields are public and read
 * directly by the layouts. Nothing updates them except reload, so it must be called after the
 * stored grids or the orientation change.
 */
package com.multi.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.multi.launcher.settings.PrefsStore;

/**
 * The live grid and size values of the launcher, read from PrefsStore. The desktop grid defaults
 * to 4 x 4 while unset (-1); the drawer grid for the current orientation defaults to 6 x 4 in
 * portrait and 3 x 6 in landscape while no row is stored (0).
 */
public class DeviceProfile {
    public float desktopRows;
    public float desktopColumns;
    public int drawerRows;
    public int drawerColumns;
    public float labelTextSize;
    public float maxWidth;
    public float maxHeight;
    public int dragBarHeight;
    public int iconSizePx;
    private final Context context;

    DeviceProfile(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Label size is 12 sp in pixels. The bar and icon sizes are 48 dp, which is 96 px at
        // density 2.
        labelTextSize = 12 * metrics.scaledDensity;
        dragBarHeight = (int) (48 * metrics.density);
        iconSizePx = (int) (48 * metrics.density);
        reload();
    }

    /** Reads the grids again, for the current orientation. */
    public void reload() {
        int rows = PrefsStore.getDesktopGridRow(context);
        int columns = PrefsStore.getDesktopGridColumn(context);
        // -1 means unset. Any other stored value, including 0, is used as it is.
        desktopRows = rows == -1 ? 4 : rows;
        desktopColumns = columns == -1 ? 4 : columns;
        maxWidth = desktopColumns;
        maxHeight = desktopRows;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A stored row count of 0 means no grid was saved. Then rows and columns both take
            // their defaults, even if a column count was stored.
            boolean stored = PrefsStore.getDrawerLandscapeGridRow(context) != 0;
            drawerRows = stored ? PrefsStore.getDrawerLandscapeGridRow(context) : 3;
            drawerColumns = stored ? PrefsStore.getDrawerLandscapeGridColumn(context) : 6;
        } else {
            boolean stored = PrefsStore.getDrawerGridRow(context) != 0;
            drawerRows = stored ? PrefsStore.getDrawerGridRow(context) : 6;
            drawerColumns = stored ? PrefsStore.getDrawerGridColumn(context) : 4;
        }
    }
}
