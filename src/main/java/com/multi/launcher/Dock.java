/*
 * Shows the dock items in a single row of five cells and controls whether drops are accepted.
 * bindItems rebuilds the row from the model's home items. onHoverTimeout turns acceptance on with
 * a translucent highlight. resetHover, which the drag controller calls when the drag leaves the
 * dock or ends, turns it off and restores the normal background.
 */
package com.multi.launcher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The row of items with container -101 under the pages. A drag accepted here only after it has
 * hovered over the dock for the auto-scroller's long delay (onHoverTimeout).
 */
public class Dock extends CellLayout {
    static final int COLUMNS = 5;
    private boolean acceptingDrop;

    public Dock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGridSize(COLUMNS, 1);
    }

    /** Shows the dock's items. */
    void bindItems(Launcher launcher) {
        removeAllViews();
        for (AppInfo item : launcher.getModel().homeItems) {
            // Items whose cell lies outside the row or is already taken are skipped, so of two
            // items in one cell only the first is shown.
            if (item.container == -101 && isRegionFree(item.cellX, 0, 1, 1, null)) {
                addViewToCell(launcher.createItemView(item, launcher.getWorkspace()), item.cellX, 0, 1, 1);
            }
        }
    }

    public void onHoverTimeout() {
        acceptingDrop = true;
        setBackgroundColor(Color.argb(80, 255, 255, 255));
    }

    boolean isAcceptingDrop() {
        return acceptingDrop;
    }

    void resetHover() {
        acceptingDrop = false;
        setBackgroundResource(R.color.dock_background);
    }
}
