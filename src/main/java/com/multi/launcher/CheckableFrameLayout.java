/*
 * A FrameLayout that keeps a checked flag and adds the platform's checked state to its drawable
 * state, so a state-list background or foreground can draw checked and unchecked looks; toggle and
 * setChecked both go through one path that redraws only on a real change.
 */
package com.multi.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    boolean checked;

    public CheckableFrameLayout(Context context) {
        super(context);
    }
    
    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean check) {
        // Skipping an unchanged value avoids a needless drawable-state rebuild and redraw.
        if (check != checked) {
            checked = check;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
    
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to add state_checked without
        // overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
