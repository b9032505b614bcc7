/*
 * Hosts a SlidingMenu as the whole window content of a FragmentActivity. onCreate creates the menu
 * and installs it as the window content. After that, every setContentView overload puts its view
 * inside the menu's content layer instead of replacing the window, and setBehindContentView fills
 * the menu layer. Subclasses must call super.onCreate before any of these setters, because they
 * all dereference slidingMenu.
 */
package com.multi.launcher.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.multi.launcher.slidingmenu.lib.SlidingMenu;

/**
 * FragmentActivity whose window holds a SlidingMenu: setContentView fills the sliding content,
 * setBehindContentView the menu under it.
 */
public class SlidingFragmentActivity extends FragmentActivity
{
    /**
     * Null until onCreate runs; getSlidingMenu returns it as is, so callers before onCreate get
     * null.
     */
    private SlidingMenu slidingMenu;

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        slidingMenu = new SlidingMenu(this);
        // This must call super: this class's own setContentView(View) would try to make the menu
        // its own content.
        super.setContentView(slidingMenu);
    }

    public void setContentView(int layoutResId)
    {
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    public void setContentView(View view)
    {
        slidingMenu.setContent(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        slidingMenu.setContent(view);
    }

    public void setBehindContentView(View view)
    {
        slidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu()
    {
        return slidingMenu;
    }

    /**
     * Back closes an open menu before anything else.
     */
    public void onBackPressed()
    {
        // Back only closes the menu while it shows, so a second Back press reaches the activity's
        // normal handling.
        if(slidingMenu.isMenuShowing())
            slidingMenu.showContent();
        else
            super.onBackPressed();
    }
}
