/*
 * Handles taps on rows of the settings list by matching the row's title text against string
 * resources. For rows that share a title, the Integer tag that SettingsListAdapter.bindItemView
 * stores on each row picks the target: index 0 is the home screen and index 1 is the drawer.
 * Boolean rows read the current value, write its inverse to "trebuchet_preferences", raise
 * "settings_changed", write the new state label straight into the row and then call
 * launcher.onSettingsChanged(). The sort row instead advances the drawer sort mode and rebinds the
 * list. Every branch goes through the adapter's launcher and context fields.
 */
package com.multi.launcher.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.multi.launcher.R;
import com.multi.launcher.SortMode;
import com.multi.launcher.settings.PreferenceHelper;

/**
 * On click listener for items in the list.
 */
final class ItemClickListener implements View.OnClickListener {

    /**
     * Overried adapter for the settings list.
     */
    final SettingsListAdapter adapter;

    /**
     * Constructor for initializing the adapter.
     * 
     * @param adapter SettingsListAdapter to trigger
     */
    ItemClickListener(SettingsListAdapter adapter) {

        // The adapter must be non-null. Every branch of onClick reads adapter.launcher or
        // adapter.context, and the sort branch also calls back into the adapter to rebind.
        this.adapter = adapter;
    }

    /**
     * On click for each item in the settings list.
     * 
     * @param v View that was clicked
     */
    @Override
    public final void onClick(View v) {

        // The title is read back from the row's own TextView, so the match uses the displayed
        // string. A row whose title equals none of the resource strings falls through every branch
        // and the tap does nothing.
        TextView itemName = (TextView) v.findViewById(R.id.item_name);
        String strTitle = itemName.getText().toString();

        Resources r = adapter.launcher.getResources();

        // The current value comes from PreferenceHelper, which falls back to the bool resource
        // default. The branch then stores the opposite value.
        if (strTitle.equals(r.getString(R.string.home_screen_search_text))) {
            boolean exists = PreferenceHelper.getPreferenceBoolean(adapter.context,
                    "ui_homescreen_search", R.bool.preferences_interface_homescreen_search_default);

            // The write goes directly to the "trebuchet_preferences" file in multi-process mode
            // rather than through PreferenceHelper.
            SharedPreferences prefs = adapter.context.getSharedPreferences("trebuchet_preferences",
                    Context.MODE_MULTI_PROCESS);
            // Each commit is a separate synchronous write. The toggled key is written first, then
            // "settings_changed" is raised alongside it.
            prefs.edit().putBoolean("ui_homescreen_search", !exists).commit();
            prefs.edit().putBoolean("settings_changed", true).commit();

            String strDetails;
            // The label shows the new state, so it is the inverse of the value that was read. For
            // example, exists true stores false and shows the "off" string.
            if (exists) {
                strDetails = adapter.launcher.getResources().getString(R.string.setting_state_off);
            } else {
                strDetails = adapter.launcher.getResources().getString(R.string.setting_state_on);
            }

            TextView itemDescription = (TextView) v.findViewById(R.id.item_state);
            itemDescription.setText(strDetails);
            // Called after both commits, so the launcher sees the stored values.
            adapter.launcher.onSettingsChanged();
        } else if (strTitle.equals(r.getString(R.string.drawer_sorting_text))) {

            // The stored index defaults to 0 when the key is unset.
            int nSortMode = PreferenceHelper.getPreferenceInt(adapter.launcher, "ui_drawer_sort_mode",
                    0);
            // The modulo wraps the index back to the first mode. If SortMode had three constants,
            // index 2 would become (2 + 1) % 3 = 0.
            nSortMode = (nSortMode + 1) % SortMode.values().length;

            // The drawer is switched before the new index is persisted.
            adapter.launcher.getAppDrawer().setSortMode(SortMode.fromIndex(nSortMode));

            PreferenceHelper.putPreferenceInt(adapter.launcher, "ui_drawer_sort_mode", nSortMode);

            // This branch writes no label itself. Rebinding lets bindItemView read
            // launcher.getDrawerSortMode() and show the matching sort label.
            adapter.notifyDataSetChanged();
        } else if (strTitle.equals(r.getString(R.string.scroll_effect_text))
                && ((Integer) v.getTag()).intValue() == 1) {

            // The tag cast runs only after the title matches, because && short-circuits.
            // bindItemView always sets an Integer tag. Tag 1 is the row the adapter labels with
            // the drawer effect, so true is passed here; tag 0, the desktop row, passes false.
            adapter.launcher.showTransitionEffects(true);
        } else if (strTitle.equals(r.getString(R.string.scroll_effect_text))
                && ((Integer) v.getTag()).intValue() == 0) {

            adapter.launcher.showTransitionEffects(false);
        } else if (strTitle.equals(r.getString(R.string.larger_icons_text))) {

            // Same toggle pattern as the home screen search row, applied to the large-icons key.
            boolean exists = PreferenceHelper.getPreferenceBoolean(adapter.context,
                    "ui_general_icons_large",
                    R.bool.preferences_interface_general_icons_large_default);

            SharedPreferences prefs = adapter.context.getSharedPreferences("trebuchet_preferences",
                    Context.MODE_MULTI_PROCESS);
            prefs.edit().putBoolean("ui_general_icons_large", !exists).commit();
            prefs.edit().putBoolean("settings_changed", true).commit();

            String strDetails;
            if (exists) {
                strDetails = adapter.launcher.getResources().getString(R.string.setting_state_off);
            } else {
                strDetails = adapter.launcher.getResources().getString(R.string.setting_state_on);
            }

            TextView itemDescription = (TextView) v.findViewById(R.id.item_state);
            itemDescription.setText(strDetails);
            adapter.launcher.onSettingsChanged();
        } else if (strTitle.equals(r.getString(R.string.icon_labels))
                && ((Integer) v.getTag()).intValue() == 0) {

            // The key stores "hidden", so the label meaning is reversed. If labels were hidden
            // (exists true), they are now shown and the "show" string is displayed.
            boolean exists = PreferenceHelper.getPreferenceBoolean(adapter.context,
                    "ui_homescreen_general_hide_icon_labels",
                    R.bool.preferences_interface_homescreen_hide_icon_labels_default);

            SharedPreferences prefs = adapter.context.getSharedPreferences("trebuchet_preferences",
                    Context.MODE_MULTI_PROCESS);
            prefs.edit().putBoolean("ui_homescreen_general_hide_icon_labels", !exists)
                    .commit();
            prefs.edit().putBoolean("settings_changed", true).commit();

            String strDetails;
            if (exists) {
                strDetails = adapter.launcher.getResources().getString(
                        R.string.icon_labels_show);
            } else {
                strDetails = adapter.launcher.getResources().getString(
                        R.string.icon_labels_hide);
            }

            TextView itemDescription = (TextView) v.findViewById(R.id.item_state);
            itemDescription.setText(strDetails);
            adapter.launcher.onSettingsChanged();
        } else if (strTitle.equals(r.getString(R.string.icon_labels))
                && ((Integer) v.getTag()).intValue() == 1) {

            // Drawer counterpart of the row above, selected by tag 1. It has its own key and
            // default.
            boolean exists = PreferenceHelper.getPreferenceBoolean(adapter.context,
                    "ui_drawer_hide_icon_labels",
                    R.bool.preferences_interface_drawer_hide_icon_labels_default);

            SharedPreferences prefs = adapter.context.getSharedPreferences("trebuchet_preferences",
                    Context.MODE_MULTI_PROCESS);
            prefs.edit().putBoolean("ui_drawer_hide_icon_labels", !exists).commit();
            prefs.edit().putBoolean("settings_changed", true).commit();

            String strDetails;
            if (exists) {
                strDetails = adapter.launcher.getResources().getString(
                        R.string.icon_labels_show);
            } else {
                strDetails = adapter.launcher.getResources().getString(
                        R.string.icon_labels_hide);
            }

            TextView itemDescription = (TextView) v.findViewById(R.id.item_state);
            itemDescription.setText(strDetails);
            adapter.launcher.onSettingsChanged();
        } else if (strTitle.equals(r.getString(R.string.protected_app_settings))) {
            // The Launcher lists this row only where the component exists.
            adapter.launcher.startActivity(adapter.launcher.protectedAppsIntent());
        } else if (strTitle.equals(r.getString(R.string.scrolling_wallpaper))) {
            // Same toggle pattern, applied to wallpaper scrolling on the home screen.
            boolean exists = PreferenceHelper
                    .getPreferenceBoolean(
                            adapter.context,
                            "ui_homescreen_scrolling_wallpaper_scroll",
                            R.bool.preferences_interface_homescreen_scrolling_wallpaper_scroll_default);

            SharedPreferences prefs = adapter.context.getSharedPreferences("trebuchet_preferences",
                    Context.MODE_MULTI_PROCESS);
            prefs.edit().putBoolean("ui_homescreen_scrolling_wallpaper_scroll", !exists).commit();
            prefs.edit().putBoolean("settings_changed", true).commit();

            String strDetails;
            if (exists) {
                strDetails = adapter.launcher.getResources().getString(R.string.setting_state_off);
            } else {
                strDetails = adapter.launcher.getResources().getString(R.string.setting_state_on);
            }

            TextView itemDescription = (TextView) v.findViewById(R.id.item_state);
            itemDescription.setText(strDetails);
            adapter.launcher.onSettingsChanged();

        } else if (strTitle.equals(r.getString(R.string.search_screen_left_text))
                && ((Integer) v.getTag()).intValue() == 0) {

            // Only the desktop row (tag 0) of this title is handled. A tap with any other tag does
            // nothing.
            boolean bExists = PreferenceHelper.getPreferenceBoolean(adapter.context,
                    "ui_homescreen_search_screen_left",
                    R.bool.preferences_interface_homescreen_search_screen_left_default);

            // Turning the option off is always allowed, because bExists is true. Turning it on
            // only happens when the launcher reports the search screen as available; otherwise the
            // tap changes nothing.
            if (bExists || adapter.launcher.isSearchScreenAvailable()) {
                boolean exists = PreferenceHelper.getPreferenceBoolean(adapter.context,
                        "ui_homescreen_search_screen_left",
                        R.bool.preferences_interface_homescreen_search_screen_left_default);

                SharedPreferences prefs = adapter.context.getSharedPreferences("trebuchet_preferences",
                        Context.MODE_MULTI_PROCESS);
                prefs.edit().putBoolean("ui_homescreen_search_screen_left", !exists).commit();
                prefs.edit().putBoolean("settings_changed", true).commit();

                String strDetails;
                if (exists) {
                    strDetails = adapter.launcher.getResources().getString(
                            R.string.setting_state_off);
                } else {
                    strDetails = adapter.launcher.getResources().getString(
                            R.string.setting_state_on);
                }

                TextView itemDescription = (TextView) v.findViewById(R.id.item_state);
                itemDescription.setText(strDetails);
                adapter.launcher.onSettingsChanged();
            }
        }
    }
}
