/*
 * Posts itself to a main-looper Handler, and when the delay passes run calls the listener's
 * onTimerFired, or does nothing if no listener is set.
 */
package com.multi.launcher;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot alarm on the main thread: setAlarm replaces any pending alarm.
 */
final class ScrollTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScrollTimerListener listener;

    public void setListener(ScrollTimerListener listener) {
        this.listener = listener;
    }

    public void setAlarm(long millis) {
        // Removing first keeps at most one pending run: setAlarm(500) followed by setAlarm(200)
        // fires once, 200 ms after the second call.
        handler.removeCallbacks(this);
        handler.postDelayed(this, millis);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onTimerFired();
        }
    }
}
