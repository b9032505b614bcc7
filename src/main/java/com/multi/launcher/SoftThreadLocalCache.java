/*
 * Each thread sees only its own value, and set() replaces it for the calling thread alone.
 */
package com.multi.launcher;

import java.lang.ref.SoftReference;

/*
 * Per-thread cache that holds its value through a soft reference and
 * recreates it with create() when it is missing or has been cleared.
 */
abstract class SoftThreadLocalCache {
    private ThreadLocal cache;

    public SoftThreadLocalCache() {
        cache = new ThreadLocal();
    }

    public final void set(Object value) {
        cache.set(new SoftReference(value));
    }

    abstract Object create();

    public final Object get() {
        SoftReference ref = (SoftReference) cache.get();
        if (ref == null) {
            // The local strong reference keeps the newly created value from being cleared before
            // it is returned. A cleared reference also triggers create(), so get() returns null
            // only if create() does.
            Object value = create();
            cache.set(new SoftReference(value));
            return value;
        }

        Object value = ref.get();
        if (value == null) {
            value = create();
            cache.set(new SoftReference(value));
        }

        return value;
    }
}
