/*
 * Click handler for the time row that starts TimeSettingActivity from the fragment's context,
 * which the fragment sets in onCreate.
 */
package com.multi.launcher.slidingmenu;

import android.content.Intent;
import android.view.View;

final class TimeSettingClickListener implements android.view.View.OnClickListener
{

	final SlidingMenuFragment fragment;

	TimeSettingClickListener(SlidingMenuFragment slidingmenufragment)
	{
		super();
		fragment = slidingmenufragment;
	}

	public final void onClick(View view)
	{
		fragment.context.startActivity(new Intent(fragment.context, com.multi.launcher.settings.TimeSettingActivity.class));
	}
}
