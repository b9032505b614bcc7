package com.multi.launcher;

import android.graphics.Rect;

/** A child of the DragLayer that is told the window insets. */
public interface InsetsListener {
    void onInsetsChanged(Rect insets);
}
