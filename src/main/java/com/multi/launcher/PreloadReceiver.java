/*
 * Preloads launcher data on a broadcast: it makes sure the launcher's content provider exists,
 * then runs a PreloadTask on the thread pool with that provider and an optional workspace XML
 * resource id.
 */
package com.multi.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

public class PreloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Creates the provider when nothing has used it yet (before the Launcher's first start).
        context.getContentResolver().acquireContentProviderClient(LauncherProvider.AUTHORITY).release();
        LauncherProvider provider = LauncherAppState.getProvider();
        if (provider != null) {
            String workspaceName = intent.getStringExtra("com.multi.launcher.action.EXTRA_WORKSPACE_NAME");
            int xmlResId = 0;
            if (!TextUtils.isEmpty(workspaceName)) {
                // getIdentifier returns 0 when no such xml resource exists, the same id used when
                // no name was given.
                xmlResId = context.getResources().getIdentifier(workspaceName, "xml", "com.multi.launcher");
            }
            // Nothing runs when the provider is still null.
            new
                    PreloadTask(this, provider, xmlResId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
        }
    }
}
