package com.multi.launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All accessors share the "trebuchet_preferences" file opened in mode 4, the platform's
 * MODE_MULTI_PROCESS.
 */
public final class PreferenceHelper
{

    public static int getPreferenceInt(Context context, String s, int i)
    {
        return context.getSharedPreferences("trebuchet_preferences", 4).getInt(s, i);
    }

    /**
     * Boolean and string defaults are resource ids resolved at read time; the int default is a
     * literal.
     */
    public static boolean getPreferenceBoolean(Context context, String s, int i)
    {
        boolean defaultval = context.getResources().getBoolean(i);
        return context.getSharedPreferences("trebuchet_preferences", 4).getBoolean(s, defaultval);
    }

    public static String getPreferenceString(Context context, String s, int i)
    {
        String defaultval = context.getResources().getString(i);
        return context.getSharedPreferences("trebuchet_preferences", 4).getString(s, defaultval);
    }

    public static void putPreferenceInt(Context context, String key, int value)
    {
    	SharedPreferences prefs = context.getSharedPreferences("trebuchet_preferences", 4);
    	SharedPreferences.Editor editor = prefs.edit();
    	// commit writes synchronously.
    	editor.putInt(key, value).commit();
    }

    public static void putPreferenceBoolean(Context context, String key, boolean value)
    {
    	context.getSharedPreferences("trebuchet_preferences", 4).edit().putBoolean(key, value).commit();
    }

    public PreferenceHelper()
    {
    }
}
