/*
 * Base layout for sliding-menu panels, with empty onShow and refresh hooks that subclasses
 * override.
 */
package com.multi.launcher.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseContainer extends LinearLayout
{
    public BaseContainer(Context context)
    {
        super(context);
    }

    public BaseContainer(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public void onShow()
    {
    }

    public void refresh()
    {
    }
}
