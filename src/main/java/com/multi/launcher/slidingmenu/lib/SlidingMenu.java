/*
 * Everything visible follows one integer, offset, through setOffset: the content is translated
 * right by offset, and the menu by (offset - menu width) * behindScrollScale. Touch handling
 * decides on ACTION_DOWN whether a gesture may drag, turns it into a drag past the touch slop, and
 * follows the finger. showMenu, showContent and a finished drag all settle through a 250 ms
 * ValueAnimator. menuShowing holds the state being settled toward and is set before the animation
 * starts.
 */
package com.multi.launcher.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A content view laid above a menu view. A sideways drag slides the content right to show the
 * menu, which leaves behindOffset pixels of content visible; the menu follows at behindScrollScale
 * of the content's movement and is darkened by fadeDegree while it is not fully open.
 */
public class SlidingMenu extends ViewGroup implements ValueAnimator.AnimatorUpdateListener
{
    private final FrameLayout above;
    private final FrameLayout behind;
    private final Paint fadePaint = new Paint();
    private final int touchSlop;
    private Drawable shadow;
    private int shadowWidth;
    private int behindOffset;
    /** 0 = a drag starts only within touchModeMargin of the left edge, 1 = anywhere, 2 = never. */
    private int touchModeAbove;
    private int touchModeMargin;
    private float behindScrollScale = 0.33F;
    private float fadeDegree;
    private OnOpenedListener openListener;
    private ValueAnimator animator;
    /** The content's left edge: 0 closed, behind width open. */
    private int offset;
    /**
     * The target state, set when a settle begins rather than when it ends.
     */
    private boolean menuShowing;
    /**
     * True while the current gesture started where a drag is allowed.
     */
    private boolean tracking;
    /**
     * True once the gesture has moved past the slop, mostly sideways.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * The offset at the moment the drag began; finger movement is added to it.
     */
    private int startOffset;

    public SlidingMenu(Context context)
    {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        // The menu is added first, so it is drawn beneath the content.
        addView(behind);
        addView(above);
        behind.setVisibility(INVISIBLE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContent(View view)
    {
        above.removeAllViews();
        above.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    public void setMenu(View view)
    {
        behind.removeAllViews();
        behind.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    public void setShadowWidthRes(int shadowWidthRes)
    {
        shadowWidth = getResources().getDimensionPixelSize(shadowWidthRes);
        invalidate();
    }

    public void setShadowDrawable(int shadowDrawableRes)
    {
        shadow = getResources().getDrawable(shadowDrawableRes);
        invalidate();
    }

    /** how much content stays visible when the menu is open */
    public void setBehindOffsetRes(int behindOffsetRes)
    {
        behindOffset = getResources().getDimensionPixelSize(behindOffsetRes);
        // behindOffset sets the menu's measured width, hence requestLayout rather than invalidate.
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode)
    {
        touchModeAbove = touchMode;
    }

    public void setTouchModeMargin(int marginPx)
    {
        touchModeMargin = marginPx;
    }

    public void setBehindScrollScale(float scale)
    {
        behindScrollScale = scale;
        // Reapplies the current offset so the menu moves to the new scale at once.
        setOffset(offset);
    }

    public void setFadeDegree(float degree)
    {
        fadeDegree = degree;
        invalidate();
    }

    public void setOnOpenedListener(OnOpenedListener listener)
    {
        openListener = listener;
    }

    public boolean isMenuShowing()
    {
        return menuShowing;
    }

    public void showMenu()
    {
        settle(true);
    }

    public void showContent()
    {
        settle(false);
    }

    /**
     * The menu's laid-out width, which is 0 before the first layout; drawChild skips the fade in
     * that case.
     */
    private int behindWidth()
    {
        return behind.getWidth();
    }

    private void setOffset(int newOffset)
    {
        offset = newOffset;
        above.setTranslationX(newOffset);
        // The menu starts shifted left and reaches 0 when fully open: with an 800-pixel menu and
        // scale 0.33, offset 0 puts it at -264, offset 400 at -132 and offset 800 at 0.
        behind.setTranslationX((newOffset - behindWidth()) * behindScrollScale);
        // Hidden while fully closed, so it is not drawn under the content.
        behind.setVisibility(newOffset > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    private void settle(boolean open)
    {
        // menuShowing changes at once, so isMenuShowing reports the target even mid-animation.
        menuShowing = open;
        // Cancelling a running settle before starting the next keeps two animators from writing
        // offset.
        if(animator != null)
            animator.cancel();
        // Starts from the current offset, so a settle after a partial drag travels only the
        // remaining distance.
        animator = ValueAnimator.ofInt(offset, open ? behindWidth() : 0);
        animator.setDuration(250L);
        animator.addUpdateListener(this);
        animator.start();
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        setOffset((Integer)valueanimator.getAnimatedValue());
        // onOpened runs on the final frame of an opening settle; a closing settle never calls it.
        if(valueanimator.getAnimatedFraction() >= 1.0F && menuShowing && openListener != null)
            openListener.onOpened();
    }

    protected void onMeasure(int widthSpec, int heightSpec)
    {
        int width = getDefaultSize(0, widthSpec);
        int height = getDefaultSize(0, heightSpec);
        setMeasuredDimension(width, height);
        int heightExactly = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The menu is the full width minus behindOffset, and that width is the open offset: at
        // 1080 wide with behindOffset 200, the menu is 880 wide and 200 pixels of content stay
        // visible.
        behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightExactly);
        above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightExactly);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        behind.layout(0, 0, behind.getMeasuredWidth(), b - t);
        above.layout(0, 0, r - l, b - t);
        // Outside an animation, layout snaps offset to the open or closed position, so a new menu
        // width after a size change takes effect.
        if(animator == null || !animator.isRunning())
            setOffset(menuShowing ? behindWidth() : 0);
    }

    private boolean canStartDrag(float x)
    {
        // With the menu open, any touch on the content part, at or right of offset, may drag or
        // close.
        if(menuShowing)
            return x >= offset;
        return touchModeAbove == 1 || (touchModeAbove == 0 && x <= touchModeMargin);
    }

    private boolean startDrag(MotionEvent motionevent)
    {
        float dx = motionevent.getX() - downX;
        // A drag needs sideways movement beyond the slop that also exceeds the vertical movement:
        // with slop 16, dx 20 and dy 5 starts one, but dx 20 and dy 30 does not.
        if(Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(motionevent.getY() - downY))
        {
            dragging = true;
            // A drag takes over from any running settle.
            if(animator != null)
                animator.cancel();
            // Follow the finger from the current position, without a jump by the slop.
            downX = motionevent.getX();
            startOffset = offset;
        }
        return dragging;
    }

    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        int action = motionevent.getActionMasked();
        if(action == MotionEvent.ACTION_DOWN)
        {
            downX = motionevent.getX();
            downY = motionevent.getY();
            dragging = false;
            tracking = canStartDrag(downX);
            // A touch on the content beside an open menu is ours: a tap closes, a drag slides.
            return menuShowing && tracking;
        }
        // Moves are taken over only once startDrag confirms a drag, so children keep taps and
        // vertical scrolls.
        return action == MotionEvent.ACTION_MOVE && tracking && startDrag(motionevent);
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        switch(motionevent.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            // Repeats the down bookkeeping for a down that reaches this view directly. Returning
            // tracking refuses the rest of a gesture that may not drag.
            onInterceptTouchEvent(motionevent);
            return tracking;

        case MotionEvent.ACTION_MOVE:
            // The offset follows the finger from startOffset, clamped between 0 and the menu
            // width: starting closed with downX 100, a move to x 350 gives 250.
            if(tracking && (dragging || startDrag(motionevent)))
                setOffset(Math.max(0, Math.min(behindWidth(), startOffset + (int)(motionevent.getX() - downX))));
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A drag settles the way it went; a tap on the content beside an open menu closes it.
            if(dragging)
                settle(offset == startOffset ? menuShowing : offset > startOffset);
            else if(tracking && menuShowing && motionevent.getActionMasked() == MotionEvent.ACTION_UP)
                showContent();
            // Both flags reset on every up or cancel, so the next gesture starts fresh.
            tracking = false;
            dragging = false;
            break;
        }
        return true;
    }

    protected boolean drawChild(Canvas canvas, View child, long drawingTime)
    {
        if(child != behind)
        {
            boolean more = super.drawChild(canvas, child, drawingTime);
            // The shadow is drawn just left of the content's edge, shadowWidth wide, and only
            // while the content is moved.
            if(shadow != null && offset > 0)
            {
                shadow.setBounds(offset - shadowWidth, 0, offset, getHeight());
                shadow.draw(canvas);
            }
            return more;
        }
        // The menu shows only left of the content, darkened while it is not fully open.
        canvas.save();
        canvas.clipRect(0, 0, offset, getHeight());
        boolean more = super.drawChild(canvas, child, drawingTime);
        // The darkness falls as the menu opens: fadeDegree 0.5 with offset 400 of 800 gives alpha
        // 63, and a fully open menu gives 0.
        int alpha = behindWidth() > 0 ? (int)(255 * fadeDegree * (1.0F - offset / (float)behindWidth())) : 0;
        if(alpha > 0)
        {
            fadePaint.setColor(Color.argb(alpha, 0, 0, 0));
            canvas.drawRect(0, 0, offset, getHeight(), fadePaint);
        }
        // restore undoes the clip, so later children draw over the whole view.
        canvas.restore();
        return more;
    }
}
