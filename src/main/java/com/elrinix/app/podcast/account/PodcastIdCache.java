/*
 * Reads the user's podcast id list, stored as JSON under "my_pdc_id_list", and checks whether an
 * id belongs to it.
 */
package com.elrinix.app.podcast.account;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.utils.PrefsUtils;

import java.lang.reflect.Type;
import java.util.List;

public class PodcastIdCache extends BaseRepository {

    /**
     * Returns null when nothing is stored or when Gson parsing throws.
     */
    public static final List<String> getMyPodcastIds(Context context) {
        String podcastIdsJson = PrefsUtils.getString(context, "my_pdc_id_list");
        List<String> ids = null;
        if (podcastIdsJson != null) {
            try {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                ids = (List) new Gson().fromJson(podcastIdsJson, type);
                Logger.e("getMyPodcastIds:ids = " + ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    /**
     * The result is false when the list or the id is null. For example, stored ["7","9"] gives
     * true for "9" and false for "8".
     */
    public static final boolean isMyPodcastId(Context context, String podcastId) {
        List<String> ids = getMyPodcastIds(context);
        boolean result = false;
        if (!(ids == null || podcastId == null)) {
            if (ids.contains(podcastId)) {
                result = true;
            }
        }
        Logger.e("isMyPodcastId:result = " + result);
        return result;
    }
}
