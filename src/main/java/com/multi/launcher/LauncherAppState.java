/*
 * Lazily builds one shared app state from a static application context. The constructor reads that
 * context, so setApplicationContext must run before the first getInstance. Calling
 * setApplicationContext again drops the instance, and the next getInstance then builds a new icon
 * cache, model and holder.
 */
package com.multi.launcher;

import android.content.Context;

/**
 * Singleton holding the launcher's shared state: the model, the icon cache, the live device
 * profile, the drag layer of the running Launcher and the provider.
 */
public class LauncherAppState {
    private static Context context;
    private static LauncherAppState instance;
    /**
     * Static and set by LauncherProvider.onCreate; null until the provider has been created.
     */
    private static LauncherProvider provider;
    private final LauncherModel model;
    private final IconCache iconCache;
    private final AppStateHolder holder;
    /**
     * Null until setDragLayer is called.
     */
    private DragLayer dragLayer;

    private LauncherAppState() {
        iconCache = new IconCache(context);
        model = new LauncherModel(context, iconCache);
        holder = new AppStateHolder(context);
    }

    static void setApplicationContext(Context c) {
        context = c.getApplicationContext();
        // Forces the next getInstance to rebuild with this context; objects taken from the old
        // instance keep working against it.
        instance = null;
    }

    public static LauncherAppState getInstance() {
        if (instance == null) {
            instance = new LauncherAppState();
        }
        return instance;
    }

    public static LauncherProvider getProvider() {
        return provider;
    }

    static void setProvider(LauncherProvider launcherProvider) {
        provider = launcherProvider;
    }

    public Context getContext() {
        return context;
    }

    public LauncherModel getModel() {
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public AppStateHolder getHolder() {
        return holder;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    void setDragLayer(DragLayer layer) {
        dragLayer = layer;
    }
}
