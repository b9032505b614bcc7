/*
 * doInBackground passes xmlResId to provider.loadFavorites on an AsyncTask worker thread and
 * returns that call's integer result unchanged. The task holds only the references its constructor
 * received.
 */
package com.multi.launcher;

import android.os.AsyncTask;

/**
 * Fills an empty provider from the XML resource the preload broadcast named (0: the default
 * workspace), off the main thread.
 */
final class PreloadTask extends AsyncTask<Void, Void, Integer> {
    final PreloadReceiver receiver;
    private final LauncherProvider provider;
    private final int xmlResId;

    PreloadTask(PreloadReceiver receiver, LauncherProvider provider, int xmlResId) {
        this.receiver = receiver;
        this.provider = provider;
        this.xmlResId = xmlResId;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return provider.loadFavorites(xmlResId);
    }
}
