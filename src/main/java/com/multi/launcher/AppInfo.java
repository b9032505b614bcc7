/*
 * Describes one launchable app or home item: its component, label, icon, launch intent, usage
 * counts and, for home items, the page, cell position and span. The drawer copies an app into a
 * fresh item with copyAsShortcut before dragging it. getIntent builds the launch intent lazily
 * from the component and caches it.
 */
package com.multi.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app of the drawer, or an item of the home screen (a shortcut or, with appWidgetId set, a
 * widget).
 */
public class AppInfo {
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_APPWIDGET = 4;

    public ComponentName componentName;
    public CharSequence title;
    public Drawable icon;
    public Intent intent;
    public long installTime;
    public int launchCount;
    /**
     * Stays -1 while the item has no id. The delete target only removes items whose id is not -1.
     */
    public long id = -1;
    public int itemType = ITEM_TYPE_APPLICATION;
    /**
     * The dock binds only items whose container is -101. Drops on workspace pages pass -100.
     */
    public long container = -1;
    public int screen;
    public int cellX;
    public int cellY;
    public int spanX = 1;
    public int spanY = 1;
    public int appWidgetId = -1;

    public AppInfo() {
    }

    /** A home item made from this app. */
    AppInfo copyAsShortcut() {
        // The copy keeps the default id, container, position and span, so it is a new, unplaced
        // item. The title and icon objects are shared, not duplicated.
        AppInfo item = new AppInfo();
        item.componentName = componentName;
        item.title = title;
        item.icon = icon;
        // getIntent caches the intent on this app first, so the copy and the original hold the
        // same Intent object.
        item.intent = getIntent();
        item.installTime = installTime;
        item.launchCount = launchCount;
        return item;
    }

    Intent getIntent() {
        // Built once and then reused. With no cached intent and no component, this returns null.
        if (intent == null && componentName != null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(componentName)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }
}
