package com.multi.launcher;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

final class SlidingPanelDragCallback extends ViewDragHelper.Callback {
    final SlidingUpPanelLayout layout;

    private SlidingPanelDragCallback(SlidingUpPanelLayout slidinguppanellayout) {
        super();
        layout = slidinguppanellayout;
    }

    SlidingPanelDragCallback(SlidingUpPanelLayout slidinguppanellayout, byte byte0) {
        this(slidinguppanellayout);
    }

    public final int clampViewPositionVertical(View view, int i, int j) {
        int k;
        int l;
        if (layout.isSlidingUp) {
            k = layout.getSlidingTop();
            l = k + layout.slideRange;
        } else {
            l = layout.getPaddingTop();
            k = l - layout.slideRange;
        }
        return Math.min(Math.max(i, k), l);
    }

    public final int getViewVerticalDragRange(View view) {
        return layout.slideRange;
    }

    public final void onViewCaptured(View view, int i) {
        layout.prepareForDrag();
    }

    public final void onViewDragStateChanged(int i) {
        int j = (int) (layout.anchorPoint * layout.slideRange);
        if (layout.dragHelper.getViewDragState() == 0)
            if (layout.slideOffset == 0.0F) {
                if (layout.panelState != PanelState.EXPANDED) {
                    layout.updateObscuredView();
                    layout.dispatchPanelExpanded(layout.slideableView);
                    layout.panelState = PanelState.EXPANDED;
                }
            } else if (layout.slideOffset == (float) j / (float) layout.slideRange) {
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

    public final void onViewPositionChanged(View view, int i, int j, int k, int l) {
        SlidingUpPanelLayout.access$3400(layout, j);
        layout.invalidate();
    }

    public final void onViewReleased(View view, float f, float f1) {
        int i = layout.getSlidingTop();
        if (!layout.isSlidingUp)
            i -= layout.slideRange;
        if (layout.anchorPoint != 0.0F) {
            float f2;
            if (layout.isSlidingUp) {
                f2 = (float) (int) (layout.anchorPoint * (float) layout.slideRange) / (float) layout.slideRange;
            } else {
                int j = layout.panelHeight - (int) (layout.anchorPoint * (float) layout.slideRange);
                f2 = (float) (layout.panelHeight - j) / (float) layout.slideRange;
            }
            if (f1 > 0.0F || f1 == 0.0F && layout.slideOffset >= (f2 + 1.0F) / 2.0F)
                i += layout.slideRange;
            else if (f1 == 0.0F && layout.slideOffset < (f2 + 1.0F) / 2.0F && layout.slideOffset >= f2 / 2.0F)
                i = (int) ((float) i + layout.slideRange * layout.anchorPoint);
        } else if (f1 > 0.0F || f1 == 0.0F && layout.slideOffset > 0.5F)
            i += layout.slideRange;
        layout.dragHelper.settleCapturedViewAt(view.getLeft(), i);
        layout.invalidate();
    }

    public final boolean tryCaptureView(View view, int i) {
        if (!layout.dragLocked) {
            return ((SlidingUpPanelLayout.LayoutParams) view.getLayoutParams()).draggable;
        } else {
            return false;
        }
    }
}
