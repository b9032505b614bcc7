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

    public final void set(Object obj) {
        cache.set(new SoftReference(obj));
    }

    abstract Object create();

    public final Object get() {
        SoftReference ref = (SoftReference) cache.get();
        if (ref == null) {
            Object obj = create();
            cache.set(new SoftReference(obj));
            return obj;
        }

        Object out = ref.get();
        if (out == null) {
            out = create();
            cache.set(new SoftReference(out));
        }

        return out;
    }
}
