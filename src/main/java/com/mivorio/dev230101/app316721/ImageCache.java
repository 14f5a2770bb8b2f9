/*
 * Keeps decoded asset drawables in one process-wide LruCache: loadBitmap serves a hit at once, and
 * on a miss starts the caller's ThumbnailTask, which decodes the asset and puts the drawable back
 * here from its worker thread.
 */
package com.mivorio.dev230101.app316721;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One memory cache of decoded asset images, keyed by asset path and sized in kilobytes.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        // Capacity is an eighth of the heap limit in KB, the same unit sizeOf returns: a 256 MB
        // limit gives 262144 KB / 8 = 32768 KB; a 1080×1080 ARGB bitmap counts as 4665600 / 1024 =
        // 4556.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the task that decodes and caches it and returns null.
     */
    public BitmapDrawable loadBitmap(String path, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(path);
        // The task is touched only on a miss, so a caller sure the path is already cached may pass
        // null, as the tests do.
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
