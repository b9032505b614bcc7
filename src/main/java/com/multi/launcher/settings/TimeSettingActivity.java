/*
 * Lets the user mark cells of a 48-cell grid (6 columns by 8 rows) with one of four screen types,
 * stored per cell in "timeSetting_pref". Touches reach handleTouch through TimeTouchListener.
 * handleTouch maps the coordinates to a cell index and paints the current drag range grey.
 * refreshRange repaints cells from selections. showTypeDialog lists the type names and hands the
 * choice or cancellation to TimeConfirmListener and TimeCancelListener. The fields selecting,
 * dragRange and selections are package-visible and shared with those listeners.
 */
package com.multi.launcher.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.multi.launcher.R;

public class TimeSettingActivity extends Activity {
    GridView gridView;
    /**
     * Each entry is a type index from 0 to 3, matching setCellColor. 3 paints the default color.
     */
    int[] selections = new int[48];
    private String[] screenTypeNames;
    private Rect hitRect;
    private int cellWidth;
    private int cellHeight;
    private int gridWidth;
    private int gridHeight;
    SharedPreferences prefs;
	boolean selecting;
	/**
	 * Holds the drag start and current end as cell indices, with -1 meaning not yet set.
	 */
	int [] dragRange = {-1,-1};
	private ActionBar actionBar;
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);        
        setContentView(R.layout.timesetting_main);
        actionBar = getActionBar();      
        actionBar.setTitle(getResources().getString(R.string.auto_switch_time_setting));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);

        gridView = (GridView) findViewById(R.id.time_setting_gridView);
        prefs = getSharedPreferences("timeSetting_pref", MODE_PRIVATE);
        // On first launch every cell starts as type 3 and only the marker key is written. Later
        // launches read "timesettingselect" plus the index, each falling back to 3.
        int selectFlag = prefs.getInt("timesettingexist", -1);
        if (selectFlag == -1) {
	       	for(int i = 0;i < selections.length;i++) {
	       		selections[i] = 3;
	       	}
	        SharedPreferences.Editor mEditor = prefs.edit();
	        mEditor.putInt("timesettingexist", 1);
	        mEditor.commit();
        } else {
        	for(int i = 0;i < selections.length;i++) {
        		selections[i] = prefs.getInt("timesettingselect"+i, 3);
        	}
        }
        gridView.setAdapter(new TimeSettingAdapter(this));
        hitRect = new Rect();
		// touchListener is declared further down, but field initializers run during construction,
		// so it is already set here.
		gridView.setOnTouchListener(touchListener);

        // The names are in the same order as the color indices 0 to 3 used by setCellColor.
        screenTypeNames = new String[] {
                getResources().getString(R.string.screen_type_home),
                getResources().getString(R.string.screen_type_work),
                getResources().getString(R.string.screen_type_outside),
                getResources().getString(R.string.screen_type_default)
        };
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    View.OnTouchListener touchListener = new TimeTouchListener(this);

    /**
     * Any index outside 0 to 3 leaves the cell's background unchanged.
     */
    public final void setCellColor(View cell, int position) {

		if (position == 0) {
			cell.setBackgroundColor(getResources().getColor(R.color.time_setting_home_color));
		} else if (position == 1) {
			cell.setBackgroundColor(getResources().getColor(R.color.time_setting_work_color));
		} else if (position == 2) {
			cell.setBackgroundColor(getResources().getColor(R.color.time_setting_outside_color));
		} else if (position == 3){
			cell.setBackgroundColor(getResources().getColor(R.color.timesetting_default_color));
		}
	}
    
    public final void handleTouch(int x,int y) {
		// The grid is measured lazily on the first touch, once hitRect is still empty. Cell size
		// is grid width / 6 and grid height / 8.
		if (this.hitRect.equals(new Rect(0,0,0,0))) {
			if (gridView != null) {
				gridView.getHitRect(this.hitRect);
			}
			gridWidth = gridView.getWidth();
			gridHeight = gridView.getHeight();
			cellWidth = gridWidth / 6;
			cellHeight = gridHeight / 8;
		}
		// Only touches with positive x, and with y inside the grid's height, are handled.
		if (x > 0 && y > 0 && y < this.hitRect.bottom - this.hitRect.top) {
			// The column is computed as (x - x / cellWidth) / cellWidth and clamped to 5. With
			// cellWidth 100: x = 250 gives 248 / 100 = 2, and x = 610 gives 604 / 100 = 6, which
			// is clamped to 5.
			int cellX = (x - (x/cellWidth));
			int incellX = cellX / cellWidth;
			if (incellX == 6) {
				incellX--;
			}
			int cellY = (y - (y/cellHeight));
			int incellY = cellY / cellHeight;
			// The index is row-major. For example, column 2 in row 3 gives 2 + 3 * 6 = 20.
			int cellLocation = incellX + (incellY * 6);

			// With no selection in progress, only the start cell is recorded and painted.
			if (!selecting) {
				dragRange[0] = cellLocation;
				this.highlightRange(dragRange);
			} else {
				// The first cell reached while selecting becomes the range end.
				if (dragRange[1] == -1) {
					dragRange[1] = cellLocation;
					this.highlightRange(dragRange);
				}
				// The painted span is adjusted only when the finger enters a new cell. With start
				// 5 and end 8: moving to 10 paints 9..10, moving to 6 restores 7..8, and moving to
				// 3 restores 5..8 and then paints 3..5.
				if (cellLocation != dragRange[1]) {
					if (dragRange[1] > dragRange[0]) {
						if (cellLocation > dragRange[1]) {
							int hightlightedRange[] = {dragRange[1] + 1,cellLocation};
							this.highlightRange(hightlightedRange);
						} else if (cellLocation > dragRange[0]) {
							int[] refreshHightlightedRange = {cellLocation + 1, dragRange[1]};
							this.refreshRange(refreshHightlightedRange);
						} else {
							int[] refreshHightlightedRange = {dragRange[0], dragRange[1]};
							this.refreshRange(refreshHightlightedRange);

							int[] hightlightedRange = {cellLocation, dragRange[0]};
							this.highlightRange(hightlightedRange);
						}
					} else if (dragRange[1] < dragRange[0] ) {
						if (cellLocation < dragRange[1]) {
							int[] hightlightedRange = {cellLocation, dragRange[1] - 1};
							this.highlightRange(hightlightedRange);
						} else if (cellLocation < dragRange[0]) {
							int[] refreshHightlightedRange = {dragRange[1],	cellLocation - 1};
							this.refreshRange(refreshHightlightedRange);
						} else {
							int[] refreshHightlightedRange = {dragRange[1], dragRange[0]};
							this.refreshRange(refreshHightlightedRange);

							int[] hightlightedRange = {dragRange[0], cellLocation };
							this.highlightRange(hightlightedRange);
						}
					} else if (cellLocation > dragRange[0]) {
						int hightlightedRange[] = {dragRange[1] + 1, cellLocation};
						this.highlightRange(hightlightedRange);
					} else {
						int hightlightedRange[] = {cellLocation, dragRange[1]};
						this.highlightRange(hightlightedRange);
					}
					// Records the new end, so the next move is compared against it.
					dragRange[1] = cellLocation;
				}
			}
		}
	}

	private void highlightRange(int[] range) {

		// A -1 start paints nothing. Otherwise the start cell is painted, plus every index from
		// start to end inclusive once the end is set. Missing child views are skipped.
		if (range[0] != -1 && gridView != null) {
			View cell = gridView.getChildAt(range[0]);
			if (cell != null) {
				cell.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
			}
			if (range[1] != -1) {
				for (int i = range[0]; i <= range[1]; i++) {
					View rangeView = gridView.getChildAt(i);
					if (rangeView != null) {
						rangeView.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
					}
				}
			}
		}
	}

	/**
	 * Restores each cell's type color from selections. Indices must be within 0 to 47, and each
	 * index must have a child view.
	 */
	public final void refreshRange(int[] range) {

		for (int i = range[0]; i <= range[1]; i++) {
			View refreshView = gridView.getChildAt(i);
			int selectionIndex = selections[i];
			setCellColor(refreshView,selectionIndex);
		}
	}
	
    public final void showTypeDialog() {
        // show a list of different screen types in a Dialog
        AlertDialog.Builder typeDialog = new AlertDialog.Builder(this);
        typeDialog.setTitle("Set Type");
        // Passing -1 means no type starts out checked.
        typeDialog.setSingleChoiceItems(screenTypeNames, -1, new TimeConfirmListener(this));
        typeDialog.create();
        // A cancelled dialog, from back or an outside tap, is passed to TimeCancelListener.
        typeDialog.setCancelable(true);
        typeDialog.setOnCancelListener(new TimeCancelListener(this));
        typeDialog.show();
    }
}
