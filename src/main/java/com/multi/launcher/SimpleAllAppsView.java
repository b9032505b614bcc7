/*
 * Shows the installed apps as pages of cells for picking a set of apps. updateApps builds the
 * ordered list with selected apps first, works out the grid and page count, and lays out the
 * pages. populatePages adds one SimpleCellLayout per page, and updatePage tells each layout its
 * index. Clicking a cell whose tag is an AppInfo toggles that app in selectedComponents, which
 * getSelectedComponents returns in insertion order.
 */
package com.multi.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

class SimpleAllAppsView extends PagedView implements View.OnClickListener {
    DeviceProfile deviceProfile;
    LauncherModel model;
    PackageManager packageManager;
    DragLayer dragLayer;
    int pageCount;
    List appList;
    HashMap cellMap;
    /**
     * Insertion-ordered set, so adding a component twice keeps one entry in its first position.
     */
    LinkedHashSet selectedComponents;

    public SimpleAllAppsView(Context context) {
        this(context, null);
    }

    public SimpleAllAppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleAllAppsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        LauncherAppState app = LauncherAppState.getInstance();
        AppStateHolder holder = app.getHolder();
        // Without a holder the hosting activity is finished and the constructor returns early,
        // leaving the profile, model and collections null.
        if (holder == null) {
            ((Activity) context).finish();
            return;
        }
        this.deviceProfile = holder.getProfile();
        this.model = app.getModel();
        setAlwaysDrawnWithCacheEnabled(false);
        this.dragLayer = app.getDragLayer();
        this.packageManager = context.getPackageManager();
        this.cellMap = new HashMap();
        this.selectedComponents = new LinkedHashSet();
    }

    public final void updateApps(int type, long newItemId) {
        List list = null;
        int landscape;
        switch (type) {
            case -101:
            case -100:
                // Selected apps first, each group sorted
                ArrayList<AppInfo> filteredApps = (ArrayList) this.model.allApps.items.clone();
                // Works on a clone, so removing and sorting leave the model's own list untouched.
                ArrayList<AppInfo> selectedApps = new ArrayList();
                for (int i = 0; i < filteredApps.size(); i++) {
                    AppInfo app = filteredApps.get(i);
                    if (this.selectedComponents.contains(app.componentName)) {
                        selectedApps.add(app);
                    }
                }
                filteredApps.removeAll(selectedApps);
                Collections.sort(filteredApps, LauncherModel.getAppComparator());
                Collections.sort(selectedApps, LauncherModel.getAppComparator());
                // The result is the sorted selected apps followed by the sorted rest.
                filteredApps.addAll(0, selectedApps);
                list = filteredApps;
                break;
        }
        this.appList = list;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = 1;
        } else {
            landscape = 0;
        }
        int rowsPerPage = 4;
        int numColumns = 4;
        // The tablet check comes first, so tablets keep 4 rows in any orientation: 28 cells per
        // page on a tablet, 12 on a landscape phone and 16 otherwise.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            numColumns = 7;
        } else if (landscape != 0) {
            rowsPerPage = 3;
        }
        int apps = this.appList.size();
        int elementsPerPage = numColumns * rowsPerPage;
        // Rounded up so a partial page counts: 30 apps at 16 per page give 1.875, so 2 pages.
        this.pageCount = (int) FloatMath.ceil(((float) apps) / elementsPerPage);
        int padding = getResources().getDimensionPixelSize(R.dimen.apps_select_view_padding);
        setPadding(padding, padding, padding, padding);
        layoutPages(padding);
        // Posted, so the refresh runs from the UI thread's message queue after this method
        // returns.
        post(new CellLayoutRefresh(this));
    }

    public final ArrayList getSelectedComponents() {
        // A new list on each call, so changing it does not alter the selection.
        ArrayList<ComponentName> selected = new ArrayList();
        Iterator it = this.selectedComponents.iterator();
        while (it.hasNext()) {
            selected.add((ComponentName) it.next());
        }
        return selected;
    }

    public final void addSelectedComponents(List components) {
        for (int i = 0; i < components.size(); i++) {
            ComponentName componentName = (ComponentName) components.get(i);
            this.selectedComponents.add(componentName);
        }
    }

    @Override
    public final void populatePages() {
        removeAllViews();
        // The same params object is passed for each page added.
        CellLayoutParams layoutParams = new CellLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Context context = getContext();
        for (int p = 0; p < this.pageCount; p++) {
            SimpleCellLayout cell = new SimpleCellLayout(context, this);
            addView(cell, layoutParams);
        }
    }

    @Override
    public final void updatePage(int pageIndex, boolean animate) {
        SimpleCellLayout cell = (SimpleCellLayout) getPageAt(pageIndex);
        // The cast relies on each page being a SimpleCellLayout added by populatePages.
        cell.setPage(pageIndex);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            ComponentName name = ((AppInfo) tag).componentName;
            // A second click on the same app removes it again; tags that are not AppInfo are
            // ignored.
            if (this.selectedComponents.contains(name)) {
                this.selectedComponents.remove(name);
            } else {
                this.selectedComponents.add(name);
            }
        }
    }
}
