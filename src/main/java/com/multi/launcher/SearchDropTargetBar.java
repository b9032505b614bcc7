/*
 * Shows a drag bar holding an info target and a delete target while something is dragged, and
 * moves the workspace view out of the way at the same time. A resource flag picks the transition:
 * either the bar slides down from above while the workspace slides up by the bar's height, or the
 * bar fades in while the workspace fades out. onFinishInflate builds the bar animator and must run
 * before setup, which registers the targets with the DragController and builds the workspace
 * animator through setLauncher. Drag start plays both animators forward and drag end reverses
 * them, with barVisible and skipNextDragEnd deciding which parts run.
 */
package com.multi.launcher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

public class SearchDropTargetBar extends FrameLayout implements DropTargetListener {
    /**
     * A single interpolator instance shared by both animators.
     */
    private static final AccelerateInterpolator INTERPOLATOR = new AccelerateInterpolator();
    private ObjectAnimator contentAnimator;
    private ObjectAnimator dragBarAnimator;
    /**
     * True after showContent and false after hideContent; it decides whether onDragStart and
     * onDragEnd animate the workspace.
     */
    private boolean barVisible;
    private boolean skipNextDragEnd = false;
    private View launcherView;
    private int barHeight;
    /**
     * Workspace background held by updateBackground while it is removed.
     */
    private Drawable savedBackground;
    private View dragBar;
    private boolean useDownTransition;
    private ButtonDropTarget deleteTarget;
    private ButtonDropTarget infoTarget;

    public SearchDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void setup(Launcher launcher, DragController dragController) {
        // This bar and both targets listen for drags, the two targets also handle drops, and the
        // delete target is registered on its own as well.
        dragController.addDropListener(this);
        dragController.addDropListener(this.infoTarget);
        dragController.addDropListener(this.deleteTarget);
        dragController.addDropHandler(this.infoTarget);
        dragController.addDropHandler(this.deleteTarget);
        dragController.setDeleteTarget(this.deleteTarget);
        this.infoTarget.setLauncher(launcher);
        this.deleteTarget.setLauncher(launcher);
        setLauncher(launcher);
    }

    public final void setLauncher(Launcher launcher) {
        this.launcherView = launcher.getWorkspaceView();
        if (this.useDownTransition) {
            // The workspace goes from 0 to minus barHeight, the same distance the bar travels from
            // minus barHeight to 0, so the two move together.
            this.contentAnimator = AnimatorHelper.ofFloat(this.launcherView, "translationY", 0.0f, -this.barHeight);
        } else {
            this.contentAnimator = AnimatorHelper.ofFloat(this.launcherView, "alpha", 1.0f, 0.0f);
        }
        setupAnimator(this.contentAnimator, this.launcherView);
    }

    private void setupAnimator(ObjectAnimator animator, View layerView) {
        animator.setInterpolator(INTERPOLATOR);
        // Matches the 200 ms reported by getAnimationDuration.
        animator.setDuration(200);
        animator.addListener(new DropTargetAnimListener(this, layerView));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.dragBar = findViewById(R.id.drag_target_bar);
        this.infoTarget = (ButtonDropTarget) this.dragBar.findViewById(R.id.info_target_text);
        this.deleteTarget = (ButtonDropTarget) this.dragBar.findViewById(R.id.delete_target_text);
        this.infoTarget.setDropTargetListener(this);
        this.deleteTarget.setDropTargetListener(this);
        // barHeight is read only when the down transition is on, and setLauncher depends on both
        // values, so inflation has to happen first.
        this.useDownTransition = getResources().getBoolean(R.bool.config_useDropTargetDownTransition);
        if (this.useDownTransition) {
            this.barHeight = LauncherAppState.getInstance().getHolder().getProfile().dragBarHeight;
            this.dragBar.setTranslationY(-this.barHeight);
            this.dragBarAnimator = AnimatorHelper.ofFloat(this.dragBar, "translationY", -this.barHeight, 0.0f);
        } else {
            this.dragBar.setAlpha(0.0f);
            this.dragBarAnimator = AnimatorHelper.ofFloat(this.dragBar, "alpha", 0.0f, 1.0f);
        }
        setupAnimator(this.dragBarAnimator, this.dragBar);
    }

    public final void hideDragBar() {
        // Each start or reverse in this class first puts the animated view on a hardware layer.
        this.dragBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.dragBarAnimator.reverse();
        this.launcherView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.contentAnimator.reverse();
    }

    public final void hideContent(boolean immediate) {
        // Acts when the content is marked visible, or when its animator is running and immediate
        // is false. With immediate true the workspace animator plays in reverse; otherwise it is
        // cancelled and the workspace snaps to its shown state, translation 0 or alpha 1.
        boolean animate = this.contentAnimator.isRunning() && !immediate;
        if (this.barVisible || animate) {
            if (immediate) {
                this.launcherView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                this.contentAnimator.reverse();
            } else {
                this.contentAnimator.cancel();
                if (this.useDownTransition) {
                    this.launcherView.setTranslationY(0.0f);
                } else {
                    this.launcherView.setAlpha(1.0f);
                }
            }
            this.barVisible = false;
        }
    }

    public final void showContent(boolean immediate) {
        boolean animate = this.contentAnimator.isRunning() && !immediate;
        // With immediate true and the content already marked visible, nothing happens; otherwise
        // immediate true plays the animator forward, and false cancels it and snaps the workspace
        // to its hidden state.
        if (this.barVisible && !animate) {
            return;
        }
        if (immediate) {
            this.launcherView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            this.contentAnimator.start();
        } else {
            this.contentAnimator.cancel();
            if (this.useDownTransition) {
                this.launcherView.setTranslationY(-this.barHeight);
            } else {
                this.launcherView.setAlpha(0.0f);
            }
        }
        this.barVisible = true;
    }

    public static int getAnimationDuration() {
        return 200;
    }

    @Override
    public final void onDragStart(DragSource source, Object info) {
        this.dragBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.dragBarAnimator.start();
        // The workspace animation is skipped only when the content is marked visible and already
        // fully transparent; in the slide mode alpha stays at 1, so the animator starts anyway.
        if (!(this.barVisible && this.launcherView.getAlpha() <= 0.0f)) {
            this.launcherView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            this.contentAnimator.start();
        }
    }

    public final void skipNextDragEnd() {
        this.skipNextDragEnd = true;
    }

    @Override
    public final void onDragEnd() {
        // The flag is one-shot: one drag end is ignored entirely, leaving the bar shown, and the
        // next one runs normally.
        if (this.skipNextDragEnd) {
            this.skipNextDragEnd = false;
            return;
        }
        this.dragBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.dragBarAnimator.reverse();
        // Content marked hidden stays hidden.
        if (!this.barVisible) {
            this.launcherView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            this.contentAnimator.reverse();
        }
    }

    public final void updateBackground(boolean isStatic, boolean overscrolled) {
        if (this.launcherView != null) {
            Drawable workspaceBg = this.launcherView.getBackground();
            // While the workspace moves (neither static nor overscrolled) its background is
            // stashed and removed; once it is static or overscrolled, the stashed background is
            // put back.
            if (workspaceBg != null && !isStatic && !overscrolled) {
                this.savedBackground = workspaceBg;
                this.launcherView.setBackgroundResource(0);
            } else if (this.savedBackground != null && (isStatic || overscrolled)) {
                // setBackground exists from API 16; older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.launcherView.setBackground(this.savedBackground);
                } else {
                    this.launcherView.setBackgroundDrawable(this.savedBackground);
                }
            }
        }
    }

    public final Rect getLauncherBounds() {
        // Null until setLauncher has run.
        if (this.launcherView == null) {
            return null;
        }
        int[] loc = new int[2];
        this.launcherView.getLocationOnScreen(loc);
        Rect r = new Rect();
        r.left = loc[0];
        r.top = loc[1];
        // Screen coordinates: a view at (0, 72) sized 1080 by 1700 gives left 0, top 72, right
        // 1080, bottom 1772.
        r.right = loc[0] + this.launcherView.getWidth();
        r.bottom = loc[1] + this.launcherView.getHeight();
        return r;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = getChildCount();
        for (int n = 0; n < count; n++) {
            boolean portrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // Before API 16 in portrait, the second child is pinned to the right edge by hand
            if (getChildAt(n) == this.launcherView && portrait && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ViewGroup parent = (ViewGroup) this.launcherView;
                View firstChild = parent.getChildAt(0);
                View secondChild = parent.getChildAt(1);
                // The workspace view's second child gets a 130 px strip ending at this bar's right
                // edge: with right 720 it spans 590 to 720, from top down by its measured height.
                secondChild.layout(right - 130, top, right, secondChild.getMeasuredHeight() + top);
                firstChild.getLayoutParams();
                secondChild.getLayoutParams();
            }
        }
    }

    public final View getDragBar() {
        return this.dragBar;
    }
}
