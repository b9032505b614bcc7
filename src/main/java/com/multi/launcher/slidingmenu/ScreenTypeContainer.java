/*
 * Sliding-menu page that switches the launcher between screen types. Tapping the home, work or
 * outside tile selects type 0, 1 or 2. When that type differs from the current one, the tap stores
 * and applies it on the Launcher, marks the model for reload, reloads the workspace, refreshes its
 * pages and the icons, and then calls onScreenTypeSwitched.
 */
package com.multi.launcher.slidingmenu;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import com.multi.launcher.Launcher;
import com.multi.launcher.R;

public final class ScreenTypeContainer extends BaseContainer implements SurfaceHolder.Callback, android.view.View.OnClickListener {

	
    private LinearLayout homeLayout;
    private LinearLayout workLayout;
    private LinearLayout outsideLayout;
    private LinearLayout customLayout;
    private Launcher launcher;
    private Handler handler;
	/**
	 * inflate attaches the layout to this container and returns it, so rootView is this container
	 * itself.
	 */
	private View rootView;

    public ScreenTypeContainer(Context context, Handler handler) {
        super(context);
        // The context must be the Launcher activity itself; any other context makes this cast fail
        // in the constructor.
        launcher = (Launcher) context;
        this.handler = handler;
        rootView = ((LayoutInflater) launcher.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.sliding_bar_screentype_viewpager_fragment, this);
        homeLayout = (LinearLayout) rootView.findViewById(R.id.screentype_layout_home);
        workLayout = (LinearLayout) rootView.findViewById(R.id.screentype_layout_work);
        outsideLayout = (LinearLayout) rootView.findViewById(R.id.screentype_layout_outside);

        homeLayout.setOnClickListener(this);
        workLayout.setOnClickListener(this);
        outsideLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == homeLayout) {
            // Tapping the tile of the type already in use skips the full reload.
            if (launcher.getScreenType() != 0) {
                launcher.setScreenType(0);
                launcher.applyScreenType();
                launcher.getModel().setNeedsReload(true);
                launcher.reloadWorkspace();
                launcher.getWorkspace().refreshPages();
                launcher.refreshIcons();
                launcher.onScreenTypeSwitched();
            }
        }
        if (v == workLayout) {
            if (launcher.getScreenType() != 1) {
                launcher.setScreenType(1);
                launcher.applyScreenType();
                launcher.getModel().setNeedsReload(true);
                launcher.reloadWorkspace();
                launcher.getWorkspace().refreshPages();
                launcher.refreshIcons();
                launcher.onScreenTypeSwitched();
            }
        }
        if (v == outsideLayout) {
            if (launcher.getScreenType() != 2) {
                launcher.setScreenType(2);
                launcher.applyScreenType();
                launcher.getModel().setNeedsReload(true);
                launcher.reloadWorkspace();
                launcher.getWorkspace().refreshPages();
                launcher.refreshIcons();
                launcher.onScreenTypeSwitched();
            }
        }
        // Type 3 runs the same steps, except that refreshIcons comes before the workspace reload
        // instead of after it.
        if (v == customLayout) {
            if (launcher.getScreenType() != 3) {
                launcher.setScreenType(3);
                launcher.applyScreenType();
                launcher.getModel().setNeedsReload(true);
                launcher.refreshIcons();
                launcher.reloadWorkspace();
                launcher.getWorkspace().refreshPages();
                launcher.onScreenTypeSwitched();
            }
        }
    }

    /**
     * Empty SurfaceHolder.Callback methods; the constructor registers this object with no surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * onShow only defers to BaseContainer, since this page holds nothing to release.
     */
    @Override
    public void onShow() {
        super.onShow();
    }

}
