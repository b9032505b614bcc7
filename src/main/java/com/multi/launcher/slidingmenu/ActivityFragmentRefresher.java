/*
 * Open listener for the sliding menu: each time the menu opens, it asks the activity's menu
 * fragment to refresh its containers, if that fragment is a SlidingMenuFragment.
 */
package com.multi.launcher.slidingmenu;

final class ActivityFragmentRefresher implements com.multi.launcher.slidingmenu.lib.OnOpenedListener
{
    final BaseActivity activity;

     ActivityFragmentRefresher(BaseActivity baseactivity)
    {
        super();
        activity = baseactivity;
    }

    @Override
    public final void onOpened()
    {
        if(activity.menuFragment != null && (activity.menuFragment instanceof SlidingMenuFragment))
        {
            ((SlidingMenuFragment)activity.menuFragment).refreshContainers();
        }
    }
}
