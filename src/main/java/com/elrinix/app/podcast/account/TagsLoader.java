package com.elrinix.app.podcast.account;

import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.json.TagsResult;
import com.elrinix.app.podcast.utils.CacheStore;

import d.c.d.e_2;
import d.c.d.w.a;
import d.f.a.b_2;

import j.c_2;
import j.j_2;

import java.io.IOException;
import java.lang.reflect.Type;

public class TagsLoader {

    /**
     * Example: pdcId "42" gives the key "podcast_42_tags".
     */
    public static String tagsCacheKey(String pdcId) {
        return String.format("podcast_%s_tags", pdcId);
    }

    /**
     * Returns cached tags unless refresh is set or the cache is empty. A fresh result is cached
     * only when it carries no error.
     */
    private TagsResult fetchTags(
            String pdcId, ResponseCallback responseCallback, boolean refresh,
            String lang, String subcriptype) {
        String tagsKey = tagsCacheKey(pdcId);
        String tagCache = CacheStore.getInstance(responseCallback.context).getString(tagsKey);
        TagsResult tagsResult = null;
        // This always logs null, because it runs before the cache is read.
        b_2.d("00 cache tags result = %s", tagsResult);
        if (tagCache != null) {
            Type tageResultType = new a<TagsResult>() {
            }.e();
            tagsResult = (TagsResult) new e_2().j(tagCache, tageResultType);
        }
        if (tagsResult == null || refresh) {
            try {
                tagsResult = RetrofitClient.getRestApi()
                        .reqPodcastTags(pdcId, lang).execute().body();
                b_2.d("11 request tags result = %s", tagsResult);
                // A null response body would throw here; that NullPointerException is not an
                // IOException, so it reaches the error handler of the caller's stream.
                if (tagsResult.getError() == null) {
                    String tz = new e_2().r(tagsResult);
                    CacheStore.getInstance(responseCallback.context)
                            .putStringWithTtl(tagsKey, tz, PbConf.TAGS_TIMEOUT_SEC);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tagsResult;
    }

    /**
     * Runs fetchTags on a background scheduler and delivers the result on the main thread. The
     * returned handle lets the caller cancel delivery.
     */
    public j_2 requestTags(
            boolean refresh, String pdcId, String lang,
            ResponseCallback responseCallback) {

        return c_2.f("")
                .h(tageRuest -> fetchTags(
                        pdcId, responseCallback,
                        refresh, lang, (String) tageRuest))
                .q(j.q.a.c())
                .i(j.k.b.a.b())
                .o(tagsResult -> {
                    // A result with an error field goes to onFailure with its message, not to
                    // onSuccess.
                    if (tagsResult.getError() == null) {
                        if (responseCallback != null) {
                            responseCallback.onSuccess(tagsResult);
                        }
                    } else {
                        if (responseCallback != null) {
                            responseCallback.onFailure(tagsResult.getMsg());
                        }
                    }
                }, throwable -> {
                    if (responseCallback != null) {
                        responseCallback.onFailure(throwable.getMessage());
                    }
                });
    }
}
