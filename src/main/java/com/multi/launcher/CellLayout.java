package com.multi.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of columns x rows cells. Children carry CellLayout$LayoutParams and are placed with its
 * setup().
 */
public class CellLayout extends ViewGroup {
    private int columns;
    private int rows;
    private int cellWidth;
    private int cellHeight;
    private float backgroundAlpha;
    private final Paint backgroundPaint = new Paint();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DeviceProfile profile = LauncherAppState.getInstance().getHolder().getProfile();
        columns = (int) profile.desktopColumns;
        rows = (int) profile.desktopRows;
        backgroundPaint.setColor(Color.WHITE);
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
            backgroundPaint.setAlpha((int) (backgroundAlpha * 60));
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        }
    }

    /** Adds the view over the given cells. */
    public void addViewToCell(View child, int cellX, int cellY, int spanX, int spanY) {
        addView(child, new CellLayout$LayoutParams(cellX, cellY, spanX, spanY));
    }

    /** The cell under a point of this layout, clamped to the grid, in cell[0], cell[1]. */
    public void pointToCell(int x, int y, int[] cell) {
        cell[0] = Math.max(0, Math.min(columns - 1, (x - getPaddingLeft()) / Math.max(1, cellWidth)));
        cell[1] = Math.max(0, Math.min(rows - 1, (y - getPaddingTop()) / Math.max(1, cellHeight)));
    }

    /** Whether the cells of the span are inside the grid and hold no child other than ignore. */
    public boolean isRegionFree(int cellX, int cellY, int spanX, int spanY, View ignore) {
        if (cellX < 0 || cellY < 0 || cellX + spanX > columns || cellY + spanY > rows) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == ignore) {
                continue;
            }
            CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();
            if (cellX < lp.cellX + lp.cellHSpan && lp.cellX < cellX + spanX
                    && cellY < lp.cellY + lp.cellVSpan && lp.cellY < cellY + spanY) {
                return false;
            }
        }
        return true;
    }

    /** The first free region of the span, row by row, in cell; false when there is none. */
    public boolean findFreeCell(int[] cell, int spanX, int spanY) {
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
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / Math.max(1, columns);
        cellHeight = (height - getPaddingTop() - getPaddingBottom()) / Math.max(1, rows);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();
            lp.setup(cellWidth, cellHeight, 0, 0, false, columns);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.getX();
            int top = getPaddingTop() + lp.getY();
            child.layout(left, top, left + lp.width, top + lp.height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout$LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellLayout$LayoutParams(0, 0, 1, 1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CellLayout$LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout$LayoutParams(p);
    }
}
