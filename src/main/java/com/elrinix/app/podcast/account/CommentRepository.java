/*
 * Keeps per-episode comment results and the list of liked comment ids in the disk cache as JSON,
 * through CacheUtils. Comment results use a key built from the episode id. The save, get and
 * remove methods each build that key with the same format, so a change to it must be made in all
 * three.
 */
package com.elrinix.app.podcast.account;

import com.elrinix.app.podcast.model.json.CommentResult;
import com.elrinix.app.podcast.utils.CacheUtils;
import com.elrinix.app.podcast.utils.SimpleDiskCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentRepository extends BaseRepository {

    /**
     * Unlike the other methods here, cache failures are not caught. The "update_time" attribute
     * records the save time in epoch milliseconds; for episode "42" the key is
     * "episodes_42_comments_result_cache_key".
     */
    public void saveCommentsCache(String episode_id, CommentResult result) {
        String key = String.format("episodes_%s_comments_result_cache_key", episode_id);
        Gson gson = new Gson();

        Logger.i("cacheKey = %s", key);

        Map<String, Serializable> attrs = new HashMap<>();
        attrs.put("update_time", System.currentTimeMillis());

        CacheUtils.putWithAttrs(
                key, gson.toJson(result), attrs
        );
    }

    /**
     * The whole list is written under one fixed key, replacing any earlier list; errors are
     * printed and dropped.
     */
    public void saveLikedCommentIds(List<String> commentIds) {
        try {
            CacheUtils.put("com.elrinix.likedcomment.ids.list",
                    gson.toJson(commentIds)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw entry, or null when it is absent or the read fails; callers decode the JSON
     * themselves.
     */
    public SimpleDiskCache.StringEntry getCommentsCache(String episodeId) {
        String key = String.format("episodes_%s_comments_result_cache_key", episodeId);
        Gson gson = new Gson();

        Logger.i("cacheKey = %s", key);

        SimpleDiskCache.StringEntry cacheEntry = null;
        try {
            cacheEntry = CacheUtils.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheEntry;
    }

    /**
     * Returns null both when nothing is stored and when reading or parsing fails, so callers must
     * handle null. The TypeToken keeps the List<String> element type that erasure would otherwise
     * lose.
     */
    public List<String> getLikedCommentIds() {

        try {
            SimpleDiskCache.StringEntry cache = CacheUtils.get("com.elrinix.likedcomment.ids.list");
            if (cache != null && cache.getString() != null) {
                Type collectionType = new TypeToken<List<String>>() {
                }.getType();
                return new Gson().fromJson(cache.getString(), collectionType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeCommentsCache(String episodeId) {
        String key = String.format("episodes_%s_comments_result_cache_key", episodeId);
        try {
            CacheUtils.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
