/*
 * Pager adapter over a fixed list of page views. Each page's view is its own key: it is added to
 * the ViewPager when instantiated and removed when destroyed.
 */
package com.multi.launcher.slidingmenu;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {


    //界面列表
	List <View> views = new ArrayList <View>();

	public ViewPagerAdapter(ArrayList<View> views) {
		// The caller's list is kept by reference and replaces the empty list from the field
		// initializer.
		this.views = views;
	}

	public final void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	public final int getCount() {
		return views.size();
	}

	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));

		return views.get(position);
	}

	/**
	 * Identity comparison works because instantiateItem returns the page view itself as the key.
	 */
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * No pager state is saved or restored.
	 */
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	public final Parcelable saveState() {
		return null;
	}

	public final void startUpdate(View container) {
	}
}
