/*
 * Loads a podcast's tag list with a cache in front of the network. fetchTags reads a JSON copy
 * from CacheStore and requests the tags synchronously when there is no copy or refresh is set. It
 * caches a result that has no error together with a TTL. requestTags runs fetchTags on the io
 * scheduler and hands the result to a ResponseCallback on the main thread.
 */
package com.elrinix.app.podcast.account;

import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.json.TagsResult;
import com.elrinix.app.podcast.utils.CacheStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;

import java.io.IOException;
import java.lang.reflect.Type;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TagsLoader {

    public static String tagsCacheKey(String pdcId) {
        // For pdcId 42 the key is podcast_42_tags, one cache entry per podcast.
        return String.format("podcast_%s_tags", pdcId);
    }

    private TagsResult fetchTags(
            String pdcId, ResponseCallback responseCallback, boolean refresh,
            String lang, String subcriptype) {
        String tagsKey = tagsCacheKey(pdcId);
        String tagCache = CacheStore.getInstance(responseCallback.context).getString(tagsKey);
        TagsResult tagsResult = null;
        Logger.i("00 cache tags result = %s", tagsResult);
        if (tagCache != null) {
            Type tageResultType = new TypeToken<TagsResult>() {
            }.getType();
            tagsResult = (TagsResult) new Gson().fromJson(tagCache, tageResultType);
        }
        // A cached copy is returned without a request unless refresh is true. On refresh the
        // cached value is replaced by whatever the request returns.
        if (tagsResult == null || refresh) {
            try {
                tagsResult = RetrofitClient.getRestApi()
                        .reqPodcastTags(pdcId, lang).execute().body();
                Logger.i("11 request tags result = %s", tagsResult);
                // Only results without an error are cached, so after an error response the next
                // call with no cached copy requests again.
                if (tagsResult.getError() == null) {
                    String tz = new Gson().toJson(tagsResult);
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
     * Unsubscribing the returned Subscription stops delivery to the callback, which is why
     * activities add it to their subscription group.
     */
    public Subscription requestTags(
            boolean refresh, String pdcId, String lang,
            ResponseCallback responseCallback) {

        // The empty string emitted by just() becomes the last fetchTags argument.
        return Observable.just("")
                .map(tageRuest -> fetchTags(
                        pdcId, responseCallback,
                        refresh, lang, (String) tageRuest))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tagsResult -> {
                    // A result carrying an error goes to onFailure with its message. An exception
                    // thrown inside fetchTags reaches the error handler below instead.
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
