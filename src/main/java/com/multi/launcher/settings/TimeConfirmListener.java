/*
 * Applies the choice from the type dialog to the cells covered by the last drag, then closes the
 * dialog.
 */
package com.multi.launcher.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

final class TimeConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final TimeSettingActivity activity;

    TimeConfirmListener(TimeSettingActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        SharedPreferences.Editor editor = activity.prefs.edit();
        // A range still holding -1 means no drag was recorded, so nothing is saved and the dialog
        // only closes.
        if(activity.dragRange[0] != -1 && activity.dragRange[1] != -1)
        {
            if(activity.dragRange[1] < activity.dragRange[0])
            {
                int temp = activity.dragRange[1];
                activity.dragRange[1] = activity.dragRange[0];
                activity.dragRange[0] = temp;
            }
            // The range is inclusive after the swap: a drag from cell 5 back to cell 2 becomes
            // 2..5 and updates four cells, stored under timesettingselect2 through
            // timesettingselect5.
            for(int i = activity.dragRange[0]; i <= activity.dragRange[1]; i++)
                if(activity.gridView != null)
                {
                    View cell = activity.gridView.getChildAt(i);
                    activity.selections[i] = which;
                    activity.setCellColor(cell, which);
                    editor.putInt((new StringBuilder("timesettingselect")).append(i).toString(), which);
                }

            // Resets dragRange so the next drag starts empty.
            editor.commit();
            activity.dragRange[0] = -1;
            activity.dragRange[1] = -1;
        }
        dialog.dismiss();
    }
}
