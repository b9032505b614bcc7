/*
 * Broadcast receiver that finishes the BaseActivity it was built with whenever any broadcast
 * reaches it, without looking at the intent.
 */
package com.multi.launcher.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityCloseReceiver extends BroadcastReceiver
{
	final BaseActivity activity;

     ActivityCloseReceiver(BaseActivity baseactivity)
    {
        super();
        activity = baseactivity;
    }

    @Override
	public final void onReceive(Context context, Intent intent)
    {
        activity.finish();
    }
}
