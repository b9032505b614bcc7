package com.multi.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

// This class stores the necessary information to specify the cell that the item should be placed
// in.
public class CellLayout$LayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * When false, setup() leaves the size and position unchanged
     */
    public boolean regionValid = true;
    boolean dragging;
    public boolean dropped = false;
    public boolean lockedToGrid = true;
    /**
     * X coordinate of the view in the cell grid
     */
    @ViewDebug.ExportedProperty
    public int cellX;
    /**
     * Y coordinate of the view in the cell grid
     */
    @ViewDebug.ExportedProperty
    public int cellY;
    /**
     * Temporary horizontal location of the item in the grid
     */
    public int tmpCellX;
    /**
     * Temporary vertical location of the item in the grid
     */
    public int tmpCellY;
    /**
     * Indicates that the temporary coordinates should be used to layout the items
     */
    public boolean useTmpCells;
    /**
     * Number of cells spanned horizontally by the item
     */
    @ViewDebug.ExportedProperty
    public int cellHSpan;
    /**
     * Number of cells spanned vertically by the item
     */
    @ViewDebug.ExportedProperty
    public int cellVSpan;
    /**
     * Horizontal location of the item in the layout
     */
    @ViewDebug.ExportedProperty
    int x;
    /**
     * Vertical location of the item in the layout
     */
    @ViewDebug.ExportedProperty
    int y;

    /**
     * Inflated params carry no cell info, so the item defaults to a 1x1 span at cell (0, 0).
     */
    public CellLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        cellHSpan = 1;
        cellVSpan = 1;
    }

    /**
     * The source's cell position is not carried over; the span resets to 1x1.
     */
    public CellLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        cellHSpan = 1;
        cellVSpan = 1;
    }

    public CellLayout$LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
        // MATCH_PARENT is only a starting size; setup() replaces width and height while
        // regionValid is true.
        super(MATCH_PARENT, MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.cellHSpan = cellHSpan;
        this.cellVSpan = cellVSpan;
    }

    /**
     * Turns cell coordinates into pixels. Example: cellWidth 100, widthGap 10, span 2, cellX 1, no
     * margins gives width 2*100 + 1*10 = 210 and x = 1*(100 + 10) = 110. Margins shrink the size
     * and shift the origin inward.
     */
    public final void setup(int cellWidth, int cellHeight, int widthGap, int heightGap,
                            boolean invertHorizontally, int colCount) {

        if (regionValid) {
            int myCellHSpan = cellHSpan;
            int myCellVSpan = cellVSpan;
            // Temporary cells win while useTmpCells is set, so a proposed arrangement can be laid
            // out without losing the committed cellX/cellY.
            int myCellX = useTmpCells ? tmpCellX : cellX;
            int myCellY = useTmpCells ? tmpCellY : cellY;

            if (invertHorizontally) {
                // Mirrors the whole span, not just the left column: colCount 4, cellX 0, span 2
                // gives 4 - 0 - 2 = 2, so the item still ends at the grid edge.
                myCellX = colCount - myCellX - cellHSpan;
            }

            width = myCellHSpan * cellWidth + ((myCellHSpan - 1) * widthGap) -
                    leftMargin - rightMargin;
            height = myCellVSpan * cellHeight + ((myCellVSpan - 1) * heightGap) -
                    topMargin - bottomMargin;
            x = myCellX * (cellWidth + widthGap) + leftMargin;
            y = myCellY * (cellHeight + heightGap) + topMargin;
        }
    }

    @Override
    public String toString() {
        // Shows only the committed cell, not temporary cells or the span.
        return "(" + this.cellX + ", " + this.cellY + ")";
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getX() {
        return x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getY() {
        return y;
    }
}
