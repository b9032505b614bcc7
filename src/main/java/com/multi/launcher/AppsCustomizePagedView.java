package com.multi.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The app drawer: pages of drawerRows x drawerColumns apps in the drawer's sort order. A tap
 * launches an app; a long press drags it to the home screen.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements DragSource, View.OnClickListener {
    float[] leftBackgroundAlphas = new float[0];
    float[] rightBackgroundAlphas = new float[0];
    private final Launcher launcher;
    private SortMode sortMode = SortMode.Title;
    private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    private final ArrayList<ScrollProgressCallback> progressCallbacks = new ArrayList<ScrollProgressCallback>();

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        setDragRatio(2f);
    }

    public void setSortMode(SortMode mode) {
        sortMode = mode;
        setApps(launcher.getModel().allApps.items);
    }

    SortMode getSortMode() {
        return sortMode;
    }

    ArrayList<AppInfo> getApps() {
        return apps;
    }

    /** Shows the apps in the sort order. */
    void setApps(ArrayList<AppInfo> list) {
        apps.clear();
        apps.addAll(list);
        Collections.sort(apps, LauncherModel.getAppComparator());
        if (sortMode == SortMode.LaunchCount) {
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    return b.launchCount - a.launchCount;
                }
            });
        } else if (sortMode == SortMode.InstallTime) {
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    return Long.compare(b.installTime, a.installTime);
                }
            });
        }
        populatePages();
    }

    @Override
    public void populatePages() {
        DeviceProfile profile = LauncherAppState.getInstance().getHolder().getProfile();
        int perPage = Math.max(1, profile.drawerRows * profile.drawerColumns);
        int pages = Math.max(1, (apps.size() + perPage - 1) / perPage);
        removeAllViews();
        progressCallbacks.clear();
        leftBackgroundAlphas = new float[pages];
        rightBackgroundAlphas = new float[pages];
        for (int p = 0; p < pages; p++) {
            CellLayout page = new CellLayout(getContext());
            page.setGridSize(profile.drawerColumns, profile.drawerRows);
            addView(page);
            leftBackgroundAlphas[p] = p > 0 ? 1f : 0f;
            rightBackgroundAlphas[p] = p < pages - 1 ? 1f : 0f;
            progressCallbacks.add(new CellBackgroundAlphaCallback(this, page, p));
            for (int i = p * perPage; i < Math.min(apps.size(), (p + 1) * perPage); i++) {
                int index = i - p * perPage;
                View view = launcher.createItemView(apps.get(i), this);
                view.setOnTouchListener(this);
                page.addViewToCell(view, index % profile.drawerColumns, index / profile.drawerColumns, 1, 1);
            }
        }
        currentPage = Math.min(currentPage, pages - 1);
        requestLayout();
    }

    @Override
    protected ScrollProgressCallback getScrollProgressCallback(int page) {
        return page < progressCallbacks.size() ? progressCallbacks.get(page) : null;
    }

    @Override
    protected String getTransitionEffect() {
        return launcher.getDrawerTransitionEffect();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof AppInfo) {
            launcher.startItem((AppInfo) v.getTag());
        }
    }

    @Override
    protected boolean beginDrag(View v) {
        if (!super.beginDrag(v) || !(v.getTag() instanceof AppInfo)) {
            return false;
        }
        launcher.startDrawerDrag(v, ((AppInfo) v.getTag()).copyAsShortcut(), this);
        return true;
    }

    @Override
    public void onDropCompleted(View target, Object info, boolean success) {
    }
}
