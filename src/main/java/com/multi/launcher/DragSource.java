package com.multi.launcher;

import android.view.View;

/** What a drag starts from: told whether the drop completed. */
public interface DragSource {
    void onDropCompleted(View target, Object info, boolean success);
}
