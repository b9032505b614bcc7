package com.multi.launcher;

final class AllAppsRefreshTask
        implements Runnable {
    final SimpleAllAppsView view;

    AllAppsRefreshTask(SimpleAllAppsView simpleallappsview) {
        view = simpleallappsview;
    }

    public final void run() {
        view.updateApps(-100, -1L);
        view.refreshLayout();
    }
}
