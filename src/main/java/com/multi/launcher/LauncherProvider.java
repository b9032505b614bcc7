/*
 * Serves the one SQLite table, favorites, as a ContentProvider. A URI with an id segment narrows
 * query, update and delete to that row, and insert returns CONTENT_URI with the new id appended.
 * DatabaseHelper creates the table on the first open and fills it through loadFavorites from its
 * xmlResId field. For that reason the public loadFavorites sets the field before opening the
 * database. onCreate also registers the provider in LauncherAppState.
 */
package com.multi.launcher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.xmlpull.v1.XmlPullParser;

/**
 * The home items of every screen type, in the favorites table. On first creation the table is
 * filled for screen types 0 to 3 from res/xml/default_workspace.xml, or from the layout a preload
 * that creates it names; activities that are not installed are skipped.
 */
public class LauncherProvider extends ContentProvider {
    static final String AUTHORITY = "com.multi.launcher.settings";
    static final String TABLE_FAVORITES = "favorites";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES);
    private DatabaseHelper openHelper;

    @Override
    public boolean onCreate() {
        openHelper = new DatabaseHelper(getContext(), this);
        LauncherAppState.setProvider(this);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // This directory type is returned for every URI, including single-row ones.
        return "vnd.android.cursor.dir/" + TABLE_FAVORITES;
    }

    /**
     * Example: favorites/7 with the selection "screenType=?" gives "(screenType=?) AND _id=7". A
     * URI with only the table segment passes the selection through unchanged.
     */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The database is opened writable even for reads, so the first query of any kind creates
        // the table and fills it.
        return openHelper.getWritableDatabase().query(TABLE_FAVORITES, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = openHelper.getWritableDatabase().insert(TABLE_FAVORITES, null, values);
        // SQLiteDatabase.insert returns -1 on failure; that becomes null, which addItemToDatabase
        // checks.
        return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().delete(TABLE_FAVORITES, where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().update(TABLE_FAVORITES, values, where(uri, selection), selectionArgs);
    }

    /**
     * Fills the table from the given XML resource (0: the default workspace), but only while the
     * table is empty; a database this call creates is filled from it on creation, uncounted.
     * Returns the number of rows added.
     */
    public synchronized int loadFavorites(int xmlResId) {
        // The layout is set before the database opens, so if this open creates the database,
        // DatabaseHelper.onCreate fills from this layout. Those rows are not counted, and the
        // table is then non-empty, so the call returns 0.
        openHelper.xmlResId = xmlResId == 0 ? R.xml.default_workspace : xmlResId;
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Any existing row, of any screen type, stops the fill.
        if (DatabaseUtils.queryNumEntries(db, TABLE_FAVORITES) > 0) {
            return 0;
        }
        return loadFavorites(db, openHelper.xmlResId);
    }

    /**
     * Each favorite names packageName and className, and may give screenType (without it the row
     * goes to every type 0 to 3), container (-100 desktop, the default, or -101 dock), screen, x
     * and y.
     */
    int loadFavorites(SQLiteDatabase db, int xmlResId) {
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        int count = 0;
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            // Only favorite start tags are read; every other event and tag is skipped.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"favorite".equals(parser.getName())) {
                    continue;
                }
                // A missing packageName or className makes ComponentName throw. The outer catch
                // then ends the parse and keeps the rows already inserted.
                ComponentName cn = new ComponentName(parser.getAttributeValue(null, "packageName"), parser.getAttributeValue(null, "className"));
                ActivityInfo info;
                try {
                    info = pm.getActivityInfo(cn, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // The activity is not installed, so only this favorite is skipped.
                    continue;
                }
                String type = parser.getAttributeValue(null, "screenType");
                // Example: screenType="2" inserts one row for type 2, while a favorite with no
                // screenType inserts four rows, for types 0 to 3, and counts four.
                int first = type == null ? 0 : Integer.parseInt(type);
                int last = type == null ? 3 : first;
                for (int screenType = first; screenType <= last; screenType++) {
                    ContentValues values = new ContentValues();
                    values.put("title", info.loadLabel(pm).toString());
                    values.put("intent", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn).toUri(0));
                    // The attributes are read again for each screen type. A non-numeric value
                    // throws NumberFormatException, which ends the whole parse.
                    values.put("container", attr(parser, "container", -100));
                    values.put("screen", attr(parser, "screen", 0));
                    values.put("cellX", attr(parser, "x", 0));
                    values.put("cellY", attr(parser, "y", 0));
                    values.put("spanX", 1);
                    values.put("spanY", 1);
                    values.put("itemType", AppInfo.ITEM_TYPE_APPLICATION);
                    values.put("screenType", screenType);
                    // A row is counted only when the insert succeeds.
                    if (db.insert(TABLE_FAVORITES, null, values) >= 0) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the parse, and rows inserted before it stay, since no transaction
            // wraps them.
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return count;
    }

    private static int attr(XmlResourceParser parser, String name, int fallback) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    static final class DatabaseHelper extends SQLiteOpenHelper {
        private final LauncherProvider provider;
        /** The layout onCreate fills the new table from. */
        int xmlResId = R.xml.default_workspace;

        DatabaseHelper(Context context, LauncherProvider provider) {
            super(context, "launcher.db", null, 1);
            this.provider = provider;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                    + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                    + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
                    + " icon BLOB, screenType INTEGER NOT NULL DEFAULT 0)");
            // The fill uses the database being created, because the helper is still opening it and
            // cannot be asked for it again.
            provider.loadFavorites(db, xmlResId);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
