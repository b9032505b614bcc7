/*
 * Feeds each touch position on the time grid to the activity. Down and move extend the selection;
 * up ends it and opens the type dialog.
 */
package com.multi.launcher.settings;

import android.view.MotionEvent;
import android.view.View;

final class TimeTouchListener
    implements android.view.View.OnTouchListener
{
    final TimeSettingActivity activity;

    TimeTouchListener(TimeSettingActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        int posX = (int)event.getX();
        int posY = (int)event.getY();
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            activity.handleTouch(posX, posY);
            activity.selecting = true;
            break;

        case MotionEvent.ACTION_MOVE:
            activity.handleTouch(posX, posY);
            break;

        case MotionEvent.ACTION_UP:
            activity.handleTouch(posX, posY);
            activity.selecting = false;
            // The dialog's listeners then apply or discard the dragged range.
            activity.showTypeDialog();
            break;
        }
        // Returns false so the view's own touch handling still runs.
        return false;
    }
}
