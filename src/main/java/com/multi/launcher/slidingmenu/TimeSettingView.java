/*
 * Inflates the time-setting layout into a BaseContainer and keeps a reference to its text view.
 * The context is cast to Launcher, so any other context makes construction throw
 * ClassCastException.
 */
package com.multi.launcher.slidingmenu;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.multi.launcher.Launcher;
import com.multi.launcher.R;

public final class TimeSettingView extends BaseContainer{

    private Launcher launcher;
    private View root;
    private Handler handler;

    private TextView timeText;
	public TimeSettingView(Context context, Handler handler) {
		super(context);

        this.launcher = (Launcher) context;
        this.handler = handler;
        root = ((LayoutInflater) this.launcher
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.sliding_bar_timesetting, this);

        this.timeText = (TextView) root.findViewById(R.id.sliding_bar_timesetting);
	}

}
