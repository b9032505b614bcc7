/*
 * refreshPages rebuilds every page from the model's homeItems, making item views through
 * launcher.createItemView with this workspace passed in. onClick and onLongClick act on views
 * whose tag is an AppInfo: a tap starts the item, and a long press hands the view to the
 * launcher's drag controller and hides it until onDropCompleted. Scrolling also moves the
 * wallpaper offset when the launcher enables it.
 */
package com.multi.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The home pages: CellLayouts holding the desktop items (container -100) of the current screen
 * type. A tap launches an item, a long press drags it.
 */
public class Workspace extends PagedView implements DragSource, View.OnClickListener, View.OnLongClickListener {
    static final int MIN_PAGES = 3;
    private final Launcher launcher;
    private View draggedView;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        launcher = (Launcher) context;
    }

    /** Rebuilds the pages from the model with the live profile's grid. */
    public void refreshPages() {
        ArrayList<AppInfo> items = launcher.getModel().homeItems;
        // There are at least MIN_PAGES pages, or enough to reach the highest screen used: items on
        // screens 0 and 4 give 5 pages.
        int pages = MIN_PAGES;
        for (AppInfo item : items) {
            if (item.container == -100) {
                pages = Math.max(pages, item.screen + 1);
            }
        }
        removeAllViews();
        for (int i = 0; i < pages; i++) {
            addView(new CellLayout(getContext()));
        }
        for (AppInfo item : items) {
            if (item.container == -100) {
                CellLayout page = (CellLayout) getPageAt(item.screen);
                View view = launcher.createItemView(item, this);
                // An item whose cells are already taken, or that gets no view, is left off the
                // page without error.
                if (view != null && page.isRegionFree(item.cellX, item.cellY, item.spanX, item.spanY, null)) {
                    page.addViewToCell(view, item.cellX, item.cellY, item.spanX, item.spanY);
                }
            }
        }
        // Keeps the current page in range when the page count shrank.
        currentPage = Math.min(currentPage, pages - 1);
        requestLayout();
    }

    CellLayout getCurrentLayout() {
        return (CellLayout) getPageAt(currentPage);
    }

    @Override
    protected String getTransitionEffect() {
        return launcher.getDesktopTransitionEffect();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (launcher.isScrollingWallpaperEnabled() && getChildCount() > 1 && getWidth() > 0) {
            // The offset is the scroll position over the total scroll width: with 3 pages 1080
            // wide, scrollX 1080 gives 0.5. Clamping to 0..1 absorbs overscroll.
            float offset = Math.max(0f, Math.min(1f, l / (float) ((getChildCount() - 1) * getWidth())));
            WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(), offset, 0f);
        }
    }

    @Override
    protected void onOverscrollLeft() {
        launcher.onSearchScreenLeft();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof AppInfo) {
            launcher.startItem((AppInfo) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A drag starts only while the launcher takes input, shows the workspace and is not
        // already dragging; returning false leaves the long press unhandled.
        if (!launcher.isInteractive() || !launcher.isWorkspaceShowing() || launcher.getDragController().isDragging()) {
            return false;
        }
        launcher.getDragController().startDrag(v, (AppInfo) v.getTag(), this);
        draggedView = v;
        // INVISIBLE rather than GONE, so the view keeps its cells during the drag.
        v.setVisibility(View.INVISIBLE);
        return true;
    }

    /** Shows the dragged item again where the drop left it, unless the drop removed it. */
    @Override
    public void onDropCompleted(View target, Object info, boolean success) {
        // A view the drop detached from its parent stays hidden; draggedView is cleared either
        // way, ready for the next drag.
        if (draggedView.getParent() != null) {
            draggedView.setVisibility(View.VISIBLE);
        }
        draggedView = null;
    }
}
