/*
 * Handles a tap on a transition row. A tap on the row that is already chosen does nothing. Any
 * other tap moves the choice, swaps the highlight, saves the value and starts the preview again.
 * The row's position comes from the Integer tag that EffectListAdapter sets on each row.
 */
package com.multi.launcher.settings;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.multi.launcher.R;

final class EffectItemClickListener
    implements android.view.View.OnClickListener
{
    final TransitionEffectsFragment fragment;

    EffectItemClickListener(TransitionEffectsFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        if(this.fragment.selectedIndex != ((Integer)view.getTag()).intValue())
        {
            this.fragment.selectedIndex = ((Integer)view.getTag()).intValue();
            this.fragment.selectedValue = this.fragment.effectValues[this.fragment.selectedIndex];
            // Restores the old row to its normal colors before the tapped row gets the inverted
            // highlight.
            this.fragment.selectedView.setBackgroundColor(this.fragment.getResources().getColor(R.color.settings_bg_color));
            ((TextView)this.fragment.selectedView.findViewById(R.id.item_name)).setTextColor(Color.WHITE);
            this.fragment.selectedView = view;
            view.setBackgroundColor(Color.WHITE);
            TextView textview = (TextView)(this.fragment.selectedView.findViewById(R.id.item_name));
            textview.setTextColor(this.fragment.getResources().getColor(R.color.settings_bg_color));
            // Saves selectedValue through the host activity. The new background thread only posts
            // ImageAnimationRunnable back to the preview view, and the list refresh redraws every
            // row from selectedIndex.
            this.fragment.applySelection();
            (new Thread(new SelectionThreadRunnable(this))).start();
            ((EffectListAdapter)this.fragment.effectList.getAdapter()).notifyDataSetChanged();
        }
    }
}
