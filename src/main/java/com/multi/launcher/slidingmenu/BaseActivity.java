/*
 * Base for activities with a sliding side menu. It installs the menu frame behind the content and
 * puts a SlidingMenuFragment in it. It also sets the menu's shadow, offset, touch margin, scroll
 * scale and fade. From onCreate until onDestroy it listens for the "action_exit_launcher"
 * broadcast.
 */
package com.multi.launcher.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;

import com.multi.launcher.R;
import com.multi.launcher.slidingmenu.lib.SlidingMenu;
import com.multi.launcher.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity
{
    private BroadcastReceiver exitReceiver;
    protected Fragment menuFragment;

    public BaseActivity()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setBehindContentView(getLayoutInflater().inflate(R.layout.sliding_bar_menu_frame, null));
        // Only a fresh start adds a new menu fragment. After recreation the fragment manager has
        // already restored it into menu_frame, so it is looked up instead of being added a second
        // time.
        if(bundle == null)
        {
            FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
            menuFragment = new SlidingMenuFragment();
            fragmenttransaction.replace(R.id.menu_frame, menuFragment);
            fragmenttransaction.commit();
        } else
        {
            menuFragment = (ListFragment)getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }
        SlidingMenu slidingmenu = getSlidingMenu();
        slidingmenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingmenu.setShadowDrawable(R.drawable.shadow);
        slidingmenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        int i = getResources().getDimensionPixelSize(R.dimen.sidebar_margin_size);
        slidingmenu.setTouchModeAbove(0);
        slidingmenu.setTouchModeMargin(i);
        findViewById(R.id.menu_frame);
        slidingmenu.setBehindScrollScale(0.35F);
        slidingmenu.setFadeDegree(1.0F);
        slidingmenu.setOnOpenedListener(new ActivityFragmentRefresher(this));
        exitReceiver = new ActivityCloseReceiver(this);
        // Registered here and unregistered in onDestroy; the null check there covers an onCreate
        // that ended before this point.
        registerReceiver(exitReceiver, new IntentFilter("action_exit_launcher"));
    }

    protected void onDestroy()
    {
        if(exitReceiver != null)
            unregisterReceiver(exitReceiver);
        super.onDestroy();
    }
}
