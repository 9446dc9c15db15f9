package com.elrinix.app.podcast.utils;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's SimpleDiskCache, opened on first use in the cache dir and held to
 * PbConf.DISK_CACHE_MAX bytes. Disk errors are logged, and a read that fails returns null.
 */
public class CacheUtils {

    private static SimpleDiskCache cache;

    private static synchronized SimpleDiskCache cache() throws IOException {
        if (cache == null) {
            cache = SimpleDiskCache.open(new File(App.appContext.getCacheDir(), "simple_disk_cache"),
                    PbConf.DISK_CACHE_MAX);
        }
        return cache;
    }

    public static void put(String key, String value) {
        putWithAttrs(key, value, new HashMap<String, Serializable>());
    }

    public static void putWithAttrs(String key, String value, Map<String, Serializable> attrs) {
        try {
            cache().put(key, value, attrs);
        } catch (IOException e) {
            Logger.e("cache put %s failed: %s", key, e);
        }
    }

    public static SimpleDiskCache.StringEntry get(String key) {
        try {
            return cache().getString(key);
        } catch (IOException e) {
            Logger.e("cache get %s failed: %s", key, e);
        }
        return null;
    }

    public static void remove(String key) {
        try {
            cache().remove(key);
        } catch (IOException e) {
            Logger.e("cache remove %s failed: %s", key, e);
        }
    }

    public static void clear() {
        try {
            cache().clear();
        } catch (IOException e) {
            Logger.e("cache clear failed: %s", e);
        }
    }
}
