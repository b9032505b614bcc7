package com.multi.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * The launcher's root: takes the touches while a drag runs and hands the window insets to
 * children that are InsetsListeners.
 */
public class DragLayer extends FrameLayout {
    private DragController dragController;
    float lastTouchX;
    float lastTouchY;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(DragController controller) {
        dragController = controller;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The event that is intercepted reaches no onTouchEvent: it is fed to the drag here.
        if (dragController != null && dragController.isDragging()) {
            dragController.onTouchEvent(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController != null && dragController.isDragging()) {
            dragController.onTouchEvent(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** The view's bounds in this layer's coordinates. */
    Rect getDescendantRectRelativeToSelf(View descendant) {
        int[] self = new int[2];
        int[] loc = new int[2];
        getLocationInWindow(self);
        descendant.getLocationInWindow(loc);
        int left = loc[0] - self[0];
        int top = loc[1] - self[1];
        return new Rect(left, top, left + descendant.getWidth(), top + descendant.getHeight());
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Rect rect = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof InsetsListener) {
                ((InsetsListener) getChildAt(i)).onInsetsChanged(rect);
            }
        }
        return super.onApplyWindowInsets(insets);
    }
}
