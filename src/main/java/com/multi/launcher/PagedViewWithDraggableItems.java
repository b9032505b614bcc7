/*
 * Lets a long click or a steep vertical swipe on an item start a drag instead of paging.
 * handleTouch runs from both intercept and touch handling: a down resets the state, and moves test
 * the gesture against the slop and dragRatio once a child has reported itself through onTouch.
 * Once dragStarted is set, handlePagedTouch stops passing events to the pager until the next down
 * or detach.
 */
package com.multi.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnLongClickListener, View.OnTouchListener {
    private float dragRatio;
    private Launcher launcher;
    private View touchedView;
    private boolean dragStarted;
    private boolean touchTracking;

    public PagedViewWithDraggableItems(Context context) {
        this(context, null);
    }

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be a Launcher; any other context fails this cast.
        this.launcher = (Launcher) context;
    }

    /**
     * Returns true only for the first call in a gesture; later calls return false until resetState
     * clears dragStarted.
     */
    protected boolean beginDrag(View v) {
        boolean wasStarted = this.dragStarted;
        this.dragStarted = true;
        return !wasStarted;
    }

    private void resetState() {
        this.dragStarted = false;
        this.touchedView = null;
        this.touchTracking = false;
    }

    private void handleTouch(MotionEvent event) {
        // The pointer index is masked off, so DOWN and MOVE match for any pointer.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                resetState();
                this.touchTracking = true;
                return;
            case MotionEvent.ACTION_MOVE:
                if (this.touchState != 1 && !this.dragStarted && this.touchTracking) {
                    checkDragStart(event);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Records which child the gesture began on and returns false so the child still handles
        // the event itself.
        this.touchedView = v;
        this.touchTracking = true;
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // No drag while not in touch mode, while a page change is pending (nextPage is not -1),
        // while the launcher is not interactive, while another drag runs, or while the workspace
        // is not showing.
        if (!v.isInTouchMode() || this.nextPage != -1 || !this.launcher.isInteractive() || this.launcher.getDragController().isDragging() || !this.launcher.isWorkspaceShowing()) {
            return false;
        }
        return beginDrag(v);
    }

    @Override
    protected final void handlePagedTouch(MotionEvent event) {
        if (!this.dragStarted) {
            super.handlePagedTouch(event);
        }
    }

    protected void checkDragStart(MotionEvent ev) {
        boolean pastSlop;
        int curPointerIndex = ev.findPointerIndex(this.activePointerId);
        float x = ev.getX(curPointerIndex);
        float y = ev.getY(curPointerIndex);
        int xDiff = (int) Math.abs(x - this.downX);
        int yDiff = (int) Math.abs(y - this.downY);
        // Only the vertical distance is compared with the slop.
        if (yDiff > this.touchSlop) {
            pastSlop = true;
        } else {
            pastSlop = false;
        }
        // Float division: downY 100, y 140 and a 10 px sideways move give 40 / 10 = 4, steep
        // whenever dragRatio is below 4. An xDiff of 0 gives infinity, so a purely vertical move
        // past the slop always counts; dragRatio stays 0 until setDragRatio is called.
        boolean steep = ((float) yDiff) / xDiff > this.dragRatio;
        if (steep && pastSlop && this.touchedView != null) {
            beginDrag(this.touchedView);
            // Cancels the current page's long press so the same touch does not also fire
            // onLongClick.
            if (this.longPressPending) {
                this.longPressPending = false;
                View currentView = getPageAt(this.currentPage);
                if (currentView != null) {
                    currentView.cancelLongPress();
                }
            }
        }
    }

    public final void setDragRatio(float ratio) {
        this.dragRatio = ratio;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears any drag left in progress so a reattached view starts fresh.
        resetState();
        super.onDetachedFromWindow();
    }
}
