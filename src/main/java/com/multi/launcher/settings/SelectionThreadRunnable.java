/*
 * Runs on a background thread started by EffectItemClickListener and only hands
 * ImageAnimationRunnable to the preview view's UI-thread queue.
 */
package com.multi.launcher.settings;

final class SelectionThreadRunnable
    implements Runnable
{
    final EffectItemClickListener listener;

    SelectionThreadRunnable(EffectItemClickListener listener)
    {
        this.listener = listener;
    }

    public final void run()
    {
        this.listener.fragment.previewImage.post(new ImageAnimationRunnable(this));
    }
}
