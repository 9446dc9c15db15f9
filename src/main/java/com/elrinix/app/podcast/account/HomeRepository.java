/*
 * Supplies home page and category data, combining CacheStore, the xUtils database, PodcastDao and
 * the Retrofit API. loadHomePage serves a cached JSON home page until it times out or a refresh is
 * forced. A refresh fetches the page and caches it, then marks podcasts the server reports as
 * followed. It also stores every listed podcast and starts FcmSubscribeService with their ids.
 * Categories are saved in server order with an orderby index and read back in that order. They
 * come either from the database or from a network request whose success also records a TTL marker
 * in CacheStore.
 */
package com.elrinix.app.podcast.account;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.bgservice.FcmSubscribeService;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.Category;
import com.elrinix.app.podcast.model.HomePageResult;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.PodcastId;
import com.elrinix.app.podcast.model.PodcastIdListResult;
import com.elrinix.app.podcast.model.json.CategoryResult;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.CacheStore;
import com.elrinix.app.podcast.utils.RxUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HomeRepository extends BaseRepository {


    public HomeRepository() {
    }

    /**
     * Sorts by orderby ascending, which restores the order saveCategories assigned. Returns null
     * on a database error.
     */
    private List loadCategoriesFromDb(String key) {
        List list = null;
        try {
            list = dbUtils.findAll(Selector.from(Category.class).orderBy("orderby", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        Logger.i("read categories from db:%s", list);
        return list;
    }

    /**
     * Does nothing unless the result has no error and at least one category. Categories are
     * numbered 0, 1, 2 in list order before saving. The old table is cleared first so categories
     * the server dropped do not remain.
     */
    private void saveCategories(CategoryResult result) {
        Logger.i("in doOnNext:%s", result);
        try {
            CategoryResult res = result;
            if (res.getError() == null && res.getCategories() != null && res.getCategories().size() > 0) {
                dbUtils.deleteAll(Category.class);
                int i = 0;
                for (Category c : result.getCategories()) {
                    c.setOrderby(i++);
                }
                dbUtils.saveOrUpdateAll(result.getCategories());

                // save timestamp
                CacheStore.getInstance(App.appContext).putStringWithTtl("company_category_update_time",
                        "timeout", PbConf.COMPANY_CATEGORY_TIMEOUT_SEC
                );

            }

        } catch (DbException e) {
            e.printStackTrace();
            Logger.i("save all categories failed!");
        }
    }

    /**
     * Marks every occurrence of the podcast, since one podcast can appear in several categories,
     * and returns true if at least one was marked. Categories with no podcast list are skipped.
     */
    private boolean markFollowedPodcast(List<HomePageResult.Category> recpPodcasts, String podcastId) {
        boolean result = false;
        if (recpPodcasts != null) {
            for (HomePageResult.Category category : recpPodcasts) {
                if (category.getPodcasts() == null) continue;
                for (Podcast p : category.getPodcasts()) {
                    if (p.getId().equals(podcastId)) {
                        p.setIs_follow(1);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    public HomePageResult getHomePage(Context context) {
        return loadHomePage(context, false);
    }

    /**
     * The network branch runs when nothing is cached, when the cached copy has timed out, or when
     * force is true. fromCache ends true after any non-null network response, which skips the
     * database pass below. It stays false when the cached copy is used or the request throws
     * IOException; in that case the cached result, possibly timed out, is returned.
     */
    public HomePageResult loadHomePage(Context context, boolean force) {
        HomePageResult homePageResult = getCachedHomePage(context);
        boolean fromCache = false;
        if (homePageResult == null || homePageResult.isTimeout() || force) {
            Logger.i("homePage result = %s", homePageResult);
            try {
                Logger.i("home page result is timeout!");
                // The country code comes from a string resource and is left out of the request
                // when AppUtils says so.
                String countrycode = context.getString(R.string.email_login_code);
                Response<HomePageResult> response2 = null;

                // These are blocking execute() calls, so this method must run off the main thread.
                response2 = AppUtils.shouldOmitCountryCode() ?
                        RetrofitClient.getRestApi().reqHomepageObjectV2(true).execute() :
                        RetrofitClient.getRestApi().reqHomepageObjectV2(true, countrycode).execute();

                if (response2 != null) {
                    homePageResult = response2.body();
                    Logger.i("request home page : homePageResult = %s", homePageResult);
                    // The JSON is cached before followed flags are applied, so the stored copy
                    // lacks them; on later cache reads the database pass below replaces entries
                    // with local rows.
                    if (homePageResult != null && homePageResult.getError() == null) {
                        //check if any new following
                        CacheStore.getInstance(context).putString("home_page_result_key",
                                new Gson().toJson(homePageResult)
                        );

                        // requestFollowingIds is another blocking request. When it fails or
                        // returns an error, no podcast is saved and FCM subscription does not
                        // start.
                        PodcastRepository podcastRepository = new PodcastRepository();
                        PodcastIdListResult followingResult = podcastRepository.requestFollowingIds();
                        Logger.i("following result = %s", followingResult);
                        if (followingResult != null && followingResult.getError() == null) {
                            List<PodcastId> ids = followingResult.getPodcasts();
                            if (ids != null) {
                                for (PodcastId id : ids) {
                                    boolean exists = markFollowedPodcast(homePageResult.getCategories(), id.getId());
                                    // hasNewFollowing becomes true when a podcast followed on the
                                    // server appears on the home page but is not followed locally;
                                    // once it is true, later ids are only marked.
                                    if (!homePageResult.isHasNewFollowing() && exists &&
                                            !PodcastDao.getInstance().isFollowed(id.getId())
                                    ) {
                                        homePageResult.setHasNewFollowing(true);
                                        Logger.i("find one new following podcast");
                                    }
                                }
                            }
                            // Every podcast on the page is saved through savePodcastSafely and its
                            // id is passed to FcmSubscribeService, e.g. two categories of 3 and 2
                            // podcasts give an array of 5 ids.
                            List<String> idList = new ArrayList<>();
                            for (HomePageResult.Category category : homePageResult.getCategories()) {
                                List<Podcast> podcasts = category.getPodcasts();
                                if (podcasts == null) continue;
                                for (Podcast pp : podcasts) {
                                    PodcastDao.getInstance().savePodcastSafely(pp);
                                    idList.add(pp.getId());
                                }
                            }

                            String[] idArray = new String[idList.size()];
                            idList.toArray(idArray);
                            FcmSubscribeService.Companion.start(idArray, context);
                        }
                    }
                    fromCache = true;
                }
            } catch (IOException e) {
                fromCache = false;
                e.printStackTrace();
            }
        }


        // Each cached entry is replaced by the database row with the same id, when one exists, so
        // local fields such as is_follow apply. Example: cached [p1, p2] with only p1 stored
        // replaces p1 and keeps p2 as cached.
        if (homePageResult != null && !fromCache) {
            Logger.i("read categories from cache: read podcast info from db");
            for (HomePageResult.Category category : homePageResult.getCategories()) {
                List<Podcast> ps = category.getPodcasts();
                if (ps != null) {
                    for (int i = 0; i < ps.size(); i++) {
                        Podcast p = null;
                        try {
                            p = PodcastDao.getInstance().getPodcast(ps.get(i).getId());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (p != null) {
                            Logger.i("podcast followed: %d", p.getIs_follow());
                            ps.set(i, p);
                        }
                    }
                }
            }
        }

        return homePageResult;
    }



    /**
     * Observable.just("") only starts the chain so the database read runs under the IO/main
     * scheduler transform; the string is handed to loadCategoriesFromDb as its key. The callback
     * may receive null if the read failed.
     */
    public Subscription loadCategories(ResponseCallback<List<Category>> callback) {

        return Observable.just("").map(it -> loadCategoriesFromDb(it))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(result -> {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * Returns null when nothing is cached or the JSON cannot be read; timeouts are not checked
     * here.
     */
    public HomePageResult getCachedHomePage(Context context) {
        HomePageResult homePageResult = null;
        try {
            String json = CacheStore.getInstance(context).getString("home_page_result_key");
            if (json != null) {
                Logger.i("json string = %s", json);
                homePageResult = new Gson().fromJson(json, new TypeToken<HomePageResult>() {
                }.getType());
            }
        } catch (Exception e) {
            Logger.e("read home data from cache failed:%s", e);
        }
        return homePageResult;
    }

    /**
     * saveCategories runs in doOnNext, before the callback, and is attached before the scheduler
     * transform. An error field in the body goes to onFailure with that error; transport failures
     * pass the throwable's message.
     */
    public Subscription requestCompanyCategories(ResponseCallback<List<Category>> callback) {

        return RetrofitClient.getRestApi().companyCategories()

                .doOnNext(result -> saveCategories(result)).compose(RxUtils.applyIoMainSchedulers())
                .subscribe(result -> {
                    if (callback != null) {
                        if (result.getError() == null) {
                            callback.onSuccess(result.getCategories());
                        } else {
                            callback.onFailure(result.getError());
                        }
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }
}
