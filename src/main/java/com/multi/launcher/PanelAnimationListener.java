/*
 * Listener for a panel's show animation on a SlidingUpPanelLayout: it makes the animated view
 * visible when the animation starts, and at the end requests a fresh layout and clears the
 * layout's stored show animation.
 */
package com.multi.launcher;

import android.view.View;
import android.view.animation.Animation;

final class PanelAnimationListener
        implements android.view.animation.Animation.AnimationListener {
    final SlidingUpPanelLayout layout;
    private final View view;

    PanelAnimationListener(SlidingUpPanelLayout slidinguppanellayout, View view) {
        layout = slidinguppanellayout;
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation) {
        layout.requestLayout();
        SlidingUpPanelLayout.setShowAnimation(layout, null);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        // The view must be visible for the animation's frames to be drawn.
        view.setVisibility(View.VISIBLE);
    }
}
