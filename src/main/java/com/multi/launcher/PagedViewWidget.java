/*
 * Presents one entry of a widget picker, either an app widget provider or a resolved activity, as
 * a label, a size text and a preview image. A bind method fills the label and size and keeps the
 * item and a preview cache. setPreviewDrawable later installs the preview, and detaching from the
 * window hands its data back to that cache and clears the image. Touches go through the static
 * activeWidget slot shared by all instances: a down schedules a delayed press runnable only while
 * that slot is empty, and an up or cancel withdraws it and, if a press was active, reports the
 * cancellation to the listener.
 */
package com.multi.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagedViewWidget extends LinearLayout {
    /**
     * Shared by all instances; while it is non-null, ACTION_DOWN on any widget schedules nothing.
     * clearActive sets it back to null.
     */
    static PagedViewWidget activeWidget = null;
    boolean isAppWidget;
    WidgetPressRunnable pendingLongPress = null;
    WidgetPressListener pressListener = null;
    boolean pressActive = false;
    /**
     * Padding of the preview image as inflated, kept apart because setPreviewDrawable overwrites
     * the image's left padding and centering must start from these values each time.
     */
    private final Rect previewPadding = new Rect();
    private WidgetPreviewCache previewSaver;
    /**
     * Either an AppWidgetProviderInfo or a ResolveInfo, whichever bind method ran last; null
     * before any bind, which skips saving on detach.
     */
    private Object widgetInfo;
    private String dimsFormat;
    /**
     * Both flags start true; with clearPreviewOnDetach false, detaching keeps the preview, and
     * with savePreviewOnDetach false the preview is cleared without being saved.
     */
    private static boolean savePreviewOnDetach = true;
    private static boolean clearPreviewOnDetach = true;

    public PagedViewWidget(Context context) {
        this(context, null);
    }

    public PagedViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = context.getResources();
        this.dimsFormat = resources.getString(R.string.widget_dims_format);
        setWillNotDraw(false);
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read once after inflation, so the layout's preview padding is captured before any bind
        // or preview changes it.
        ImageView preview = (ImageView) findViewById(R.id.widget_preview);
        this.previewPadding.left = preview.getPaddingLeft();
        this.previewPadding.top = preview.getPaddingTop();
        this.previewPadding.right = preview.getPaddingRight();
        this.previewPadding.bottom = preview.getPaddingBottom();
        // The name and size texts take the profile's label size, already in pixels; either view
        // may be absent from the layout, hence the null checks.
        DeviceProfile grid = LauncherAppState.getInstance().getHolder().getProfile();
        TextView labelView = (TextView) findViewById(R.id.widget_name);
        if (labelView != null) {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, grid.labelTextSize);
        }
        TextView sizeView = (TextView) findViewById(R.id.widget_dims);
        if (sizeView != null) {
            sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, grid.labelTextSize);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (clearPreviewOnDetach) {
            ImageView preview = (ImageView) findViewById(R.id.widget_preview);
            if (preview != null) {
                // The cast expects whatever drawable sits on the preview to be a PreviewDrawable,
                // as setPreviewDrawable installs; a null drawable passes the cast and skips
                // saving.
                PreviewDrawable drawable = (PreviewDrawable) preview.getDrawable();
                if (savePreviewOnDetach && this.widgetInfo != null && drawable != null && drawable.getPreviewData() != null) {
                    this.previewSaver.saveWidgetPreview(this.widgetInfo, drawable.getPreviewData());
                }
                // Cleared even when nothing was saved, so a detached view holds no preview.
                preview.setImageDrawable(null);
            }
        }
    }

    public final void bindWidgetInfo(AppWidgetProviderInfo info, int rowSpan, int[] spanXY, WidgetPreviewCache cacheDb) {
        DeviceProfile grid = LauncherAppState.getInstance().getHolder().getProfile();
        this.isAppWidget = true;
        this.widgetInfo = info;
        ImageView preview = (ImageView) findViewById(R.id.widget_preview);
        TextView labelView = (TextView) findViewById(R.id.widget_name);
        labelView.setText(info.label);
        TextView sizeView = (TextView) findViewById(R.id.widget_dims);
        if (sizeView != null) {
            // Each span is capped at the profile's maximum: spans {5, 2} with maxWidth 4 and
            // maxHeight 4 are formatted as 4 and 2.
            sizeView.setText(String.format(this.dimsFormat, Integer.valueOf(Math.min(spanXY[0], (int) grid.maxWidth)), Integer.valueOf(Math.min(spanXY[1], (int) grid.maxHeight))));
        }
        // onDetachedFromWindow uses this cache once widgetInfo is set.
        this.previewSaver = cacheDb;
    }

    public final void bindResolveInfo(PackageManager packageManager, ResolveInfo info, WidgetPreviewCache cacheDb) {
        this.isAppWidget = false;
        this.widgetInfo = info;
        TextView labelView = (TextView) findViewById(R.id.widget_name);
        labelView.setText(info.loadLabel(packageManager));
        TextView sizeView = (TextView) findViewById(R.id.widget_dims);
        if (sizeView != null) {
            // This kind of item is always shown as 1 by 1.
            sizeView.setText(String.format(this.dimsFormat, Integer.valueOf(1), Integer.valueOf(1)));
        }
        this.previewSaver = cacheDb;
    }

    public final int[] getPreviewSize() {
        ImageView image = (ImageView) findViewById(R.id.widget_preview);
        // Width loses the left and right padding, height only the top: a 200 by 150 image with
        // padding 10 on every side gives {180, 140}.
        return new int[]{(image.getWidth() - this.previewPadding.left) - this.previewPadding.right, image.getHeight() - this.previewPadding.top};
    }

    final void setPreviewDrawable(PreviewDrawable drawable) {
        PagedViewWidgetImageView image = (PagedViewWidgetImageView) findViewById(R.id.widget_preview);
        // A null drawable is ignored, leaving the current image and the updating flag as they
        // were.
        if (drawable != null) {
            // updating is lowered while the drawable and padding change and raised again once they
            // are in place.
            image.updating = false;
            image.setImageDrawable(drawable);
            if (this.isAppWidget) {
                // Center the preview horizontally inside the available width
                int availableWidth = getPreviewSize()[0];
                // With 180 px available and a 120 px wide drawable, dx is 30 and the left padding
                // becomes 10 + 30 = 40; a drawable wider than the space gives a negative dx and
                // shrinks the left padding. Because getPreviewSize reads previewPadding rather
                // than the current padding, repeated calls do not add up.
                int dx = (availableWidth - drawable.getIntrinsicWidth()) / 2;
                image.setPadding(this.previewPadding.left + dx, this.previewPadding.top, this.previewPadding.right, this.previewPadding.bottom);
            }
            image.setAlpha(1.0f);
            image.updating = true;
        }
    }

    final void setPressListener(WidgetPressListener listener) {
        this.pressListener = listener;
    }

    /**
     * Removes the pending runnable if there is one. It tells the listener only when a press was
     * marked active, and clears that mark even when no listener is set.
     */
    private void cancelPress() {
        if (this.pendingLongPress != null) {
            removeCallbacks(this.pendingLongPress);
        }
        if (this.pressActive) {
            if (this.pressListener != null) {
                this.pressListener.onPressCancelled();
            }
            this.pressActive = false;
        }
    }

    static void clearActive() {
        activeWidget = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // One runnable per widget is created on first use and reused for each later down,
                // posted 120 ms ahead.
                if (activeWidget == null) {
                    if (this.pendingLongPress == null) {
                        this.pendingLongPress = new WidgetPressRunnable(this);
                    }
                    postDelayed(this.pendingLongPress, 120);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                cancelPress();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelPress();
                break;
        }
        // Returns true for every event so this view keeps receiving the up or cancel that ends the
        // press.
        return true;
    }
}
