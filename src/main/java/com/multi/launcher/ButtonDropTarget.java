/*
 * Acts as one button of the drop-target bar: it changes colour while a drag hovers over it and, on
 * release, acts on the dropped item according to its view id. The DragController finds it by
 * hit-testing, calls setHovered as the finger moves and onDrop on release. onDragStart and
 * onDragEnd clear the highlight, so no button stays red between drags.
 */
package com.multi.launcher;

import android.content.Intent;
import android.graphics.Color;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A drop target of the drop-target bar: "delete" (R.id.delete_target_text) removes the dropped
 * home item, "info" (R.id.info_target_text) opens the system's app details for its package.
 */
public class ButtonDropTarget extends TextView implements DropTargetListener {
    private SearchDropTargetBar dropTargetBar;
    private Launcher launcher;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropTargetListener(SearchDropTargetBar bar) {
        dropTargetBar = bar;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void setHovered(boolean hovered) {
        super.setHovered(hovered);
        // Red while hovered, white otherwise.
        setTextColor(hovered ? Color.RED : Color.WHITE);
    }

    /** Takes the dropped item; true when it was consumed. */
    boolean onDrop(DragSource source, AppInfo info) {
        if (getId() == R.id.delete_target_text) {
            // Only items dragged from the workspace that already have an id are removed. Drawer
            // copies keep id -1 and are refused.
            if (source instanceof Workspace && info.id != -1) {
                launcher.removeItem(info);
                return true;
            }
            return false;
        }
        // Any other id acts as the info target. The drop is never consumed, so the drag ends
        // unsuccessfully and the item stays with its source.
        if (info.componentName != null) {
            launcher.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", info.componentName.getPackageName(), null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return false;
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        setHovered(false);
    }

    @Override
    public void onDragEnd() {
        setHovered(false);
    }
}
