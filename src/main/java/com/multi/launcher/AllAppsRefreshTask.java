/*
 * Runnable that calls updateApps on a SimpleAllAppsView and then refreshes its layout.
 */
package com.multi.launcher;

final class AllAppsRefreshTask
        implements Runnable {
    final SimpleAllAppsView view;

    AllAppsRefreshTask(SimpleAllAppsView view) {
        this.view = view;
    }

    public final void run() {
        view.updateApps(-100, -1L);
        view.refreshLayout();
    }
}
