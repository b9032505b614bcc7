/*
 * Shows the list of scrolling transition effects with an animated preview, for the drawer or the
 * home screen as the "pageOrDrawer" argument says. onCreateView loads the labels, values and
 * preview drawables, reads the stored value and finds its row. The helper classes then share its
 * package fields: EffectListAdapter highlights selectedIndex, EffectItemClickListener changes it
 * and calls applySelection, and the preview runnables read it.
 */
package com.multi.launcher.settings;

import android.app.Fragment;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.multi.launcher.R;

public final class TransitionEffectsFragment extends Fragment
{
    ImageView previewImage;
    int selectedIndex;
    String selectedValue;
    String[] effectValues;
    ListView effectList;
    TypedArray effectDrawables;
    View selectedView;
    boolean isDrawer;
    String prefKey;
    int titleRes;
    android.view.View.OnClickListener itemClickListener = new EffectItemClickListener(this);

    public TransitionEffectsFragment()
    {
    }

    /**
     * Saving goes through the host activity, which must be a SettingTransitionEffectsActivity.
     * When the fragment is detached, getActivity returns null and nothing is saved.
     */
    public final void applySelection()
    {
        SettingTransitionEffectsActivity activity = (SettingTransitionEffectsActivity)getActivity();
        if(activity != null)
            activity.saveTransitionEffect(selectedValue, isDrawer);

    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        View scrollingtransitionsview = inflater.inflate(R.layout.settings_transitions_screen_new, container, false);
        // The fragment must be created with arguments that hold this boolean.
        isDrawer = getArguments().getBoolean("pageOrDrawer");
        String key;
        int titleId;
        if(isDrawer)
        {
            key = "ui_drawer_scrolling_transition_effect";
        } else
        {
            key = "ui_homescreen_scrolling_transition_effect";
        }
        prefKey = key;
        if(isDrawer)
        {
            titleId = R.string.preferences_interface_drawer_scrolling_transition_effect;
        } else
        {
            titleId = R.string.preferences_interface_homescreen_scrolling_transition_effect;
        }
        titleRes = titleId;
        previewImage = (ImageView)scrollingtransitionsview.findViewById(R.id.settings_transition_image);
        effectList = (ListView)scrollingtransitionsview.findViewById(R.id.settings_transitions_list);
        // Rows are built at layout time, after selectedIndex is set below, so the adapter sees the
        // final index.
        effectList.setAdapter(new EffectListAdapter(this, getActivity(), R.layout.settings_pane_list_item, getResources().getStringArray(R.array.transition_effect_entries)));
        effectValues = getResources().getStringArray(R.array.transition_effect_values);
        effectDrawables = getResources().obtainTypedArray(R.array.transition_effect_drawables);
        selectedValue = PreferenceHelper.getPreferenceString(getActivity(), prefKey, titleRes);
        String values[] = effectValues;
        int count = values.length;
        int index = 0;
        // Linear search for the stored value in effectValues. index stops at the first match, or
        // becomes -1 when nothing matches; for example, with values a, b, c and stored b,
        // selectedIndex becomes 1.
        do
        {
label0:
            {
                if(index < count)
                {
                    if(selectedValue.equals(values[index]))
                        break label0;
                    index++;
                    continue;
                }
                index = -1;
            }
            selectedIndex = index;
            effectList.setSelection(selectedIndex);
            // The preview animation starts 500 ms later, on the preview view's thread.
            previewImage.postDelayed(new AnimationStartRunnable(this), 500L);
            return scrollingtransitionsview;
        } while(true);
    }

    public final void onResume()
    {
        super.onResume();
    }


}
