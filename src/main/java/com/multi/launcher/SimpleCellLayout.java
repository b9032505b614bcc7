/*
 * Builds one page of the app picker grid. setPage clears the grid, derives columns, rows and cell
 * size from the SimpleAllAppsView's dimensions, and adds a tile for each app in that page's slice
 * of appList. Each tile carries its AppInfo as tag, and a tap flips the tile's check state before
 * the tile is handed to SimpleAllAppsView.onClick.
 */
package com.multi.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * A page of SimpleAllAppsView: a tile for each app of the page, a CheckableFrameLayout with icon
 * and label, checked while the app is selected; a tap toggles it.
 */
final class SimpleCellLayout extends GridLayout implements View.OnClickListener {
    private final SimpleAllAppsView allAppsView;

    SimpleCellLayout(Context context, SimpleAllAppsView view) {
        super(context);
        allAppsView = view;
    }

    /** Fills the tiles of the page, with the grid SimpleAllAppsView.updateApps pages by. */
    void setPage(int page) {
        // Clearing first lets setPage run again for the same or another page without stacking
        // tiles.
        removeAllViews();
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean tablet = getResources().getBoolean(R.bool.is_tablet);
        // Tablets get 7 x 4 cells, phones 4 x 4 in portrait and 4 x 3 in landscape.
        int columns = tablet ? 7 : 4;
        int rows = !tablet && landscape ? 3 : 4;
        setColumnCount(columns);
        int perPage = columns * rows;
        // Cell size is the inner area left after both views' paddings, split evenly. Before the
        // view has a size this can come out negative, which the Math.max calls below turn into 0.
        int cellWidth = (allAppsView.getWidth() - allAppsView.getPaddingLeft() - allAppsView.getPaddingRight() - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (allAppsView.getHeight() - allAppsView.getPaddingTop() - allAppsView.getPaddingBottom() - getPaddingTop() - getPaddingBottom()) / rows;
        // Page p covers indices p * perPage up to the list's end: with 16 per page and 40 apps,
        // page 2 holds apps 32 to 39.
        for (int i = page * perPage; i < Math.min(allAppsView.appList.size(), (page + 1) * perPage); i++) {
            AppInfo app = (AppInfo) allAppsView.appList.get(i);
            CheckableFrameLayout tile = new CheckableFrameLayout(getContext());
            TextView label = new TextView(getContext());
            label.setText(app.title);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(12);
            label.setCompoundDrawablesWithIntrinsicBounds(null, Utilities.createIconDrawable(allAppsView.model.getIcon(getContext(), app)), null, null);
            tile.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            tile.setBackgroundResource(R.drawable.app_select_tile);
            tile.setTag(app);
            // The check state comes from selectedComponents, so rebuilding a page keeps the
            // selections made before.
            tile.setChecked(allAppsView.selectedComponents.contains(app.componentName));
            tile.setOnClickListener(this);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = Math.max(0, cellWidth);
            lp.height = Math.max(0, cellHeight);
            addView(tile, lp);
        }
    }

    @Override
    public void onClick(View v) {
        ((CheckableFrameLayout) v).toggle();
        // The tile is toggled before allAppsView is told, so its onClick sees the new check state.
        allAppsView.onClick(v);
    }
}
