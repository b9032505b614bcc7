/*
 * Starts the fragment's transition preview: the drawable for the selected row becomes the
 * preview's background and is started as an animation.
 */
package com.multi.launcher.settings;

import android.graphics.drawable.AnimationDrawable;

import com.multi.launcher.R;

final class AnimationStartRunnable
    implements Runnable
{
    final TransitionEffectsFragment fragment;

    AnimationStartRunnable(TransitionEffectsFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void run()
    {
        // Uses transition_none when that row has no resource id.
        fragment.previewImage.setBackgroundResource(fragment.effectDrawables.getResourceId(fragment.selectedIndex, R.drawable.transition_none));
        ((AnimationDrawable)fragment.previewImage.getBackground()).start();
    }
}
