/*
 * List fragment that builds the sliding menu's pages and shows them through a SlidingMenuAdapter.
 * The containers list is created in onCreate and filled in onActivityCreated, so the adapter and
 * refreshContainers depend on that order. One SlidingMenuHandler made in the constructor is shared
 * with every container that takes a handler. onShow is called on each container before it is
 * discarded and in onDestroy, where PopularAppContainer uses it to release the camera.
 */
package com.multi.launcher.slidingmenu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.multi.launcher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SlidingMenuFragment extends ListFragment {

    List containers;
    Context context;
    private Handler handler;

    public SlidingMenuFragment() {
        // The handler is created with the fragment, so it exists before onActivityCreated builds
        // any container.
        handler = new SlidingMenuHandler(this);
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        containers = new ArrayList();
        // context is the hosting activity; the containers and TimeSettingClickListener use it, so
        // they need onCreate to have run first.
        context = getActivity();
    }

    public final View onCreateView(LayoutInflater layoutinflater,
            ViewGroup viewgroup, Bundle bundle) {
        return layoutinflater.inflate(R.layout.list, null);
    }

    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Clearing first means a second onActivityCreated rebuilds the rows instead of adding
        // duplicates; the old rows release what they registered first. The add order below is
        // the row order.
        for (Object container : containers) {
            ((BaseContainer) container).onShow();
        }
        containers.clear();
        containers.add(new com.multi.launcher.slidingmenu.weather.AppGlobals(context, handler));
        containers.add(new ScreenTypeContainer(context, handler));
        TimeSettingView timesettingview = new TimeSettingView(
                context, handler);
        // The time row is the only row given a click listener here; it opens the time settings
        // screen.
        timesettingview.setOnClickListener(new TimeSettingClickListener(
                SlidingMenuFragment.this));
        containers.add(timesettingview);
        containers.add(new CleanupToolView(context));
        containers.add(new ShortcutContainerView(
                context, handler));
        containers.add(new PopularAppContainer(context,
                handler));
        setListAdapter(new SlidingMenuAdapter(SlidingMenuFragment.this));
    }

    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public final void onDestroy() {
        super.onDestroy();
        if (containers != null) {
            Iterator iterator = containers.iterator();
            while (iterator.hasNext()) {
                ((BaseContainer) iterator.next()).onShow();
            }
        }
    }

    /**
     * ActivityFragmentRefresher calls this when the menu opens; it asks every container to
     * refresh.
     */
    public final void refreshContainers() {
        if (containers != null) {
            Iterator iterator = containers.iterator();

            while (iterator.hasNext()) {
                ((BaseContainer) iterator.next()).refresh();
            }
        }
    }

}
