package com.multi.launcher.settings;

import android.content.Context;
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

    /**
     * The layout id argument is ignored; rows always use settings_pane_list_item.
     */
    public EffectListAdapter(TransitionEffectsFragment transitioneffectsfragment, Context context1, int i, String as[])
    {
        super(context1, R.layout.settings_pane_list_item, as);
        this.fragment = transitioneffectsfragment;
        context = context1;
        labels = as;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Inflates a fresh row every time, so no recycled view carries a stale highlight.
        view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.settings_pane_list_item, viewgroup, false);
        ((TextView)view.findViewById(R.id.item_name)).setText(labels[i]);
        if(i == fragment.selectedIndex)
        {
            // Rendering the selected row also records it as the fragment's selectedView, which the
            // click listener later un-highlights.
            fragment.selectedView = view;
            fragment.selectedView.setBackgroundColor(-1);
            TextView textview = (TextView)(fragment.selectedView.findViewById(R.id.item_name));
            textview.setTextColor(fragment.getResources().getColor(R.color.settings_bg_color));
        }
        view.setOnClickListener(fragment.itemClickListener);
        // Position tag read by EffectItemClickListener.
        view.setTag(Integer.valueOf(i));
        return view;
    }
}
