package com.multi.launcher.slidingmenu.lib;

/**
 * Told when the sliding menu has fully opened.
 */
public interface OnOpenedListener
{
    void onOpened();
}
