/*
 * Lays out two children and moves the second vertically by one value, slideOffset, which maps to
 * the panel's top as getSlidingTop() + slideOffset * slideRange. Drags reach ViewDragHelper
 * through the touch overrides. New tops come back through onPanelDragged, and smoothSlideTo starts
 * a settle that computeScroll advances each frame. After offset changes, updateObscuredView hides
 * or shows the home area. panelState, the only value saved across recreation, picks the offset on
 * the first layout.
 */
package com.multi.launcher;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The home area as first child, and the slide-up panel (dock on top, drawer below) as second.
 * Collapsed, only panelHeight of the panel shows at the bottom; dragging its top strip up moves it
 * through ViewDragHelper and SlidingPanelDragCallback. slideOffset 0 is expanded, 1 collapsed,
 * anchorPoint anchored (the drawer half up, the home pages still showing).
 */
public class SlidingUpPanelLayout extends ViewGroup {
    boolean isSlidingUp = true;
    /**
     * Pixels between the panel's expanded and collapsed tops, recomputed in every onMeasure.
     */
    int slideRange;
    float anchorPoint = 0.5f;
    int panelHeight;
    float slideOffset = 1f;
    PanelState panelState = PanelState.COLLAPSED;
    final ViewDragHelper dragHelper;
    boolean dragLocked;
    View slideableView;
    private View mainView;
    private Animation showAnimation;
    private boolean firstLayout = true;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new SlidingPanelDragCallback(this));
    }

    /**
     * Turns a panel top into slideOffset: with padding top 0 and slideRange 1000, a top of 250
     * gives 0.25. A zero range pins the offset to 0 instead of dividing by zero.
     */
    static void onPanelDragged(SlidingUpPanelLayout layout, int newTop) {
        layout.slideOffset = layout.slideRange == 0 ? 0f : (newTop - layout.getSlidingTop()) / (float) layout.slideRange;
        layout.updateObscuredView();
    }

    /**
     * Static setter for the animation showPanel checks; while it is non-null, showPanel does
     * nothing.
     */
    static void setShowAnimation(SlidingUpPanelLayout layout, Animation animation) {
        layout.showAnimation = animation;
    }

    int getSlidingTop() {
        return getPaddingTop();
    }

    void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    PanelState getPanelState() {
        return panelState;
    }

    /**
     * The home area may be INVISIBLE while the panel is expanded, so it is shown before any
     * movement that could uncover it.
     */
    void prepareForDrag() {
        mainView.setVisibility(View.VISIBLE);
    }

    /** The home area is hidden only while the panel covers it entirely. */
    void updateObscuredView() {
        if (mainView != null) {
            mainView.setVisibility(slideOffset == 0f ? View.INVISIBLE : View.VISIBLE);
        }
    }

    void dispatchPanelExpanded(View panel) {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    void dispatchPanelAnchored(View panel) {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    void dispatchPanelCollapsed(View panel) {
        updateObscuredView();
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /** Settles the panel expanded (true) or collapsed (false). */
    void smoothSlideTo(boolean expand) {
        // The target top is the sliding top when expanding, or the sliding top plus slideRange
        // when collapsing. smoothSlideViewTo returns false when no movement is needed, and then
        // nothing is invalidated.
        if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), getSlidingTop() + (expand ? 0 : slideRange))) {
            prepareForDrag();
            postInvalidateOnAnimation();
        }
    }

    /** Slides the panel in from the bottom. */
    void showPanel() {
        // Does nothing before inflation has found the panel, or while a show animation is still
        // set, so repeated calls do not restart it.
        if (slideableView == null || showAnimation != null) {
            return;
        }
        // The panel starts panelHeight pixels below its laid-out position and rises to it in 300
        // ms.
        showAnimation = new TranslateAnimation(0, 0, panelHeight, 0);
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new PanelAnimationListener(this, slideableView));
        slideableView.startAnimation(showAnimation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainView = getChildAt(0);
        slideableView = getChildAt(1);
        // Touches on the panel's empty parts stay on it, never reaching the home pages beneath.
        slideableView.setClickable(true);
    }

    @Override
    public void computeScroll() {
        // Each frame moves a settling panel one step; invalidating again keeps computeScroll
        // coming until the settle ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    /** Only a touch that starts on the panel's top strip (the dock) drags it. */
    private boolean isOnDragStrip(MotionEvent ev) {
        int top = slideableView.getTop();
        // The strip is half-open, starting at the panel's current top: with top 1720 and
        // panelHeight 200, y from 1720 up to but not including 1920 counts.
        return ev.getY() >= top && ev.getY() < top + panelHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Cancelling on a down outside the strip clears any state ViewDragHelper kept from an
        // earlier gesture. Returning false leaves the whole gesture to the children.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isOnDragStrip(ev)) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down outside the strip is refused, so this view gets no further events of that
        // gesture; every other event goes to the drag helper.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isOnDragStrip(ev)) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int inner = height - getPaddingTop() - getPaddingBottom();
        // The home area is short by panelHeight, so the collapsed dock never covers it, while the
        // panel gets the full inner height. At 1920 pixels with panelHeight 200, home is 1720
        // high, the panel 1920, and slideRange 1720.
        mainView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.max(0, inner - panelHeight), MeasureSpec.EXACTLY));
        slideableView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY));
        // Collapsed, the panel's top sits slideRange below the sliding top, which leaves exactly
        // panelHeight of it on screen.
        slideRange = Math.max(0, inner - panelHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (firstLayout) {
            // Only the first layout after creation or restore turns panelState into an offset;
            // later layouts keep whatever offset drags and settles have set. The anchored value is
            // first rounded down to a whole pixel of the range, so the laid-out top lands on that
            // pixel.
            slideOffset = panelState == PanelState.EXPANDED ? 0f : panelState == PanelState.ANCHORED ? (int) (anchorPoint * slideRange) / (float) slideRange : 1f;
            firstLayout = false;
        }
        mainView.layout(0, getPaddingTop(), r - l, getPaddingTop() + mainView.getMeasuredHeight());
        // Offset 1 puts the top slideRange below the padding, and offset 0 puts it at the padding
        // itself.
        int top = getSlidingTop() + (int) (slideOffset * slideRange);
        slideableView.layout(0, top, r - l, top + slideableView.getMeasuredHeight());
        updateObscuredView();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.panelState = panelState;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        panelState = saved.panelState;
        // Setting firstLayout makes the coming layout recompute slideOffset from the restored
        // state instead of keeping the old offset.
        firstLayout = true;
        requestLayout();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are replaced through generateLayoutParams(p), which keeps none
        // of their values.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(getContext(), null);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(getContext(), null);
    }

    /** draggable is true for the panel (the second child). */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        boolean draggable = true;

        public LayoutParams(Context c, AttributeSet attrs) {
            // Every child gets MATCH_PARENT in both directions; the attributes passed in are not
            // read.
            super(MATCH_PARENT, MATCH_PARENT);
        }
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SlidingPanelSavedStateCreator();
        PanelState panelState = PanelState.COLLAPSED;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // The state travels as the enum constant's name, so a saved name must still exist in
            // PanelState for valueOf to read it back.
            panelState = PanelState.valueOf(in.readString());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(panelState.name());
        }
    }
}
