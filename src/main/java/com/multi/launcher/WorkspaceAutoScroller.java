/*
 * Delays a page switch while something hovers over the workspace. setTargetLayout restarts a
 * ScrollTimer, and when the timer fires the workspace snaps to the hovered page, or, if no page is
 * set, the dock gets onHoverTimeout.
 */
package com.multi.launcher;

public final class WorkspaceAutoScroller
        implements ScrollTimerListener {
    private CellLayout cellLayout;
    private Launcher launcher;
    final long shortDelay = 500L;
    final long longDelay = 950L;
    final long tinyDelay = 200L;
    ScrollTimer timer;

    public WorkspaceAutoScroller(Launcher launcher) {
        this.launcher = launcher;
        timer = new ScrollTimer();
        timer.setListener(this);
    }

    @Override
    public final void onTimerFired() {
        if (cellLayout == null) {
            launcher.getDock().onHoverTimeout();
        } else {
            Workspace workspace = launcher.getWorkspace();
            int page = workspace.indexOfChild(cellLayout);
            // If the hovered page is already current, nothing happens.
            if (page != workspace.getCurrentPage())
                workspace.snapToPage(page);
        }
    }

    /**
     * Each call cancels the pending alarm, so only the latest target counts. A null target waits
     * longDelay; a page waits shortDelay.
     */
    public final void setTargetLayout(CellLayout layout) {
        timer.cancel();
        long delay;
        if (layout == null)
            delay = longDelay;
        else
            delay = shortDelay;
        timer.setAlarm(delay);
        cellLayout = layout;
    }
}
