/*
 * Builds the rows of the transition list from the label array, inflating a fresh view on each
 * call. The row whose position equals the fragment's selectedIndex is drawn inverted and stored as
 * selectedView, so EffectItemClickListener can reset it later. Every row shares the fragment's
 * click listener and carries its position as a tag.
 */
package com.multi.launcher.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.multi.launcher.R;

final class EffectListAdapter extends ArrayAdapter
{
    final TransitionEffectsFragment fragment;
    String labels[];
    Context context;

    public EffectListAdapter(TransitionEffectsFragment fragment, Context context, int resource, String labels[])
    {
        super(context, R.layout.settings_pane_list_item, labels);
        this.fragment = fragment;
        this.context = context;
        this.labels = labels;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings_pane_list_item, parent, false);
        ((TextView)view.findViewById(R.id.item_name)).setText(labels[position]);
        if(position == fragment.selectedIndex)
        {
            fragment.selectedView = view;
            fragment.selectedView.setBackgroundColor(Color.WHITE);
            TextView textview = (TextView)(fragment.selectedView.findViewById(R.id.item_name));
            textview.setTextColor(fragment.getResources().getColor(R.color.settings_bg_color));
        }
        view.setOnClickListener(fragment.itemClickListener);
        // The listener reads this tag to learn which row was tapped; for example, tag 3 selects
        // effectValues[3].
        view.setTag(Integer.valueOf(position));
        return view;
    }
}
