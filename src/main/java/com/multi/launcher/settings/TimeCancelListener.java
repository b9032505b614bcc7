package com.multi.launcher.settings;

import android.content.DialogInterface;

final class TimeCancelListener
    implements android.content.DialogInterface.OnCancelListener
{
    final TimeSettingActivity activity;

    TimeCancelListener(TimeSettingActivity activity)
    {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog)
    {
        // Normalizes the range the same way as TimeConfirmListener, restores its colours, clears
        // dragRange for the next drag and saves nothing.
        if(activity.dragRange[0] != -1 && activity.dragRange[1] != -1)
        {
            if(activity.dragRange[1] < activity.dragRange[0])
            {
                int temp = activity.dragRange[1];
                activity.dragRange[1] = activity.dragRange[0];
                activity.dragRange[0] = temp;
            }
            activity.refreshRange(activity.dragRange);
            activity.dragRange[0] = activity.dragRange[1] = -1;
        }
    }
}
