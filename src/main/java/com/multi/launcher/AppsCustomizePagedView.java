/*
 * Fills a paged drawer from the model's app list and from the installed widget providers and
 * shortcut-creating activities, one CellLayout per page. setApps copies and sorts the apps, then
 * populatePages rebuilds every page along with its background alphas and scroll callback. onLayout
 * later fills in widget previews once the tiles have a size. Taps launch apps through the
 * Launcher, and long presses reach beginDrag, which wraps the pressed item in an AppInfo and hands
 * it to the Launcher to drag.
 */
package com.multi.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The app drawer: pages of drawerRows x drawerColumns apps in the drawer's sort order, then pages of
 * widget and shortcut tiles. A tap launches an app; a long press drags an app, widget or shortcut
 * to the home screen.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements DragSource, View.OnClickListener, WidgetPressListener {
    /**
     * Per-page background alphas, one entry per page, replaced whenever populatePages rebuilds the
     * pages.
     */
    float[] leftBackgroundAlphas = new float[0];
    float[] rightBackgroundAlphas = new float[0];
    private final Launcher launcher;
    private SortMode sortMode = SortMode.Title;
    /**
     * The drawer's own sorted copy, so sorting here never reorders the model's list.
     */
    private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * One callback per page, index-aligned with the pages, rebuilt together with them.
     */
    private final ArrayList<ScrollProgressCallback> progressCallbacks = new ArrayList<ScrollProgressCallback>();
    private final WidgetPreviewCache previewCache;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be created with the Launcher activity as its context, or this cast fails.
        launcher = (Launcher) context;
        previewCache = new WidgetPreviewCache(context);
        setDragRatio(2f);
    }

    public void setSortMode(SortMode mode) {
        sortMode = mode;
        // Re-sorts from the model's full app list and rebuilds all pages.
        setApps(launcher.getModel().allApps.items);
    }

    SortMode getSortMode() {
        return sortMode;
    }

    /** Shows the apps in the sort order. */
    void setApps(ArrayList<AppInfo> list) {
        apps.clear();
        apps.addAll(list);
        // The base order comes first. Collections.sort is stable, so apps with equal launch counts
        // or install times keep this order after the second sort.
        Collections.sort(apps, LauncherModel.getAppComparator());
        if (sortMode == SortMode.LaunchCount) {
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    // Descending order: a with 5 launches and b with 2 gives 2 - 5 = -3, so a
                    // comes first.
                    return b.launchCount - a.launchCount;
                }
            });
        } else if (sortMode == SortMode.InstallTime) {
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    // Newest install first; Long.compare avoids subtracting longs.
                    return Long.compare(b.installTime, a.installTime);
                }
            });
        }
        populatePages();
    }

    /**
     * Builds the app pages, then the pages of widget (AppWidgetProviderInfo) and shortcut-creating
     * activity (ResolveInfo) tiles, a quarter of the app grid each.
     */
    @Override
    public void populatePages() {
        DeviceProfile profile = LauncherAppState.getInstance().getHolder().getProfile();
        PackageManager pm = getContext().getPackageManager();
        // Widget providers come first, then shortcut-creating activities, in one mixed list told
        // apart by type when binding.
        ArrayList<Object> widgets = new ArrayList<Object>(AppWidgetManager.getInstance(getContext().getApplicationContext()).getInstalledProviders());
        widgets.addAll(pm.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0));
        // Apps per page, at least 1 so a zero drawer grid can't divide by zero.
        int perPage = Math.max(1, profile.drawerRows * profile.drawerColumns);
        // Ceiling division with a minimum of one page: 25 apps at 24 per page give 2 pages, and no
        // apps still give 1 empty page.
        int appPages = Math.max(1, (apps.size() + perPage - 1) / perPage);
        // Widget tiles take two app cells each way, never less than one: a 4-column, 6-row drawer
        // gives 2 x 3 widget tiles, 6 per page.
        int widgetColumns = Math.max(1, profile.drawerColumns / 2);
        int widgetRows = Math.max(1, profile.drawerRows / 2);
        int widgetsPerPage = widgetColumns * widgetRows;
        // Widget pages use ceiling division with no minimum: 13 widgets at 6 per page add 3 pages,
        // and no widgets add none.
        int pages = appPages + (widgets.size() + widgetsPerPage - 1) / widgetsPerPage;
        removeAllViews();
        // Pages and callbacks are cleared together so callback indices keep matching page indices.
        progressCallbacks.clear();
        leftBackgroundAlphas = new float[pages];
        rightBackgroundAlphas = new float[pages];
        for (int p = 0; p < pages; p++) {
            CellLayout page = new CellLayout(getContext());
            addView(page);
            // A page's background shows while it moves towards a neighbour page, not past an end.
            leftBackgroundAlphas[p] = p < pages - 1 ? 1f : 0f;
            rightBackgroundAlphas[p] = p > 0 ? 1f : 0f;
            progressCallbacks.add(new CellBackgroundAlphaCallback(this, page, p));
            if (p < appPages) {
                page.setGridSize(profile.drawerColumns, profile.drawerRows);
                // Fills this page's slice row by row: with 4 columns, local index 5 goes to column
                // 1, row 1.
                for (int i = p * perPage; i < Math.min(apps.size(), (p + 1) * perPage); i++) {
                    int index = i - p * perPage;
                    View view = launcher.createItemView(apps.get(i), this);
                    view.setOnTouchListener(this);
                    page.addViewToCell(view, index % profile.drawerColumns, index / profile.drawerColumns, 1, 1);
                }
                continue;
            }
            page.setGridSize(widgetColumns, widgetRows);
            // Index of this page's first widget: with 2 app pages and 6 tiles per page, page 3
            // starts at widget 6.
            int first = (p - appPages) * widgetsPerPage;
            for (int i = first; i < Math.min(widgets.size(), first + widgetsPerPage); i++) {
                Object item = widgets.get(i);
                // Inflated without a parent; addViewToCell then gives the tile its cell params.
                PagedViewWidget tile = (PagedViewWidget) LayoutInflater.from(getContext()).inflate(R.layout.apps_customize_widget, null);
                if (item instanceof AppWidgetProviderInfo) {
                    int[] span = getWidgetSpan((AppWidgetProviderInfo) item);
                    tile.bindWidgetInfo((AppWidgetProviderInfo) item, span[1], span, previewCache);
                } else {
                    tile.bindResolveInfo(pm, (ResolveInfo) item, previewCache);
                }
                // The tag holds the provider info or ResolveInfo, which beginDrag and the preview
                // lookup in onLayout both read.
                tile.setTag(item);
                tile.setPressListener(this);
                tile.setOnLongClickListener(this);
                tile.setOnTouchListener(this);
                page.addViewToCell(tile, (i - first) % widgetColumns, (i - first) / widgetColumns, 1, 1);
            }
        }
        // Keeps the current page in range when the page count shrank.
        currentPage = Math.min(currentPage, pages - 1);
        requestLayout();
    }

    /** The widget's span in home cells (70 dp a cell, less 30 dp), capped by the home grid. */
    private int[] getWidgetSpan(AppWidgetProviderInfo info) {
        DeviceProfile profile = LauncherAppState.getInstance().getHolder().getProfile();
        float density = getResources().getDisplayMetrics().density;
        // At density 2, a minWidth of 250 px is 125 dp, and (125 + 30) / 70 gives 2 cells.
        // Anything under 40 dp truncates to 0 and is raised to 1.
        int spanX = Math.max(1, (int) ((info.minWidth / density + 30) / 70));
        int spanY = Math.max(1, (int) ((info.minHeight / density + 30) / 70));
        // The cap is the desktop grid, so a widget never asks for more cells than a home page has.
        return new int[]{Math.min(spanX, (int) profile.maxWidth), Math.min(spanY, (int) profile.maxHeight)};
    }

    /** Gives each widget tile laid out without a preview its preview at the tile's size. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int p = 0; p < getChildCount(); p++) {
            CellLayout page = (CellLayout) getPageAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i) instanceof PagedViewWidget) {
                    PagedViewWidget tile = (PagedViewWidget) page.getChildAt(i);
                    int[] size = tile.getPreviewSize();
                    PagedViewWidgetImageView image = (PagedViewWidgetImageView) tile.findViewById(R.id.widget_preview);
                    // Only tiles still without a drawable and with a measured size are filled, so
                    // later layouts skip tiles that already have a preview.
                    if (image.getDrawable() == null && size[0] > 0 && size[1] > 0) {
                        tile.setPreviewDrawable(new PreviewDrawable(getResources(), previewCache.getPreview(tile.getTag(), size[0], size[1])));
                    }
                }
            }
        }
    }

    @Override
    protected ScrollProgressCallback getScrollProgressCallback(int page) {
        // Null for a page index that has no callback.
        return page < progressCallbacks.size() ? progressCallbacks.get(page) : null;
    }

    @Override
    protected String getTransitionEffect() {
        return launcher.getDrawerTransitionEffect();
    }

    @Override
    public void onClick(View v) {
        // Only app tiles launch here; widget and shortcut tiles carry other tag types and are
        // ignored.
        if (v.getTag() instanceof AppInfo) {
            launcher.startItem((AppInfo) v.getTag());
        }
    }

    /** Drags a copy of the app, or the widget or shortcut-creating activity to be added. */
    @Override
    protected boolean beginDrag(View v) {
        // Refused when the base class declines the drag or the view carries no item.
        if (!super.beginDrag(v) || v.getTag() == null) {
            return false;
        }
        AppInfo item;
        if (v.getTag() instanceof AppInfo) {
            // Apps are dragged as a fresh copy, so the drawer's own AppInfo is never placed on the
            // home screen.
            item = ((AppInfo) v.getTag()).copyAsShortcut();
        } else if (v.getTag() instanceof AppWidgetProviderInfo) {
            AppWidgetProviderInfo info = (AppWidgetProviderInfo) v.getTag();
            item = new AppInfo();
            // A widget item carries its provider and the span it would need on the home grid.
            item.itemType = AppInfo.ITEM_TYPE_APPWIDGET;
            item.componentName = info.provider;
            item.intent = new Intent().setComponent(info.provider);
            item.title = info.label;
            int[] span = getWidgetSpan(info);
            item.spanX = span[0];
            item.spanY = span[1];
        } else {
            // Any other tag is taken to be a ResolveInfo. Its intent asks that activity to create
            // a shortcut.
            ActivityInfo activity = ((ResolveInfo) v.getTag()).activityInfo;
            item = new AppInfo();
            item.itemType = AppInfo.ITEM_TYPE_SHORTCUT;
            item.intent = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(new ComponentName(activity.packageName, activity.name));
        }
        launcher.startDrawerDrag(v, item, this);
        return true;
    }

    /** A short press on a widget tile: the hint to touch and hold. */
    @Override
    public void onPress(PagedViewWidget widget) {
        // A short press only shows a hint; adding a widget needs a long press.
        Toast.makeText(getContext(), R.string.widget_touch_hold_hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPressCancelled() {
        PagedViewWidget.clearActive();
    }

    /** Nothing to undo: a drawer drag moves a copy, and the tile stays where it is. */
    @Override
    public void onDropCompleted(View target, Object info, boolean success) {
    }
}
