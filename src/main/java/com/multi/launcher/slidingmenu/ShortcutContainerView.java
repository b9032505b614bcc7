/*
 * Sliding-menu panel holding a two-page ViewPager of shortcut views, with a right-arrow image.
 * initViews inflates slidingmenu_viewpager and builds a WirelessShortcutView and a
 * BluetoothRotateShortcutView with the Handler given to the constructor. It hands them to a
 * ViewPagerAdapter in that order and attaches a ShortcutPageChangeListener that receives this
 * view. onShow then calls into both pages.
 */
package com.multi.launcher.slidingmenu;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.multi.launcher.R;

import java.util.ArrayList;

public class ShortcutContainerView extends BaseContainer
{
    private Context context;
    private ViewPager viewPager;
    private ArrayList pages;
    private Handler handler;
    WirelessShortcutView firstPage;
    BluetoothRotateShortcutView secondPage;
    ImageView rightArrow;

    public ShortcutContainerView(Context context, Handler handler)
    {
        super(context);
        this.handler = handler;
        initViews(context);
    }

    public ShortcutContainerView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initViews(context);
    }

    private void initViews(Context context)
    {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.slidingmenu_viewpager, this);
        viewPager = (ViewPager)findViewById(R.id.shortcut_viewpager);
        rightArrow = (ImageView)findViewById(R.id.shortcut_right_arrow);
        if(pages == null)
            pages = new ArrayList();
        pages.clear();
        // handler is null when this view comes from the AttributeSet constructor.
        firstPage = new WirelessShortcutView(this.context, handler);
        secondPage = new BluetoothRotateShortcutView(this.context, handler);
        pages = new ArrayList();
        pages.add(firstPage);
        pages.add(secondPage);
        // The order of this list fixes the pager positions: firstPage at 0, secondPage at 1.
        viewPager.setAdapter(new ViewPagerAdapter(pages));
        viewPager.setOnPageChangeListener(new ShortcutPageChangeListener(this));
    }

    public final void onShow()
    {
        firstPage.onShow();
        secondPage.unregisterReceivers();
    }
}
