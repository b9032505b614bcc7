/*
 * Handler owned by SlidingMenuFragment and shared with its containers. Its switch has no cases, so
 * every message, the 4097 updates included, goes to Handler's default handling.
 */
package com.multi.launcher.slidingmenu;

import android.os.Handler;
import android.os.Message;

final class SlidingMenuHandler extends Handler {


	//参数对象的持有
    //参数对象
	final SlidingMenuFragment fragment;

	SlidingMenuHandler(SlidingMenuFragment slidingmenufragment) {
		super();

		fragment = slidingmenufragment;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		}
        super.handleMessage(message);
	}
}
