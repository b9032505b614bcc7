package com.multi.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Clears the hardware layer SearchDropTargetBar puts on an animated view once its animation ends.
 */
final class DropTargetAnimListener extends AnimatorListenerAdapter {
    final SearchDropTargetBar bar;
    private final View view;

    DropTargetAnimListener(SearchDropTargetBar bar, View view) {
        this.bar = bar;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
