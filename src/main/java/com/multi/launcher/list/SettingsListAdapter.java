package com.multi.launcher.list;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.multi.launcher.Launcher;
import com.multi.launcher.R;
import com.multi.launcher.settings.PreferenceHelper;

/**
 * Extension of SectionListAdapter to support a list of settings items and headers.
 */
public final class SettingsListAdapter extends SectionListAdapter {

    /**
     * Launcher object.
     */
    Launcher launcher;

    /**
     * On click listener for items in the list.
     */
    View.OnClickListener clickListener = new ItemClickListener(this);

    /**
     * Header text entries for each header in this list.
     */
    private String[] headerTitles;

    /**
     * Context object.
     */
    Context context;

    /**
     * Number of items in this list.
     */
    public int itemCount;

    /**
     * Public constructor for instantiating a SettingsListAdapter.
     * 
     * @param context Context of the calling class
     */
    public SettingsListAdapter(Context context) {

        super(context);
        // The context must be the Launcher activity itself. Any other context fails this cast with
        // a ClassCastException.
        launcher = (Launcher) context;
        this.context = context;
    }

    /**
     * Set headers in the list.
     * 
     * @param headers array of string headers
     */
    public void setHeaderTitles(String[] headers) {
        // The array is kept as given, not copied. It must be set before the first header is bound,
        // and it needs one entry per header index.
        headerTitles = headers;
    }

    /**
     * Create the view for the headers.
     * 
     * @param context Context of the calling class
     * @return View
     */
    @Override
    protected View createHeaderView(Context context) {

        // The view is inflated with no parent, so any layout params on the root of this layout are
        // not applied.
        return LayoutInflater.from(context).inflate(R.layout.settings_pane_list_header, null);
    }

    /**
     * Bind a view for a header to the adapter.
     * 
     * @param view View to bind
     * @param index Index of the view to bind
     */
    @Override
    protected void bindHeaderView(View view, int index) {

        TextView headerTitle = (TextView) view.findViewById(R.id.item_name);
        headerTitle.setText(headerTitles[index]);
        // The bold style is derived from the typeface the layout already sets, so the layout's
        // font family is kept.
        headerTitle.setTypeface(headerTitle.getTypeface(), Typeface.BOLD);
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * Create the view for the items.
     * 
     * @param context Context of the calling class
     * @return View
     */
    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.settings_pane_list_item, null);
    }

    /**
     * Bind a view for an item to the adapter.
     * 
     * @param view View to bind
     * @param index Index of the view to bind
     * @param cursor Cursor of the object
     */
    @Override
    protected void bindItemView(View view, int index, Cursor cursor) {

        TextView itemName = (TextView) view.findViewById(R.id.item_name);
        // Column 1 of the cursor must hold the row title. Every branch below identifies the row by
        // comparing this text to localized strings, and ItemClickListener does the same, so both
        // places must change together.
        String strTitle = cursor.getString(1);
        itemName.setText(strTitle);

        Resources r = launcher.getResources();

        if (strTitle.equals(r.getString(R.string.home_screen_search_text))) {
            boolean bExists;
            if (launcher.isHomescreenSearchEnabled()) {
                bExists = true;
            } else {
                bExists = false;
            }

            String strDetails;
            if (bExists) {
                strDetails = r.getString(R.string.setting_state_on);
            } else {
                strDetails = r.getString(R.string.setting_state_off);
            }
            TextView itemDescription = (TextView) view.findViewById(R.id.item_state);
            itemDescription.setText(strDetails);
        } else if (strTitle.equals(r.getString(R.string.drawer_sorting_text))) {
            String strSort = "";
            // If the drawer reports a mode not listed here, the state line is left empty.
            switch (launcher.getDrawerSortMode()) {
                case Title:
                    strSort = launcher.getResources().getString(R.string.sort_mode_title);
                    break;
                case LaunchCount:
                    strSort = launcher.getResources().getString(R.string.sort_mode_launch_count);
                    break;
                case InstallTime:
                    strSort = launcher.getResources().getString(R.string.sort_mode_install_time);
                    break;
                default:
                    break;
            }

            TextView itemDescription = (TextView) view.findViewById(R.id.item_state);
            itemDescription.setText(strSort);
        } else if (strTitle.equals(r.getString(R.string.scroll_effect_text))
                && index == 1) {

            // The scroll-effect title appears twice. Index 1 is the drawer row and index 0 the
            // desktop row. ItemClickListener relies on this same mapping through the view tag.
            String TransitionValue = launcher.getDrawerTransitionEffect();
            String strEntry = findTransitionLabel(TransitionValue);

            TextView itemDescription = (TextView) view.findViewById(R.id.item_state);
            itemDescription.setText(strEntry);

        } else if (strTitle.equals(r.getString(R.string.scroll_effect_text))
                && index == 0) {

            String TransitionValue = launcher.getDesktopTransitionEffect();
            String strEntry = findTransitionLabel(TransitionValue);

            TextView itemDescription = (TextView) view.findViewById(R.id.item_state);
            itemDescription.setText(strEntry);

        } else if (strTitle.equals(r.getString(R.string.larger_icons_text))) {
            // This row reads the stored preference directly rather than asking the launcher.
            boolean bExists = PreferenceHelper.getPreferenceBoolean(context,
                    "ui_general_icons_large", R.bool.preferences_interface_general_icons_large_default);

            String strDetails;
            if (bExists) {
                strDetails = r.getString(R.string.setting_state_on);
            } else {
                strDetails = r.getString(R.string.setting_state_off);
            }

            TextView itemDescription = (TextView) view.findViewById(R.id.item_state);
            itemDescription.setText(strDetails);
        } else if (strTitle.equals(r.getString(R.string.icon_labels)) && index == 0) {
            boolean bExists;
            if (launcher.isHomescreenIconLabelsHidden()) {
                bExists = true;
            } else {
                bExists = false;
            }

            String strDetails;
            if (bExists) {
                strDetails = r.getString(R.string.icon_labels_hide);
            } else {
                strDetails = r.getString(R.string.icon_labels_show);
            }
            TextView itemDescription = (TextView) view.findViewById(R.id.item_state);
            itemDescription.setText(strDetails);
        } else if (strTitle.equals(r.getString(R.string.icon_labels)) && index == 1) {
            boolean bExists = PreferenceHelper.getPreferenceBoolean(context,
                    "ui_drawer_hide_icon_labels", R.bool.preferences_interface_drawer_hide_icon_labels_default);

            String strDetails;
            if (bExists) {
                strDetails = r.getString(R.string.icon_labels_hide);
            } else {
                strDetails = r.getString(R.string.icon_labels_show);
            }

            TextView itemDescription = (TextView) view.findViewById(R.id.item_state);
            itemDescription.setText(strDetails);
        } else if (strTitle.equals(r.getString(R.string.search_screen_left_text))) {
            boolean bExists = PreferenceHelper.getPreferenceBoolean(context,
                    "ui_homescreen_search_screen_left", R.bool.preferences_interface_homescreen_search_screen_left_default);

            String strDetails;
            if (bExists) {
                strDetails = r.getString(R.string.setting_state_on);
            } else {
                strDetails = r.getString(R.string.setting_state_off);
            }

            TextView itemDescription = (TextView) view.findViewById(R.id.item_state);
            itemDescription.setText(strDetails);
        } else if (strTitle.equals(r.getString(R.string.scrolling_wallpaper))) {
            boolean bExists = PreferenceHelper.getPreferenceBoolean(context,
                    "ui_homescreen_scrolling_wallpaper_scroll",
                    R.bool.preferences_interface_homescreen_scrolling_wallpaper_scroll_default);

            String strDetails;
            if (bExists) {
                strDetails = r.getString(R.string.setting_state_on);
            } else {
                strDetails = r.getString(R.string.setting_state_off);
            }

            TextView itemDescription = (TextView) view.findViewById(R.id.item_state);
            itemDescription.setText(strDetails);
        } else {
            // Rows with no tracked state get an empty state line, so they never show text set for
            // another row.
            TextView itemDescription = (TextView) view.findViewById(R.id.item_state);
            itemDescription.setText("");
        }
        // ItemClickListener casts this tag to Integer and compares it to 0 or 1 to tell rows with
        // the same title apart. Without the tag those clicks fail.
        view.setTag(Integer.valueOf(index));
        // All rows share one listener, which works out the row from the title text and this tag.
        view.setOnClickListener(this.clickListener);
    }

    /**
     * Return the header view at specified position.
     * 
     * @param index Index of the view
     * @param previousView Unused; a new view is always inflated
     * @param parent Parent view that this view will eventually be attached to
     */
    @Override
    public final View getHeaderView(int index, View previousView, ViewGroup parent) {

        // The view is inflated against the parent without being attached, so it gets correct
        // layout params. The previous view is never reused.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.settings_pane_list_header, parent, false);
        // Headers are neither focusable nor enabled, so they cannot take focus or clicks as list
        // items.
        view.setFocusable(false);
        view.setEnabled(false);
        this.bindHeaderView(view, index);
        return view;
    }

    /**
     * Getter for returning number of items in the list.
     * 
     * @return Item count
     */
    @Override
    public final int getItemCount() {
        // This public field is set by callers. It stays 0 until then, which leaves the list with
        // no items.
        return this.itemCount;
    }

    /**
     * Private helper method to find the correct label for the current transition effect.
     * 
     * @param TransitionValue Value of the transition effect
     * @return String label
     */
    private String findTransitionLabel(String TransitionValue) {

        String strEntry = "";
        // The two arrays are parallel: entries[i] labels values[i], so entries must be at least as
        // long as values. If the value is not found, the label is empty. A null value throws.
        String[] entries = launcher.getResources().getStringArray(R.array.transition_effect_entries);
        String[] values = launcher.getResources().getStringArray(R.array.transition_effect_values);

        for (int i = 0, size = values.length; i < size; i++) {
            if (TransitionValue.equals(values[i])) {
                strEntry = entries[i];
                break;
            }
        }
        return strEntry;
    }
}
