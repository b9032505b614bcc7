package com.multi.launcher.settings;

import android.view.MotionEvent;
import android.view.View;

final class TimeTouchListener
    implements android.view.View.OnTouchListener
{
    final TimeSettingActivity activity;

    TimeTouchListener(TimeSettingActivity timesettingactivity)
    {
        this.activity = timesettingactivity;
    }

    /**
     * Returns false so the touched view still receives the events.
     */
    public final boolean onTouch(View v, MotionEvent event)
    {
        int posX = (int)event.getX();
        int posY = (int)event.getY();
        switch(event.getAction())
        {
        case 0: // ACTION_DOWN
            activity.handleTouch(posX, posY);
            // selecting stays true from the down event until the up event, after which the type
            // dialog opens.
            activity.selecting = true;
            break;

        case 2: // ACTION_MOVE
            activity.handleTouch(posX, posY);
            break;

        case 1: // ACTION_UP
            activity.handleTouch(posX, posY);
            activity.selecting = false;
            activity.showTypeDialog();
            break;
        }
        return false;
    }
}
