/*
 * Keeps two lists: allApps, rebuilt from the PackageManager by loadAllApps, and homeItems, a cache
 * of one screen type's rows read through LauncherProvider.CONTENT_URI. loadHomeItems refills that
 * cache only after setNeedsReload(true) or when a different screen type is asked for.
 * addItemToDatabase appends to the cache only when it holds the item's screen type, and
 * deleteItemFromDatabase removes from it. readItem falls back to the icon of the matching entry in
 * allApps, so loadAllApps should run before home items are read. Launch counts persist in the
 * launch_counts preferences, keyed by the flattened component name.
 */
package com.multi.launcher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.multi.launcher.settings.PreferenceHelper;
import com.multi.launcher.settings.PrefsStore;

import java.io.ByteArrayOutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Every launchable app, and the home items of the current screen type, kept in LauncherProvider.
 */
public class LauncherModel {
    public final AllAppsList allApps = new AllAppsList();
    final ArrayList<AppInfo> homeItems = new ArrayList<AppInfo>();
    private final Context context;
    private final IconCache iconCache;
    /**
     * Starts true, so the first loadHomeItems always queries the provider.
     */
    private boolean needsReload = true;
    private int loadedScreenType = -1;

    LauncherModel(Context context, IconCache iconCache) {
        this.context = context;
        this.iconCache = iconCache;
    }

    /**
     * Orders titles with a Collator for the default locale, so letters are ranked by that locale's
     * rules and not by code points; titles must be non-null.
     */
    public static Comparator<AppInfo> getAppComparator() {
        final Collator collator = Collator.getInstance();
        return new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return collator.compare(a.title.toString(), b.title.toString());
            }
        };
    }

    public void setNeedsReload(boolean reload) {
        needsReload = reload;
    }

    /** Reads every MAIN/LAUNCHER activity from the PackageManager. */
    void loadAllApps() {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        // The list is cleared only after the query returns, so apps removed since the last load
        // drop out.
        allApps.items.clear();
        for (ResolveInfo ri : infos) {
            AppInfo app = new AppInfo();
            app.componentName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            app.title = ri.loadLabel(pm);
            // A null label falls back to the activity class name, so the comparator never sees a
            // null title.
            if (app.title == null) {
                app.title = ri.activityInfo.name;
            }
            app.icon = ri.loadIcon(pm);
            try {
                app.installTime = pm.getPackageInfo(ri.activityInfo.packageName, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                // An app whose package can no longer be found gets install time 0.
                app.installTime = 0;
            }
            // The persisted count lets the count survive restarts; countLaunch writes it under the
            // same key.
            app.launchCount = launchCounts().getInt(app.componentName.flattenToString(), 0);
            allApps.items.add(app);
        }
    }

    private android.content.SharedPreferences launchCounts() {
        return context.getSharedPreferences("launch_counts", Context.MODE_PRIVATE);
    }

    /** Counts a launch of the component, for the LaunchCount sort. */
    void countLaunch(ComponentName cn) {
        if (cn == null) {
            return;
        }
        String key = cn.flattenToString();
        int count = launchCounts().getInt(key, 0) + 1;
        // commit writes synchronously, so the new count is stored before the in-memory apps are
        // updated.
        launchCounts().edit().putInt(key, count).commit();
        // Every matching entry in allApps gets the new count, so a re-sort needs no reload.
        for (AppInfo app : allApps.items) {
            if (cn.equals(app.componentName)) {
                app.launchCount = count;
            }
        }
    }

    AppInfo findApp(ComponentName cn) {
        for (AppInfo app : allApps.items) {
            // Entries without a component never match, and a null cn makes the method return null.
            if (app.componentName != null && app.componentName.equals(cn)) {
                return app;
            }
        }
        return null;
    }

    /** Loads the home items of the screen type, unless they are loaded and no reload is asked. */
    ArrayList<AppInfo> loadHomeItems(int screenType) {
        // Example: after loading type 2, loadHomeItems(2) returns the same list without a query,
        // while loadHomeItems(1), or any call after setNeedsReload(true), queries again. The list
        // returned is the model's own homeItems.
        if (!needsReload && loadedScreenType == screenType) {
            return homeItems;
        }
        homeItems.clear();
        ContentResolver cr = context.getContentResolver();
        // The screen type is bound as a selection argument; rows of other screen types stay in the
        // table.
        Cursor c = cr.query(LauncherProvider.CONTENT_URI, null, "screenType=?", new String[]{String.valueOf(screenType)}, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    homeItems.add(readItem(c));
                }
            } finally {
                c.close();
            }
        }
        // The cache is marked current only here; a null cursor still marks it loaded, but empty.
        loadedScreenType = screenType;
        needsReload = false;
        return homeItems;
    }

    private AppInfo readItem(Cursor c) {
        AppInfo item = new AppInfo();
        // getColumnIndexOrThrow fails on a missing column, so the table must have every column
        // read here.
        item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        item.title = c.getString(c.getColumnIndexOrThrow("title"));
        item.container = c.getLong(c.getColumnIndexOrThrow("container"));
        item.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
        item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
        item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
        item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
        item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
        item.itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
        item.appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
        String uri = c.getString(c.getColumnIndexOrThrow("intent"));
        if (uri != null) {
            try {
                // A malformed stored intent leaves intent null and skips setting the component, so
                // the item gets no app icon fallback.
                item.intent = Intent.parseUri(uri, 0);
                item.componentName = item.intent.getComponent();
            } catch (java.net.URISyntaxException e) {
                item.intent = null;
            }
        }
        byte[] blob = c.getBlob(c.getColumnIndexOrThrow("icon"));
        AppInfo app = findApp(item.componentName);
        // A stored icon wins. Otherwise the installed app's current icon is used. With neither,
        // the icon stays unset and getIcon later draws the default.
        if (blob != null) {
            item.icon = new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(blob, 0, blob.length));
        } else if (app != null) {
            item.icon = app.icon;
        }
        return item;
    }

    /** Saves a new home item of the screen type; its id is set. */
    void addItemToDatabase(AppInfo item, int screenType) {
        // The position columns come from the same helper moveItemInDatabase uses, so both write
        // identical column names.
        ContentValues values = positionValues(item);
        values.put("title", item.title == null ? null : item.title.toString());
        Intent intent = item.getIntent();
        values.put("intent", intent == null ? null : intent.toUri(0));
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("itemType", item.itemType);
        values.put("appWidgetId", item.appWidgetId);
        values.put("screenType", screenType);
        // Only shortcuts with a bitmap icon store a PNG; applications get their icon back from
        // allApps in readItem.
        if (item.itemType == AppInfo.ITEM_TYPE_SHORTCUT && item.icon instanceof BitmapDrawable) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((BitmapDrawable) item.icon).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        }
        Uri uri = context.getContentResolver().insert(LauncherProvider.CONTENT_URI, values);
        if (uri != null) {
            // The provider returns CONTENT_URI with the row id appended, so the last segment is
            // the new id. A null uri, from a failed insert, leaves both the id and the cache
            // unchanged.
            item.id = Long.parseLong(uri.getLastPathSegment());
            // The item is added only when the cache holds this screen type; otherwise the next
            // load of that type reads it from the table.
            if (loadedScreenType == screenType) {
                homeItems.add(item);
            }
        }
    }

    void moveItemInDatabase(AppInfo item, long container, int screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        // Only the four position columns are written. The in-memory item is changed first, so a
        // cache holding this object already shows the move.
        context.getContentResolver().update(android.content.ContentUris.withAppendedId(LauncherProvider.CONTENT_URI, item.id), positionValues(item), null, null);
    }

    void deleteItemFromDatabase(AppInfo item) {
        // The row is deleted by id, then the object is dropped from the cache if it is there.
        context.getContentResolver().delete(android.content.ContentUris.withAppendedId(LauncherProvider.CONTENT_URI, item.id), null, null);
        homeItems.remove(item);
    }

    private static ContentValues positionValues(AppInfo item) {
        ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("screen", item.screen);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        return values;
    }

    /**
     * The item's icon as a bitmap of the profile's icon size, scaled by the icon size setting and,
     * with larger icons on, by a quarter more.
     */
    public Bitmap getIcon(Context ctx, AppInfo info) {
        // Example: iconSizePx 48, an icon scale of 1.0 and large icons on give 48 × 1.25 = 60 px.
        // Math.max keeps the size at least 1 px when the scale is 0.
        Drawable icon = info.icon != null ? info.icon : iconCache.getDefaultIcon();
        float scale = PrefsStore.getIconScale(ctx);
        if (PreferenceHelper.getPreferenceBoolean(ctx, "ui_general_icons_large", R.bool.preferences_interface_general_icons_large_default)) {
            scale *= 1.25f;
        }
        int size = Math.max(1, (int) (LauncherAppState.getInstance().getHolder().getProfile().iconSizePx * scale));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The same drawable can be shared between allApps and home items, so its bounds are saved,
        // changed to the bitmap size for drawing, then restored.
        android.graphics.Rect old = new android.graphics.Rect(icon.getBounds());
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        icon.setBounds(old);
        return bitmap;
    }
}
