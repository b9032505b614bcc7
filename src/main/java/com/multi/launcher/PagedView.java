/*
 * Lays children side by side, one view width apart, and pages between them through scrollX. A drag
 * moves scrollX directly, with up to a third of a width of overscroll at either end. On release a
 * target page is chosen, and settle animates to it with the Scroller. computeScroll advances that
 * animation each frame and, once it ends, commits nextPage to currentPage. Every scroll change
 * reruns applyTransition, which turns each page's offset into a progress from -1 to 1. touchState
 * is 0 at rest and 1 while dragging; onInterceptTouchEvent and handlePagedTouch share it with the
 * down position, pointer id and velocity tracker.
 */
package com.multi.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pages, one screen wide each, paged by touch. A settle runs on a Scroller driven by
 * OvershootTensionInterpolator (tension for the pages moved; none after a fling). While scrolling
 * the transition effect the owner names is applied to the pages, and each page's
 * ScrollProgressCallback, if any, is told its progress.
 */
public abstract class PagedView extends ViewGroup {
    /**
     * Duration in milliseconds of every snap and fling settle.
     */
    private static final int SNAP_DURATION = 550;
    /**
     * Pixels per second, as measured after computeCurrentVelocity(1000).
     */
    private static final int MIN_FLING_VELOCITY = 500;
    protected int currentPage;
    /**
     * -1 when no settle is pending; otherwise the page computeScroll commits when the animation
     * ends.
     */
    protected int nextPage = -1;
    /**
     * 0 at rest and 1 while dragging pages; onLayout, interception and touch handling all read it.
     */
    protected int touchState;
    protected float downX;
    protected float downY;
    protected int touchSlop;
    /**
     * -1 when no gesture is being tracked; MOVE events without a tracked pointer are ignored.
     */
    protected int activePointerId = -1;
    protected boolean longPressPending;
    private float lastX;
    private final Scroller scroller;
    private final OvershootTensionInterpolator interpolator = new OvershootTensionInterpolator();
    private VelocityTracker velocityTracker;

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, interpolator);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHapticFeedbackEnabled(false);
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Builds the pages; subclasses that fill pages lazily override it with updatePage. */
    public void populatePages() {
    }

    public void updatePage(int page, boolean animate) {
    }

    /** Rebuilds the pages with the given padding around each. */
    public void layoutPages(int padding) {
        // populatePages runs first, so the padding lands on the new children. currentPage is then
        // clamped: with 3 pages left and currentPage 4 it becomes 2, and with no pages it becomes
        // 0.
        populatePages();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPadding(padding, padding, padding, padding);
        }
        if (currentPage >= getChildCount()) {
            currentPage = Math.max(0, getChildCount() - 1);
        }
        requestLayout();
    }

    /** Fills every page again and lays them out. */
    public void refreshLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            updatePage(i, false);
        }
        requestLayout();
        invalidate();
    }

    /** The transition effect value (of R.array.transition_effect_values) used while scrolling. */
    protected String getTransitionEffect() {
        return "none";
    }

    /** The page's progress callback, if it has one. */
    protected ScrollProgressCallback getScrollProgressCallback(int page) {
        return null;
    }

    /** Called when a drag pulls past the first page to the right. */
    protected void onOverscrollLeft() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each page is measured exactly to this view's size less its padding.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: at width 1080, page 2 starts at 2160 plus the left padding; pages are one
            // full width apart whatever the padding.
            int left = i * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // scrollX is snapped to the current page only when no settle runs and no drag is in
        // progress, so a layout pass mid-gesture does not jump the pages.
        if (scroller.isFinished() && touchState != 1) {
            scrollTo(currentPage * width, 0);
        }
    }

    public void snapToPage(int page) {
        // Clamped to a valid page; with no children the min gives -1 and the max lifts it to 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        // Tension grows with the number of pages crossed: 0 for a snap back, 2 for a jump of two
        // pages.
        interpolator.setTension(Math.abs(page - currentPage));
        settle(page, SNAP_DURATION);
    }

    private void settle(int page, int duration) {
        nextPage = page;
        // Example: width 1080, scrollX 1300 and target page 1 give dx = 1080 - 1300 = -220.
        int dx = page * getWidth() - getScrollX();
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, dx, 0, duration);
        invalidate();
        if (dx == 0) {
            computeScroll();
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, the view moves and redraws, so this method is called again on
        // the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        } else if (nextPage != -1) {
            // After the animation the target is committed, clamped in case pages were removed
            // meanwhile, and scrollX is set exactly to it.
            currentPage = Math.max(0, Math.min(nextPage, getChildCount() - 1));
            nextPage = -1;
            scrollTo(currentPage * getWidth(), 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        applyTransition();
    }

    /**
     * Applies the transition effect by its position in R.array.transition_effect_values: 0 none
     * (pages flat), 1 a cube turn, 2 a zoom, 3 a rotation about the page's bottom.
     */
    private void applyTransition() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        String[] values = getResources().getStringArray(R.array.transition_effect_values);
        // indexOf gives -1 for a value not in the array; that matches no effect, so pages stay
        // flat as with 0.
        int effect = java.util.Arrays.asList(values).indexOf(getTransitionEffect());
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Progress is 0 when the page fills the view, positive as it moves off to the left and
            // negative as it moves off to the right, clamped at ±1. Example: width 1000 and
            // scrollX 1250 give page 1 a progress of 0.25 and page 2 -0.75.
            float progress = Math.max(-1f, Math.min(1f, (getScrollX() - i * width) / (float) width));
            ScrollProgressCallback callback = getScrollProgressCallback(i);
            if (callback != null) {
                // Positive progress goes in the first value and negative progress in the second;
                // the other value gets 0.
                callback.applyAlpha(Math.max(0f, progress), Math.max(0f, -progress));
            }
            // Pages at rest or fully off screen get no rotation or scale, so they return to flat.
            boolean moving = progress != 0f && progress != 1f && progress != -1f;
            page.setRotationY(effect == 1 && moving ? -90f * progress : 0f);
            float scale = effect == 2 && moving ? 1f - 0.3f * Math.abs(progress) : 1f;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setPivotX(width / 2f);
            // The pivot is at the page bottom for effect 3 and at the centre otherwise. It is set
            // every time, so switching effects leaves no old pivot behind.
            page.setPivotY(effect == 3 ? page.getHeight() : page.getHeight() / 2f);
            page.setRotation(effect == 3 && moving ? -20f * progress : 0f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // A DOWN during a settle is taken at once as a drag, so pages can be caught
                // mid-animation.
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState != 1 && activePointerId != -1) {
                    int index = ev.findPointerIndex(activePointerId);
                    // Only horizontal movement beyond the touch slop takes the gesture; vertical
                    // movement leaves it to the child.
                    if (index >= 0 && Math.abs(ev.getX(index) - downX) > touchSlop) {
                        touchState = 1;
                        lastX = ev.getX(index);
                        // Once dragging starts, the page under the finger must not also fire a
                        // long press.
                        cancelChildLongPress();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                activePointerId = -1;
                break;
        }
        // Every event is tracked, including those the children keep, so a gesture taken over
        // mid-way already has velocity history.
        trackVelocity(ev);
        return touchState == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handlePagedTouch(ev);
        // Always consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastX = downX;
        // Only the first pointer is tracked; later pointers do not take over the drag.
        activePointerId = ev.getPointerId(0);
        longPressPending = true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void cancelChildLongPress() {
        longPressPending = false;
        View page = getPageAt(currentPage);
        if (page != null) {
            page.cancelLongPress();
        }
    }

    /** The paging touch handling: drag the pages, then settle or fling to a page on release. */
    protected void handlePagedTouch(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch ends a running settle; nextPage stays set until computeScroll commits
                // it.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = activePointerId == -1 ? -1 : ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                // The same slop test as onInterceptTouchEvent, for gestures that reach this view
                // directly.
                if (touchState != 1 && Math.abs(x - downX) > touchSlop) {
                    touchState = 1;
                    lastX = x;
                    cancelChildLongPress();
                }
                if (touchState == 1) {
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    // Moving the finger left raises scrollX by the distance moved since the last
                    // event.
                    int target = (int) (getScrollX() + lastX - x);
                    // Example: width 900 and 3 pages allow scrollX from -300 to 2100, a third of a
                    // width past either end.
                    scrollTo(Math.max(-getWidth() / 3, Math.min(target, max + getWidth() / 3)), 0);
                    lastX = x;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (touchState == 1) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int width = Math.max(1, getWidth());
                    // Nearest page by position: scrollX 1400 at width 1000 rounds to 1. snapToPage
                    // clamps the result again.
                    int page = Math.round(getScrollX() / (float) width);
                    // Being more than a quarter width left of the first page counts as an
                    // overscroll to the left.
                    if (getScrollX() < -width / 4 && currentPage == 0) {
                        onOverscrollLeft();
                    }
                    // A fling needs both speed and a slop-sized move since DOWN. It goes one page
                    // from currentPage in the fling's direction, whatever the drag position, and
                    // clears the tension.
                    if (Math.abs(velocity) > MIN_FLING_VELOCITY && Math.abs(ev.getX() - downX) > touchSlop) {
                        page = velocity > 0 ? currentPage - 1 : currentPage + 1;
                        interpolator.clearTension();
                        settle(Math.max(0, Math.min(page, getChildCount() - 1)), SNAP_DURATION);
                    } else {
                        snapToPage(page);
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == 1) {
                    // A cancelled drag settles back on currentPage.
                    snapToPage(currentPage);
                }
                endTouch();
                break;
        }
    }

    private void endTouch() {
        touchState = 0;
        activePointerId = -1;
        longPressPending = false;
        // The tracker is recycled at the end of every gesture and obtained again on the next
        // event.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
