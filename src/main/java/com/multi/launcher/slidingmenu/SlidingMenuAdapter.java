/*
 * List adapter that shows SlidingMenuFragment's containers as rows. Each row is a
 * slidingmenu_list_item group holding one BaseContainer, item ids are the positions, and the count
 * follows the fragment's containers list.
 */
package com.multi.launcher.slidingmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.multi.launcher.R;

public final class SlidingMenuAdapter extends BaseAdapter
{

	final SlidingMenuFragment fragment; //参数对象


	public SlidingMenuAdapter(SlidingMenuFragment slidingmenufragment)
	{
		super();
		fragment = slidingmenufragment;
	}

	public final int getCount()
	{
		return fragment.containers.size();
	}

	public final Object getItem(int position)
	{
		return fragment.containers.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent)
	{
        View inflateView = view;
		if(inflateView == null)
			inflateView = LayoutInflater.from(fragment.context).inflate(R.layout.slidingmenu_list_item, null);

		try
		{
			BaseContainer basecontainer = (BaseContainer)fragment.containers.get(position);
			// A View can have only one parent, so the container is taken out of whatever row held
			// it before it is added to this one. Any exception returns the row as it is.
			if(basecontainer.getParent() != null)
				((ViewGroup)basecontainer.getParent()).removeAllViews();

			((ViewGroup)inflateView).removeAllViews();
			((ViewGroup)inflateView).addView(basecontainer);
		}

		catch(Exception exception)
		{
		}

		return inflateView;
	}
}
