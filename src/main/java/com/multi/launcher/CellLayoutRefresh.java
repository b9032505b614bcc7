/*
 * Wraps one SimpleAllAppsView so that its refreshLayout can be queued as a Runnable and run later.
 */
package com.multi.launcher;

/** Posted after SimpleAllAppsView lays out its pages: fills them. */
final class CellLayoutRefresh implements Runnable {
    final SimpleAllAppsView view;

    CellLayoutRefresh(SimpleAllAppsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refreshLayout();
    }
}
