/*
 * A FrameLayout that registers as an InsetsListener but ignores inset changes, since
 * onInsetsChanged has an empty body and the layout keeps its own padding.
 */
package com.multi.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimView extends FrameLayout implements InsetsListener {
    public ScrimView(Context context) {
        this(context, null);
    }

    public ScrimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onInsetsChanged(Rect insets) {
    }
}
