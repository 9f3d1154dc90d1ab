package com.gd.proj183.routdata.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageMemoryCacheUtil {
    private static LruCache<String, Bitmap> mMemoryCache;

    public static LruCache<String, Bitmap> getLruCacheInstance(Context context) {
        // Memory class of the app in megabytes.
        final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        // Use 1/8th of the memory class (in bytes) for this memory cache.
        final int cacheSize = 1024 * 1024 * memClass / 8;

        // The cache is created once, and later calls keep the first size whatever context they
        // pass.
        if (mMemoryCache == null) {
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Measured in bytes to match the byte-based cacheSize limit.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }
        return mMemoryCache;
    }

    /**
     * Adds a bitmap to the memory cache if no bitmap is stored for the key yet.
     *
     * @param data Unique identifier for the bitmap to store
     * @param value The bitmap to store
     */
    public static void addBitmapToMemoryCache(Context context, String data, Bitmap value) {
        if (mMemoryCache == null) {
            getLruCacheInstance(context);
        }
        // Holding the lock makes the check and the put one step for callers of this method, so the
        // first bitmap stored for a key is kept and never replaced here.
        synchronized (mMemoryCache) {
            if (getBitmapFromMemCache(context, data) == null) {
                mMemoryCache.put(data, value);
            }
        }
    }

    public static Bitmap getBitmapFromMemCache(Context context, String data) {
        if (mMemoryCache == null) {
            getLruCacheInstance(context);
        }
        return mMemoryCache.get(data);
    }

    /**
     * Requires the cache to exist already, for example after an earlier add or get call.
     */
    public Bitmap removeBitmapFromMemCache(Context context, String data) {
        return mMemoryCache.remove(data);
    }
}
