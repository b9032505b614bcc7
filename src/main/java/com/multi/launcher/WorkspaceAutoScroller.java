package com.multi.launcher;

public final class WorkspaceAutoScroller
        implements ScrollTimerListener {
    private CellLayout cellLayout;
    private Launcher launcher;
    final long shortDelay = 500L;
    final long longDelay = 950L;
    final long tinyDelay = 200L;
    ScrollTimer timer;

    public WorkspaceAutoScroller(Launcher launcher1) {
        launcher = launcher1;
        timer = new ScrollTimer();
        timer.setListener(this);
    }

    @Override
    public final void onTimerFired() {
        if (cellLayout == null) {
            launcher.getDock().onHoverTimeout();
        } else {
            Workspace workspace = launcher.getWorkspace();
            int i = workspace.indexOfChild(cellLayout);
            if (i != workspace.getCurrentPage())
                workspace.snapToPage(i);
        }
    }

    public final void setTargetLayout(CellLayout celllayout) {
        timer.cancel();
        long l;
        if (celllayout == null)
            l = 950L;
        else
            l = 500L;
        timer.setAlarm(l);
        cellLayout = celllayout;
    }
}
