/*
 * Backs a grid with one cell per entry of activity.selections. Each cell is a centred white
 * TextView labelled with its start time, sized to one eighth of the grid's height, and coloured by
 * the activity from the stored value.
 */
package com.multi.launcher.settings;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The 48 half-hour cells of the schedule grid (6 columns x 8 rows), coloured by their saved type.
 */
final class TimeSettingAdapter extends BaseAdapter
{
    final TimeSettingActivity activity;

    TimeSettingAdapter(TimeSettingActivity activity)
    {
        this.activity = activity;
    }

    public final int getCount()
    {
        // The count follows the activity's array, so the array's length sets the number of cells.
        return activity.selections.length;
    }

    public final Object getItem(int position)
    {
        return Integer.valueOf(activity.selections[position]);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        TextView cell = view == null ? new TextView(activity) : (TextView)view;
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.WHITE);
        // Two cells per hour: position 13 starts at 6:30, shown as 06:30, and position 47 at
        // 23:30.
        cell.setText(String.format("%02d:%02d", position / 2, (position % 2) * 30));
        // Eight rows fill the grid, so the activity's cell arithmetic (height / 8) matches the views.
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight() / 8));
        activity.setCellColor(cell, activity.selections[position]);
        return cell;
    }
}
