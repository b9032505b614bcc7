/*
 * The static PagedViewWidget.activeWidget allows one active press across all tiles. If another
 * tile already holds it, this run changes nothing and reports nothing.
 */
package com.multi.launcher;

/** Posted 120 ms after a widget tile's touch down: marks the press active and reports it. */
final class WidgetPressRunnable implements Runnable {
    final PagedViewWidget widget;

    WidgetPressRunnable(PagedViewWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        if (PagedViewWidget.activeWidget != null) {
            return;
        }
        widget.pressActive = true;
        PagedViewWidget.activeWidget = widget;
        if (widget.pressListener != null) {
            widget.pressListener.onPress(widget);
        }
    }
}
