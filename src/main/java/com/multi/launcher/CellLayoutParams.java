/*
 * Carries only a width and height, with no cell position or span, unlike CellLayout.LayoutParams.
 */
package com.multi.launcher;

import android.view.ViewGroup;

/** Layout params of a page of SimpleAllAppsView. */
class CellLayoutParams extends ViewGroup.LayoutParams {
    CellLayoutParams(int width, int height) {
        super(width, height);
    }
}
