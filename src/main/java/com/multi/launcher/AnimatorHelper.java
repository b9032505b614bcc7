/*
 * Forwards to ObjectAnimator.ofFloat, animating the named float property of a view through the
 * given values.
 */
package com.multi.launcher;

import android.animation.ObjectAnimator;
import android.view.View;

final class AnimatorHelper {
    static ObjectAnimator ofFloat(View target, String property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }
}
