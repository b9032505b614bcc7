/*
 * Subclasses decide what the two progress values change; applyAlpha is the only method they must
 * implement.
 */
package com.multi.launcher;

/**
 * Told by PagedView how far its page is scrolled: progressLeft while the page is left of centre,
 * progressRight while it is right of it (0 to 1 each).
 */
abstract class ScrollProgressCallback {
    public abstract void applyAlpha(float progressLeft, float progressRight);
}
