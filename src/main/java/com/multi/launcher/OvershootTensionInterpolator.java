/*
 * Interpolator with a cubic overshoot curve whose tension can be scaled by page count or zeroed.
 */
package com.multi.launcher;

import android.view.animation.Interpolator;

public final class OvershootTensionInterpolator
        implements Interpolator{
    private float tension;

    public OvershootTensionInterpolator() {
        // Default tension
        tension = 1.3F;
    }

    /**
     * Two pages give 0.65; zero or negative pages reset to 1.3.
     */
    public void setTension(int pages) {
        if (pages > 0)
            tension = (1.3F / pages);
        else
            tension = 1.3F;
    }

    /**
     * Removes the overshoot by setting the tension to 0.
     */
    public void clearTension() {
        tension = 0.0f;
    }
    @Override
    public float getInterpolation(float input) {
        float x = input - 1.0f;
        // With x = input - 1, input 0 gives 0 and input 1 gives 1; zero tension leaves x³+1, an
        // ease-out without overshoot.
        return x * x * ((tension + 1.0f) * x + tension) + 1.0f;
    }
}
