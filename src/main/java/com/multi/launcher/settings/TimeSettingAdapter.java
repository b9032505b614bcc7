package com.multi.launcher.settings;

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

    TimeSettingAdapter(TimeSettingActivity timesettingactivity)
    {
        this.activity = timesettingactivity;
    }

    public final int getCount()
    {
        return activity.selections.length;
    }

    public final Object getItem(int i)
    {
        return Integer.valueOf(activity.selections[i]);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        TextView cell = view == null ? new TextView(activity) : (TextView)view;
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(0xffffffff);
        cell.setText(String.format("%02d:%02d", i / 2, (i % 2) * 30));
        // Eight rows fill the grid, so the activity's cell arithmetic (height / 8) matches the views.
        cell.setLayoutParams(new AbsListView.LayoutParams(-1, viewgroup.getHeight() / 8));
        activity.setCellColor(cell, activity.selections[i]);
        return cell;
    }
}
