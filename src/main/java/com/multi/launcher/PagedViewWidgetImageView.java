/*
 * An image view whose layout requests can be switched off: with updating false, requestLayout is
 * dropped, so changes to the image repaint this view without laying out its parents again.
 */
package com.multi.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The preview of a widget tile; layout requests pass only while updating is true. */
public class PagedViewWidgetImageView extends ImageView {
    boolean updating = true;

    public PagedViewWidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        if (updating) {
            super.requestLayout();
        }
    }
}
