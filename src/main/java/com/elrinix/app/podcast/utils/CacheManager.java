/*
 * Keeps one CacheStore for the process. The first init call creates it under a class lock, and
 * later calls keep it even when they pass another store name.
 */
package com.elrinix.app.podcast.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;

public class CacheManager {

    private static CacheStore cache;

    public static void init(Context context, String storeName) {
        if (cache == null) {
            synchronized (CacheManager.class) {
                if (cache == null) {
                    cache = CacheStore.getInstanceNamed(context, storeName);
                }
            }
        }
    }

    public static CacheStore getInstance() {
        // Returns null, after an error log, when init has not run yet.
        if (cache == null) {

            Logger.e("please call init before instance");
        }
        return cache;
    }
}
