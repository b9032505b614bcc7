/*
 * Coordinates one drag at a time between a DragSource, the DragLayer, the drop-target buttons, the
 * dock, the workspace pages and the auto-scroller. startDrag copies the view into a translucent
 * picture in the DragLayer and notifies listeners. The DragLayer then feeds touch events in: moves
 * update the picture and the hover state, and release picks the drop target. endDrag always runs
 * last; it clears hover state, removes the picture, reports the outcome to the source and notifies
 * listeners. setAutoScroller must be called before the first drag, since hover and endDrag use the
 * scroller without a null check.
 */
package com.multi.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Runs a drag: the dragged item's picture follows the finger in the DragLayer; on release the item
 * goes to the drop handler under the finger, a free home cell, the dock (once it accepts), or back.
 */
public class DragController {
    private final Launcher launcher;
    private final ArrayList<DropTargetListener> listeners = new ArrayList<DropTargetListener>();
    private final ArrayList<ButtonDropTarget> dropHandlers = new ArrayList<ButtonDropTarget>();
    private ButtonDropTarget deleteTarget;
    private WorkspaceAutoScroller autoScroller;
    private boolean dragging;
    private DragSource source;
    private AppInfo dragInfo;
    /**
     * Passed to dropOnCell; null unless the drag came from the workspace.
     */
    private View originView;
    private ImageView dragView;
    /**
     * Grab point relative to the view's top left, so the same spot of the picture stays under the
     * finger.
     */
    private float offsetX;
    private float offsetY;
    /**
     * The dock or page the auto-scroller is armed for; null when there is none.
     */
    private Object hoverTarget;
    private ButtonDropTarget hoveredHandler;

    DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public void addDropListener(DropTargetListener listener) {
        listeners.add(listener);
    }

    public void addDropHandler(ButtonDropTarget target) {
        dropHandlers.add(target);
    }

    public void setDeleteTarget(ButtonDropTarget target) {
        deleteTarget = target;
    }

    void setAutoScroller(WorkspaceAutoScroller scroller) {
        autoScroller = scroller;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Starts dragging the view's item from the source. */
    void startDrag(View view, AppInfo info, DragSource dragSource) {
        DragLayer layer = launcher.getDragLayer();
        // At least 1x1, since createBitmap rejects a zero size for a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Rect r = layer.getDescendantRectRelativeToSelf(view);
        dragView = new ImageView(launcher);
        dragView.setImageBitmap(bitmap);
        dragView.setAlpha(0.8f);
        layer.addView(dragView, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        dragView.setTranslationX(r.left);
        dragView.setTranslationY(r.top);
        offsetX = layer.lastTouchX - r.left;
        offsetY = layer.lastTouchY - r.top;
        dragging = true;
        // The gesture stays with the drag: no parent (the side bar) takes it until it ends.
        layer.getParent().requestDisallowInterceptTouchEvent(true);
        source = dragSource;
        dragInfo = info;
        originView = dragSource instanceof Workspace ? view : null;
        // Iterates over a copy, so a listener may add or remove listeners from inside the
        // callback.
        for (DropTargetListener listener : new ArrayList<DropTargetListener>(listeners)) {
            listener.onDragStart(dragSource, info);
        }
    }

    /** Fed by the DragLayer with its touch events while dragging. */
    void onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationX(x - offsetX);
                dragView.setTranslationY(y - offsetY);
                hover((int) x, (int) y);
                break;
            case MotionEvent.ACTION_UP:
                // Hover runs once more at the release point, so the hover state matches where the
                // drop lands.
                hover((int) x, (int) y);
                drop((int) x, (int) y);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag with no target and no success.
                endDrag(null, false);
                break;
        }
    }

    private boolean isOver(View v, int x, int y) {
        return v.isShown() && launcher.getDragLayer().getDescendantRectRelativeToSelf(v).contains(x, y);
    }

    private ButtonDropTarget handlerAt(int x, int y) {
        for (ButtonDropTarget target : dropHandlers) {
            if (isOver(target, x, y)) {
                return target;
            }
        }
        return null;
    }

    /**
     * Over a page other than the current one (the workspace's edge strips), or over the dock, arms
     * the auto-scroller once for that target.
     */
    private void hover(int x, int y) {
        ButtonDropTarget handler = handlerAt(x, y);
        if (handler != hoveredHandler) {
            if (hoveredHandler != null) {
                hoveredHandler.setHovered(false);
            }
            if (handler != null) {
                handler.setHovered(true);
            }
            hoveredHandler = handler;
        }
        Object target = null;
        Workspace workspace = launcher.getWorkspace();
        Dock dock = launcher.getDock();
        // Drop-target buttons take precedence, and the dock is checked before the workspace.
        if (handler == null && isOver(dock, x, y)) {
            target = dock;
        } else if (handler == null && isOver(workspace, x, y)) {
            Rect r = launcher.getDragLayer().getDescendantRectRelativeToSelf(workspace);
            // Edge strips are a tenth of the workspace width. On a 1000 px workspace, a point
            // within 100 px of either side aims at the neighbour page, if that page exists.
            int edge = r.width() / 10;
            int page = workspace.getCurrentPage();
            if (x < r.left + edge) {
                page--;
            } else if (x > r.right - edge) {
                page++;
            }
            if (page != workspace.getCurrentPage() && page >= 0 && page < workspace.getChildCount()) {
                target = workspace.getPageAt(page);
            }
        }
        // Only a change of target touches the scroller, so staying over one target leaves its
        // timer running.
        if (target != hoverTarget) {
            if (hoverTarget == dock) {
                dock.resetHover();
            }
            hoverTarget = target;
            if (target == null) {
                autoScroller.timer.cancel();
            } else {
                // The dock is passed to the scroller as null rather than as a page.
                autoScroller.setTargetLayout(target == dock ? null : (CellLayout) target);
            }
        }
    }

    private void drop(int x, int y) {
        ButtonDropTarget handler = handlerAt(x, y);
        if (handler != null) {
            // The button decides success itself; the delete button succeeds only for removed
            // workspace items.
            endDrag(handler, handler.onDrop(source, dragInfo));
            return;
        }
        Dock dock = launcher.getDock();
        if (isOver(dock, x, y)) {
            // A dock drop fails unless the hover delay has passed. The cell passed is -1, -1.
            endDrag(dock, dock.isAcceptingDrop() && launcher.dropOnCell(dock, -101, 0, dragInfo, originView, -1, -1));
            return;
        }
        Workspace workspace = launcher.getWorkspace();
        if (isOver(workspace, x, y)) {
            // The page under the finger, also while a snap to the next page runs.
            int index = workspace.getCurrentPage();
            for (int i = 0; i < workspace.getChildCount(); i++) {
                if (isOver(workspace.getPageAt(i), x, y)) {
                    index = i;
                }
            }
            CellLayout page = (CellLayout) workspace.getPageAt(index);
            Rect r = launcher.getDragLayer().getDescendantRectRelativeToSelf(page);
            int[] cell = new int[2];
            // Maps the finger back to the picture's centre in page coordinates, so the centre of
            // the item, not the finger, picks the cell.
            page.pointToCell((int) (x - offsetX) - r.left + originWidthHalf(), (int) (y - offsetY) - r.top + originHeightHalf(), cell);
            // The span starts at that cell, moved left and up as far as it needs to fit the grid.
            cell[0] = Math.min(cell[0], page.getCountX() - dragInfo.spanX);
            // A 2-wide item aimed at column 3 of a 4-column page starts at column 2; rows are
            // clamped the same way.
            cell[1] = Math.min(cell[1], page.getCountY() - dragInfo.spanY);
            endDrag(workspace, launcher.dropOnCell(page, -100, index, dragInfo, originView, cell[0], cell[1]));
            return;
        }
        // Released anywhere else, the drag fails and the source is told.
        endDrag(null, false);
    }

    private int originWidthHalf() {
        return dragView.getWidth() / 2;
    }

    private int originHeightHalf() {
        return dragView.getHeight() / 2;
    }

    private void endDrag(Object target, boolean success) {
        dragging = false;
        autoScroller.timer.cancel();
        hoverTarget = null;
        if (hoveredHandler != null) {
            hoveredHandler.setHovered(false);
            hoveredHandler = null;
        }
        // Reset unconditionally, since the drag may end while the dock is accepting.
        launcher.getDock().resetHover();
        ViewGroup parent = (ViewGroup) dragView.getParent();
        if (parent != null) {
            parent.removeView(dragView);
        }
        dragView = null;
        originView = null;
        if (source != null) {
            // Buttons, the dock and the workspace are all views, so only a drag with no target
            // reports null.
            source.onDropCompleted(target instanceof View ? (View) target : null, dragInfo, success);
        }
        for (DropTargetListener listener : new ArrayList<DropTargetListener>(listeners)) {
            listener.onDragEnd();
        }
        // Cleared after the callbacks, which still needed the source and the item.
        source = null;
        dragInfo = null;
    }
}
