/*
 * Rest states that SlidingPanelDragCallback assigns once a drag settles.
 */
package com.multi.launcher;

enum PanelState {
    EXPANDED, COLLAPSED, ANCHORED
}
