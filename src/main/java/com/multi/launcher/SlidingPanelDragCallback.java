/*
 * ViewDragHelper callback that drives a SlidingUpPanelLayout's draggable child. It decides which
 * views may be captured, clamps vertical movement to the slide range, and passes each new top to
 * the layout. On release it picks a target top for the helper to settle at. Once dragging goes
 * idle, it maps the final slideOffset to a PanelState and fires the matching dispatch only when
 * the state changes. It reads and writes the layout's fields directly.
 */
package com.multi.launcher;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

final class SlidingPanelDragCallback extends ViewDragHelper.Callback {
    final SlidingUpPanelLayout layout;

    SlidingPanelDragCallback(SlidingUpPanelLayout slidinguppanellayout) {
        super();
        layout = slidinguppanellayout;
    }

    public final int clampViewPositionVertical(View view, int top, int dy) {
        int minTop;
        int maxTop;
        // When sliding up, the top may run from getSlidingTop() to that plus slideRange; otherwise
        // it runs from slideRange above the top padding to the padding. For example, sliding top
        // 100 and range 400 clamp a top of 600 to 500.
        if (layout.isSlidingUp) {
            minTop = layout.getSlidingTop();
            maxTop = minTop + layout.slideRange;
        } else {
            maxTop = layout.getPaddingTop();
            minTop = maxTop - layout.slideRange;
        }
        return Math.min(Math.max(top, minTop), maxTop);
    }

    public final int getViewVerticalDragRange(View view) {
        return layout.slideRange;
    }

    public final void onViewCaptured(View view, int activePointerId) {
        layout.prepareForDrag();
    }

    public final void onViewDragStateChanged(int state) {
        // The anchor distance is truncated to whole pixels, as in onViewReleased. For example, 0.3
        // × 333 gives 99, so the anchored offset is 99/333.
        int anchoredTop = (int) (layout.anchorPoint * layout.slideRange);
        // State 0 is ViewDragHelper's idle state, so nothing happens until a release or settle
        // finishes.
        if (layout.dragHelper.getViewDragState() == 0)
            if (layout.slideOffset == 0.0F) {
                if (layout.panelState != PanelState.EXPANDED) {
                    layout.updateObscuredView();
                    layout.dispatchPanelExpanded(layout.slideableView);
                    layout.panelState = PanelState.EXPANDED;
                }
            } else if (layout.slideOffset == (float) anchoredTop / layout.slideRange) {
                if (layout.panelState != PanelState.ANCHORED) {
                    layout.updateObscuredView();
                    layout.dispatchPanelAnchored(layout.slideableView);
                    layout.panelState = PanelState.ANCHORED;
                }
            } else if (layout.panelState != PanelState.COLLAPSED) {
                layout.dispatchPanelCollapsed(layout.slideableView);
                layout.panelState = PanelState.COLLAPSED;
            }
    }

    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        SlidingUpPanelLayout.onPanelDragged(layout, top);
        layout.invalidate();
    }

    public final void onViewReleased(View view, float xvel, float yvel) {
        int top = layout.getSlidingTop();
        if (!layout.isSlidingUp)
            top -= layout.slideRange;
        // Both branches give the same anchor offset, since panelHeight minus (panelHeight − k) is
        // k. With anchor 0.5 and range 400 it is 0.5, so the thresholds are 0.75 and 0.25. A
        // release at rest with offset 0.6 moves the top by 200; a positive yvel moves it by the
        // full range; a negative yvel keeps the base top.
        if (layout.anchorPoint != 0.0F) {
            float anchorOffset;
            if (layout.isSlidingUp) {
                anchorOffset = (float) (int) (layout.anchorPoint * layout.slideRange) / layout.slideRange;
            } else {
                int anchoredTop = layout.panelHeight - (int) (layout.anchorPoint * layout.slideRange);
                anchorOffset = (float) (layout.panelHeight - anchoredTop) / layout.slideRange;
            }
            if (yvel > 0.0F || yvel == 0.0F && layout.slideOffset >= (anchorOffset + 1.0F) / 2.0F)
                top += layout.slideRange;
            else if (yvel == 0.0F && layout.slideOffset < (anchorOffset + 1.0F) / 2.0F && layout.slideOffset >= anchorOffset / 2.0F)
                top = (int) (top + layout.slideRange * layout.anchorPoint);
        } else if (yvel > 0.0F || yvel == 0.0F && layout.slideOffset > 0.5F)
            top += layout.slideRange;
        // Only the vertical target changes, and invalidate schedules a redraw for the settle.
        layout.dragHelper.settleCapturedViewAt(view.getLeft(), top);
        layout.invalidate();
    }

    /**
     * Capture is refused while dragLocked; otherwise the child's draggable layout flag decides.
     */
    public final boolean tryCaptureView(View view, int pointerId) {
        if (!layout.dragLocked) {
            return ((SlidingUpPanelLayout.LayoutParams) view.getLayoutParams()).draggable;
        } else {
            return false;
        }
    }
}
