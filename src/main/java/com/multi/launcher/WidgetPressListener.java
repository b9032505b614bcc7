/*
 * WidgetPressRunnable calls onPress once a delayed press takes effect.
 */
package com.multi.launcher;

/** Told when a widget tile is pressed (the hint to touch and hold) and when the press ends. */
interface WidgetPressListener {
    void onPress(PagedViewWidget widget);

    void onPressCancelled();
}
