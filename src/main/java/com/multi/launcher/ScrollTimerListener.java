package com.multi.launcher;

interface ScrollTimerListener {
    void onTimerFired();
}
