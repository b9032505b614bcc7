package com.multi.launcher;

/** Told when a drag starts and ends. */
public interface DropTargetListener {
    void onDragStart(DragSource source, Object info);

    void onDragEnd();
}
