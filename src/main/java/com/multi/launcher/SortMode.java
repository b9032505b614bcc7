/*
 * fromIndex maps a stored index to a mode by declaration order, so 1 is LaunchCount and anything
 * outside 0 to 2, such as -1 or 3, gives Title.
 */
package com.multi.launcher;

/**
 * Order of the drawer's apps; the index is the one stored as ui_drawer_sort_mode.
 */
public enum SortMode {
    Title, LaunchCount, InstallTime;

    public static SortMode fromIndex(int index) {
        SortMode[] modes = values();
        return index >= 0 && index < modes.length ? modes[index] : Title;
    }
}
