/*
 * Sends a paged episode search for q through the REST API and hands the EpisodeList to the
 * callback through a CallbackSubscriber, returning the Subscription so the caller can cancel it.
 */
package com.elrinix.app.podcast.account;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.http.CallbackSubscriber;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.json.EpisodeList;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import rx.Observable;
import rx.Subscription;

public class EpisodeSearcher {
    public Subscription searchEpisodes(String q, int page, int pageSize, ResponseCallback<EpisodeList> callback) {
        String cp = "";
        // Outside the public build the login code string resource is sent as the last argument,
        // while the public build leaves cp empty. callback must be non-null because its context is
        // read here and below.
        if (!AppUtils.isPublicVersion()) {
            cp = callback.context.getString(R.string.email_login_code);
        }

        Observable<EpisodeList> observable = RetrofitClient.getRestApi()
                .searchEpisode(q, page, pageSize, cp);

        return observable.compose(RxUtils.applyIoMainSchedulers()).subscribe(new CallbackSubscriber<>(callback, callback.context));
    }
}
