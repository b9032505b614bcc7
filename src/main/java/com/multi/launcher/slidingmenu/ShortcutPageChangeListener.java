/*
 * Hides the container's right arrow while page 1 is selected and shows it on any other page.
 * Scroll callbacks are ignored.
 */
package com.multi.launcher.slidingmenu;

import android.support.v4.view.ViewPager;
import android.view.View;

final class ShortcutPageChangeListener implements ViewPager.OnPageChangeListener {
    final ShortcutContainerView container;

    ShortcutPageChangeListener(ShortcutContainerView container) {
        this.container = container;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int pageNum) {
        // Pages count from zero, so this is the second page. Selecting page 0 brings the arrow
        // back.
        if (pageNum == 1) {
            container.rightArrow.setVisibility(View.INVISIBLE);
        } else {
            container.rightArrow.setVisibility(View.VISIBLE);
        }
    }
}
