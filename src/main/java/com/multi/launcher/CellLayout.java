/*
 * Lays children out on a uniform grid whose size starts at the DeviceProfile's desktop grid and
 * can be reset with setGridSize. Each measure pass divides the padded size evenly into cells, lets
 * every child's LayoutParams turn its cell and span into pixels, and then lays the child out at
 * those pixels. Pixels left over from the division stay unused at the right and bottom.
 * pointToCell, isRegionFree and findFreeCell use the same cell sizes and params, so they reflect
 * the last measure. A faint white fill, scaled by backgroundAlpha, is drawn behind the children.
 */
package com.multi.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

/**
 * A grid of columns x rows cells. Children carry CellLayout.LayoutParams and are placed with its
 * setup().
 */
public class CellLayout extends ViewGroup {
    private int columns;
    private int rows;
    /**
     * Cell size in pixels from the last onMeasure; 0 before the first measure.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * Ranges from 0 to 1; 0 draws no background.
     */
    private float backgroundAlpha;
    private final Paint backgroundPaint = new Paint();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LauncherAppState must be ready before any page is constructed.
        DeviceProfile profile = LauncherAppState.getInstance().getHolder().getProfile();
        columns = (int) profile.desktopColumns;
        rows = (int) profile.desktopRows;
        backgroundPaint.setColor(Color.WHITE);
        // ViewGroups skip onDraw by default; this turns it on so the background is drawn.
        setWillNotDraw(false);
    }

    public void setGridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        requestLayout();
    }

    public int getCountX() {
        return columns;
    }

    public int getCountY() {
        return rows;
    }

    public void setBackgroundAlpha(float alpha) {
        // Redraws only when the value actually changes.
        if (alpha != backgroundAlpha) {
            backgroundAlpha = alpha;
            invalidate();
        }
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundAlpha > 0f) {
            // Alpha 1 gives 60 of 255, so the fill stays faint; 0.5 gives 30.
            backgroundPaint.setAlpha((int) (backgroundAlpha * 60));
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        }
    }

    /** Adds the view over the given cells. */
    public void addViewToCell(View child, int cellX, int cellY, int spanX, int spanY) {
        addView(child, new LayoutParams(cellX, cellY, spanX, spanY));
    }

    /** The cell under a point of this layout, clamped to the grid, in cell[0], cell[1]. */
    public void pointToCell(int x, int y, int[] cell) {
        // With no padding and cellWidth 100, x 250 maps to column 2, and points past either edge
        // clamp to the first or last column. Before the first measure the cell size is 0, and
        // max(1, ...) avoids dividing by zero.
        cell[0] = Math.max(0, Math.min(columns - 1, (x - getPaddingLeft()) / Math.max(1, cellWidth)));
        cell[1] = Math.max(0, Math.min(rows - 1, (y - getPaddingTop()) / Math.max(1, cellHeight)));
    }

    /** Whether the cells of the span are inside the grid and hold no child other than ignore. */
    public boolean isRegionFree(int cellX, int cellY, int spanX, int spanY, View ignore) {
        // A span that reaches outside the grid is never free.
        if (cellX < 0 || cellY < 0 || cellX + spanX > columns || cellY + spanY > rows) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == ignore) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Overlap test on half-open ranges per axis: a child at column 1 spanning 2 covers
            // columns 1 and 2, so a request at column 3 fits but one at column 2 collides. Only
            // the committed cellX and cellY count, not temporary cells.
            if (cellX < lp.cellX + lp.cellHSpan && lp.cellX < cellX + spanX
                    && cellY < lp.cellY + lp.cellVSpan && lp.cellY < cellY + spanY) {
                return false;
            }
        }
        return true;
    }

    /** The first free region of the span, row by row, in cell; false when there is none. */
    public boolean findFreeCell(int[] cell, int spanX, int spanY) {
        // Scans the topmost row first, then left to right. A span wider or taller than the grid
        // finds nothing.
        for (int y = 0; y + spanY <= rows; y++) {
            for (int x = 0; x + spanX <= columns; x++) {
                if (isRegionFree(x, y, spanX, spanY, null)) {
                    cell[0] = x;
                    cell[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division: 1000 px over 3 columns gives 333 px cells and leaves 1 px spare.
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / Math.max(1, columns);
        cellHeight = (height - getPaddingTop() - getPaddingBottom()) / Math.max(1, rows);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // No gaps and no mirroring, so children sit edge to edge in their cells.
            lp.setup(cellWidth, cellHeight, 0, 0, false, columns);
            // Negative sizes are measured as 0. These come from margins larger than the span, or
            // from MATCH_PARENT left in place while regionValid is false.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.getX();
            int top = getPaddingTop() + lp.getY();
            // Places the child at the params' size and position, offset by the padding; onMeasure
            // measured it exactly at that size.
            child.layout(left, top, left + lp.width, top + lp.height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other class are converted through generateLayoutParams, which drops their
        // cell position.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params land in cell (0, 0) with a 1x1 span.
        return new LayoutParams(0, 0, 1, 1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    // This class stores the necessary information to specify the cell that the item should be placed
    // in.
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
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
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        /**
         * The source's cell position is not carried over; the span resets to 1x1.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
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

                // With span 1, cellWidth 100 and margins of 5 on each side, width is 90 and x is
                // cellX * 100 + 5.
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

        /**
         * x and y are pixels measured from the padded edge; onLayout adds the padding.
         */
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
}
