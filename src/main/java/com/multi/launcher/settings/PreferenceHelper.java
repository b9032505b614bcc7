/*
 * Static get and put helpers over SharedPreferences. Int reads take a literal default. Boolean and
 * string reads take a resource id and resolve it before the lookup, so that resource must exist
 * even when the key is already stored. Writes commit at once and ignore the result of commit.
 */
package com.multi.launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All accessors share the "trebuchet_preferences" file opened in MODE_MULTI_PROCESS.
 */
public final class PreferenceHelper
{

    public static int getPreferenceInt(Context context, String key, int defaultValue)
    {
        return context.getSharedPreferences("trebuchet_preferences", Context.MODE_MULTI_PROCESS).getInt(key, defaultValue);
    }

    public static boolean getPreferenceBoolean(Context context, String key, int defaultResId)
    {
        // For example, a key that was never stored yields the boolean held in the defaultResId
        // resource.
        boolean defaultval = context.getResources().getBoolean(defaultResId);
        return context.getSharedPreferences("trebuchet_preferences", Context.MODE_MULTI_PROCESS).getBoolean(key, defaultval);
    }

    public static String getPreferenceString(Context context, String key, int defaultResId)
    {
        String defaultval = context.getResources().getString(defaultResId);
        return context.getSharedPreferences("trebuchet_preferences", Context.MODE_MULTI_PROCESS).getString(key, defaultval);
    }

    public static void putPreferenceInt(Context context, String key, int value)
    {
    	SharedPreferences prefs = context.getSharedPreferences("trebuchet_preferences", Context.MODE_MULTI_PROCESS);
    	SharedPreferences.Editor editor = prefs.edit();
    	// commit writes synchronously, so a later read in this process sees the new value.
    	editor.putInt(key, value).commit();
    }

    public static void putPreferenceBoolean(Context context, String key, boolean value)
    {
    	context.getSharedPreferences("trebuchet_preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean(key, value).commit();
    }

    public PreferenceHelper()
    {
    }
}
