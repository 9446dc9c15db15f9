/*
 * Reads and writes podcast, episode and follow data by combining three kinds of work: blocking
 * Retrofit calls, RxJava chains that report to a ResponseCallback, and an xUtils database reached
 * through dbUtils, App.getDb() and PodcastDao. Small disk-cache entries hold the filter and order
 * choices for each podcast. Methods that call execute() block the calling thread, so they must not
 * run on the Android main thread; the methods that return a Subscription schedule their own work.
 * Most podcast-info fetches stamp the podcast with the requested id, save it only if it is not yet
 * stored, and create or patch its PodcastSetting before saving that too. Most failures are caught
 * and printed, and come back as null, 0 or an empty list instead of being thrown.
 */
package com.elrinix.app.podcast.account;

import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.dao.PodcastUpdateDao;
import com.elrinix.app.podcast.http.ProgressSubscriber;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.CategoryPodcastMap;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2WithTag;
import com.elrinix.app.podcast.model.PlayPosition;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.PodcastIdListResult;
import com.elrinix.app.podcast.model.PodcastSetting;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.model.json.EpisodeIdV2Result;
import com.elrinix.app.podcast.model.json.EpisodeList;
import com.elrinix.app.podcast.model.json.PodcastInfo;
import com.elrinix.app.podcast.model.json.PodcastsList;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.CacheStore;
import com.elrinix.app.podcast.utils.CacheUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.RxUtils;
import com.elrinix.app.podcast.utils.SimpleDiskCache;

import com.google.gson.Gson;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The instance methods use dbUtils and appContext, which come from BaseRepository. The static
 * methods use App.getDb() or PodcastDao and need no instance.
 */
public class PodcastRepository extends BaseRepository {

    public PodcastRepository() {
        super(null);
    }

    /**
     * 查找关注列表
     */
    public List<Podcast> getPodcastFollowing() {
        // Returns followed podcasts (is_follow equal to 1) sorted on last_publish_time with the
        // orderBy flag set, the same flag that readEpisodeIds names descending. A DbException
        // yields null, not an empty list.
        List<Podcast> podcastList = null;
        try {
            podcastList = dbUtils.findAll(
                    Selector.from(Podcast.class)
                            .where("is_follow", "=", "1")
                            .orderBy("last_publish_time", true));
        } catch (DbException e) {
            Logger.d("get podcastFollowing failed");
            e.printStackTrace();
        }
        return podcastList;
    }

    public PodcastIdListResult requestFollowingIds() {

        // Blocking call, because execute() runs the request on the calling thread. Returns null
        // when the request throws IOException or the response has no body, which Retrofit also
        // reports for a non-2xx status.
        PodcastIdListResult result = null;
        try {
            Call<PodcastIdListResult> call = RetrofitClient.getRestApi().followingIds();
            retrofit2.Response<PodcastIdListResult> response = call.execute();
            if (response != null) {
                Logger.d("followingIds response = %s", response);
                result = response.body();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Key shape is "com.elrinix.pb.filter.<id>.<tag>". For example, id "12" with tag "ab" gives
     * "com.elrinix.pb.filter.12.ab". A null tag is formatted as the text "null".
     */
    public static String filterKey(String id, String tag) {
        return String.format("com.elrinix.pb.filter.%s.%s", id, tag);
    }

    public static void saveFilter(String id, String tag, int who) {
        // Stores who as decimal text under filterKey(id, tag). For id "12", tag "ab" and who 3,
        // the entry com.elrinix.pb.filter.12.ab holds "3", and readFilter parses it back.
        String key = filterKey(id, tag);
        CacheUtils.put(key, "" + who);
    }

    public static int readFilter(String pdcId, String tag) {
        // Returns 0 when there is no entry and also when the stored text is not an integer,
        // because Integer.valueOf throws NumberFormatException inside the try. A stored 0
        // therefore looks the same as a missing entry.
        try {
            String key = filterKey(pdcId, tag);
            SimpleDiskCache.StringEntry entry = CacheUtils.get(key);
            if (entry != null && entry.getString() != null) {
                return Integer.valueOf(entry.getString());
            } else {
                return 0;
            }
        } catch (Exception warn) {
            warn.printStackTrace();
        }
        return 0;
    }

    /**
     * Only computes the order key; the given order is not stored.
     *
     * @param orderId default order of the podcast
     */
    public static void handleDefaultOrder(String channelId, String tag, String orderId) {
        orderKey(channelId, tag);

    }

    /**
     * Stores the order type of a podcast.
     */
    public static void saveOrder(String channelId, String tag, int orderId) {
        String key = orderKey(channelId, tag);
        // Written as decimal text so readOrder can parse it back with Integer.valueOf from the key
        // built for the same channelId and tag.
        CacheUtils.put(key, "" + orderId);
    }

    public static String orderKey(String channelId, String tag) {
        // Same shape as filterKey with the "order" segment. For example,
        // "com.elrinix.pb.order.12.ab".
        return String.format("com.elrinix.pb.order.%s.%s", channelId, tag);
    }

    public static int readOrder(String channelId, String tag) {
        String key = orderKey(channelId, tag);
        // Works like readFilter: a missing entry, a null string or text that does not parse all
        // give 0. In readEpisodeIds, order 0 selects publish_time descending.
        try {
            SimpleDiskCache.StringEntry entry = CacheUtils.get(key);
            if (entry != null && entry.getString() != null) {
                return Integer.valueOf(entry.getString());
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * If the last update is older than the update interval, the podcast needs to be pulled from server.
     */
    public static boolean isPodcastNeedUpdate(String channelId) {
        // A new PodcastUpdateDao is built on each call. Any exception while reading the last
        // update time returns true, so a failed lookup forces a refresh instead of skipping one.
        PodcastUpdateDao dao = new PodcastUpdateDao();
        try {
            long now = System.currentTimeMillis();
            long last = dao.getLastUpdateTime(channelId);
            Logger.d("isPdcNeedUpdate : now = %d, last update time = %d", now, last);
            // Example: if the last update was at time L, this is false until now minus L reaches
            // PbConf.PODCAST_UPDATE_INTERVAL_MS. From then on it is true, including when the
            // difference equals the interval exactly.
            return (now - last) >= PbConf.PODCAST_UPDATE_INTERVAL_MS;
        } catch (Exception err) {
            err.printStackTrace();
        }
        return true;
    }

    /**
     * Requests the podcast info synchronously and stores podcast, episodes and settings.
     */
    public static PodcastInfo fetchPodcastInfoSync(String pdcId, String pdcTag) {
        try {
            Call<PodcastInfo> call = RetrofitClient.getRestApi().getPdcInfoSyn(pdcId, pdcTag);
            PodcastInfo result = call.execute().body();
            // Only a body whose podcast and episode list are both non-null is stored and returned.
            // Every other outcome, including an IOException, returns null.
            if (result != null && result.getPodcast() != null && result.getPodcast().getEpisodes() != null) {
                Podcast p = result.getPodcast();
                // The server's podcast object gets the requested id, so the saved rows, the order
                // key and the settings all use that id.
                p.setId(pdcId);
                p.setUser_profile(p.getUser_profile());
                Logger.d("p.getLiked_count() = %d", p.getBe_liked_count());
                Logger.d("p.getEpisodes().toString() = %s", p.getEpisodes());
                Logger.d("podcast default order = %s", p.getDefaultOrder());
                PodcastDao dao = PodcastDao.getInstance();
                try {
                    p.setUser_profile(p.getUser_profile());
                    // The podcast row is saved only if it is not already stored, while the
                    // episodes go through saveEpisodes. Any failure in this block is printed and
                    // the result is still returned, so callers can receive data that was not
                    // saved.
                    dao.savePodcastIfNotExist(p);
                    handleDefaultOrder(p.getId(), "", p.getDefaultOrder());
                    dao.saveEpisodes(p.getEpisodes());

                    // If the server sent no settings, a new PodcastSetting is made for this id.
                    // Settings sent by the server are tied to this id and get unplayed_number 3.
                    // Either way they are saved only if none exist yet.
                    if (p.getPodcast_settings() == null) {
                        p.setPodcast_settings(new PodcastSetting(p.getId()));
                    } else {
                        p.getPodcast_settings().setPodcast_id(p.getId());
                        p.getPodcast_settings().setUnplayed_number(3);
                    }
                    dao.savePodcastSettingIfNotExist(p.getPodcast_settings());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, PlayPosition> getPlayPositionMap(List<Episode> episodes) {

        // Builds an id array from the episodes and loads their stored play positions in one DAO
        // call. A null or empty list skips the query and returns an empty map, never null.
        String[] ids = null;
        if (AndroidUtils.hasElements(episodes)) {
            int i = 0;
            ids = new String[episodes.size()];
            for (Episode ep : episodes) {
                ids[i] = ep.getId();
                i++;
            }
        }
        Map<String, PlayPosition> localPosMap = new HashMap<>();
        if (ids != null) {
            List<PlayPosition> lPosList = PodcastDao.getInstance().getPlayPositions(ids);
            if (AndroidUtils.hasElements(lPosList)) {
                for (PlayPosition lPos : lPosList) {
                    // Keyed by episode id. If two stored positions share an episode id, the later
                    // one in the list replaces the earlier one. Episodes with no stored position
                    // have no key.
                    localPosMap.put(lPos.getEpisode_id(), lPos);
                }
            }
        }
        Logger.d("play position map size = %d", localPosMap.size());
        return localPosMap;
    }

    public void updateFollowState(Podcast podcast) {

        if (podcast == null) {
            return;
        }
        boolean needOpenNotify = false;
        // is_follow 1 means follow, and any other value is handled as unfollow. Following stamps
        // sorted_order with the current time, and loadFollowedPodcasts sorts on that field.
        // needOpenNotify then decides both the notification value and which API is called.
        if (podcast.getIs_follow() == 1) {
            podcast.setSorted_order(System.currentTimeMillis());
            needOpenNotify = true;
        }

        try {
            // The local save runs first and a failure there is only logged, so the server request
            // below is still tried. A failed server request does not undo the local change.
            dbUtils.saveOrUpdate(podcast);
            // In synced mode the switch mirrors the follow state: true on follow, false on
            // unfollow. Otherwise it is only ever turned on, when following while
            // isNotifyOnFollowEnabled() holds, and an unfollow leaves it as it was. Example:
            // following podcast "12" writes true under new_episode_notification_switch_12.
            if (AppUtils.isNotifySwitchSyncedWithFollow()) {
                // new episode notification switch follows the follow state
                String key = "new_episode_notification_switch_" + podcast.getId();
                PrefsUtils.putBoolean(appContext, key, needOpenNotify);
            } else if (needOpenNotify && AppUtils.isNotifyOnFollowEnabled()) {
                String key = "new_episode_notification_switch_" + podcast.getId();
                PrefsUtils.putBoolean(appContext, key, true);
            }
        } catch (DbException e) {
            e.printStackTrace();
            Logger.d("Follow one podcast fialed!!! podcast=%s", podcast);
        }
        // 同步到后台
        try {
            // Blocking call through execute(), so this method must not run on the main thread.
            // With no network nothing is sent and the server keeps its old follow state for this
            // podcast.
            if (AppUtils.isNetworkAvailable(App.appContext)) {
                Call<CommonBean> call;
                if (needOpenNotify) {
                    Logger.d("follow api is called");
                    call = RetrofitClient.getRestApi().followPdc(podcast.getId(), podcast.getId_tag());
                } else {
                    Logger.d("unfollow api is called");
                    call = RetrofitClient.getRestApi().unfollowPdc(podcast.getId(), podcast.getId_tag());
                }
                retrofit2.Response<CommonBean> response = call.execute();
                if (response != null) {
                    CommonBean bean = response.body();
                    // Only a body with no error counts as success, and success is only logged.
                    // Neither outcome is returned to the caller.
                    if (bean != null && bean.getError() == null) {
                        Logger.d("follow or unfollow podcast success");
                    }
                }
            } else {
                Logger.d("no network");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public Podcast requestPodcast(String id, String tag) {

        Podcast requestResult = null;
        // Blocking request through getPdcInfoSync with the fixed extra arguments 2 and 108.
        // Returns null for a missing body, a body error or no podcast. Unlike the other info
        // fetches, it neither sets the id on the podcast nor saves settings.
        try {
            Call<PodcastInfo> call;
            Logger.d("request podcast: id = %s, id tag = %s", id, tag);
            call = RetrofitClient.getRestApi().getPdcInfoSync(id, tag, 2, 108);
            retrofit2.Response<PodcastInfo> response = call.execute();
            PodcastInfo result = response.body();
            Logger.d("request podcast: result = %s", result);
            if (result == null || result.getError() != null || result.getPodcast() == null) {
                return null;
            }
            requestResult = result.getPodcast();
            requestResult.setUser_profile(requestResult.getUser_profile());
            PodcastDao.getInstance().savePodcastIfNotExist(requestResult);
        } catch (IOException | DbException e) {
            Logger.e("load single pdc error:%s", e);
        }
        return requestResult;
    }


    public List<Podcast> getFlwPdcFromDb() {
        Logger.d("====getFlwPdcFromDb====");
        // Any exception from the DAO is caught and yields null.
        try {
            return PodcastDao.getInstance().getFollowedPodcasts();
        } catch (Exception e) {
            Logger.d("in podcast service getFlwPdcFromDb failed.");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 异步请求获取单个channel
     *
     * @param channelId  podcast Id
     * @param channelTag podcast tag
     */
    public Subscription getPdcInfoFromNet(final String channelId,
                                          final String channelTag,
                                          final ResponseCallback<PodcastInfo> callback) {

        Observable<PodcastInfo> observable = RetrofitClient.getRestApi().getPdcInfo(channelId, channelTag);
        // callback must be non-null, because its context is read when the ProgressSubscriber is
        // built. In onNext, a body error goes to onError2. A podcast with episodes is saved as in
        // fetchPodcastInfoSync, but without the handleDefaultOrder call, and then onSuccess
        // receives the whole result.
        return observable.compose(RxUtils.applyIoMainSchedulers()).subscribe(new ProgressSubscriber<>(
                new ProgressSubscriber.SubscriberCallback<PodcastInfo>() {
                    @Override
                    public void onNext(PodcastInfo result) {
                        if (result != null) {
                            if (result.getError() != null) {
                                // An error inside a successful body is routed to onError2, so the
                                // callback sees it as a failure.
                                onError2(result.getError());
                                return;
                            }
                            // onSuccess fires only when both the podcast and its episode list are
                            // present, and only after the saves. A database failure in between is
                            // printed and onSuccess still fires.
                            if (result.getPodcast() != null && result.getPodcast().getEpisodes() != null) {
                                Podcast p = result.getPodcast();
                                p.setId(channelId);
                                p.setUser_profile(p.getUser_profile());
                                Logger.e("p.getLiked_count() = %d", p.getBe_liked_count());
                                Logger.e("p.getEpisodes().toString() = %s", p.getEpisodes());
                                Logger.e("podcast default order = %s", p.getDefaultOrder());
                                PodcastDao dao = PodcastDao.getInstance();
                                try {
                                    p.setUser_profile(p.getUser_profile());
                                    dao.savePodcastIfNotExist(p);
                                    dao.saveEpisodes(p.getEpisodes());

                                    if (p.getPodcast_settings() == null) {
                                        p.setPodcast_settings(new PodcastSetting(p.getId()));
                                    } else {
                                        p.getPodcast_settings().setPodcast_id(p.getId());
                                        p.getPodcast_settings().setUnplayed_number(3);
                                    }
                                    dao.savePodcastSettingIfNotExist(p.getPodcast_settings());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (callback != null) {
                                    callback.onSuccess(result);
                                }

                            }
                        }

                    }

                    @Override
                    public void onError2(String msg) {
                        // Also called from onNext for errors carried in the body. Passes the
                        // message unchanged to onFailure.
                        Logger.e("getPdcInfoFromNet:error, msg = %s", msg);
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }
                }, callback.context));
    }


    public static Subscription loadFollowedPodcasts(final ResponseCallback<List<Podcast>> callback) {

        // Observable.just("") only gives the map step something to run on. The query runs when the
        // chain is subscribed, on the schedulers that RxUtils.applyIoMainSchedulers() applies. A
        // DbException leaves result null, which reaches onSuccess as null rather than onFailure.
        Observable<List<Podcast>> observable = Observable.just("").map(s -> {

            List<Podcast> result = null;
            try {
                result = App.getDb().findAll(
                        Selector.from(Podcast.class).where("is_follow", "=", "1").orderBy("sorted_order", true));
                Logger.d("list size = %d", result == null ? 0 : result.size());
            } catch (DbException e) {
                Logger.d("get channels failed");
                e.printStackTrace();
            }
            return result;

        });

        // Exceptions that escape the chain reach onFailure with their localized message. callback
        // must be non-null.
        return observable
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(list -> callback.onSuccess(list), e -> callback.onFailure(e.getLocalizedMessage()));
    }


    public static List<Podcast> readPodcastsFromDb(String cateId) {
        Logger.d("read all channel from db:cateId = %s", cateId);

        // With a null cateId, returns every stored podcast ordered on last_publish_time. Otherwise
        // it reads the category's mapping rows in sortby order, fetches the matching podcasts with
        // one IN query, and rebuilds the list in mapping order, because the row order of the IN
        // query is not tied to that order.
        List<Podcast> result = null;
        try {
            if (cateId == null) {
                result = App.getDb().findAll(Selector.from(Podcast.class)
                        .orderBy("last_publish_time", true));
            } else {
                List<CategoryPodcastMap> maps = App.getDb().findAll(
                        Selector.from(CategoryPodcastMap.class)
                                .where("company_cate_id", "=", cateId)
                                .orderBy("sortby", false));
                Logger.d("maps size = %d", maps == null ? 0 : maps.size());
                if (maps != null && maps.size() > 0) {
                    //把所有的map的id形成一个列表
                    String[] targetPdcIds = new String[maps.size()];
                    int i = 0;
                    for (CategoryPodcastMap m : maps) {
                        targetPdcIds[i] = m.getPodcastId();
                        i++;
                    }
                    //got list of podcast by target ids
                    List<Podcast> srcResult = App.getDb().findAll(
                            Selector.from(Podcast.class).where("id", "IN", targetPdcIds));
                    if (srcResult != null && srcResult.size() > 0) {
                        result = new ArrayList<>();
                        // Example: mappings in order [p3, p1, p9] and an IN query returning [p1,
                        // p3] give [p3, p1]. p9 has no podcast row and is skipped. A podcast id
                        // repeated in the mappings appears once per mapping.
                        for (int k = 0; k < maps.size(); k++) {
                            for (Podcast p : srcResult) {
                                if (p.getId().equals(maps.get(k).getPodcastId())) {
                                    result.add(p);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            Logger.d("list size = %d", result == null ? 0 : result.size());
        } catch (DbException e) {
            Logger.d("get channels failed");
            e.printStackTrace();
        }
        // result stays null, not empty, when the category has no mappings, none of its podcasts
        // are stored, or a query fails.
        return result;
    }

    public static Subscription loadPodcastsFromDb(String categoryId, ResponseCallback<List<Podcast>> callback) {
        // Asynchronous form of readPodcastsFromDb with the same category logic. The difference is
        // the null-category case, which orders all podcasts on sorted_order with the flag cleared
        // instead of on last_publish_time. A null result is delivered to onSuccess.
        Observable<List<Podcast>> observable = Observable.just("").map(s -> {
            Logger.d("read all channel from db:cateId = %s", categoryId);

            List<Podcast> result = null;
            try {
                if (categoryId == null) {
                    result = App.getDb().findAll(Selector.from(Podcast.class)
                            .orderBy("sorted_order", false));
                } else {
                    List<CategoryPodcastMap> maps = App.getDb().findAll(
                            Selector.from(CategoryPodcastMap.class)
                                    .where("company_cate_id", "=", categoryId)
                                    .orderBy("sortby", false));
                    Logger.d("maps size = %d", maps == null ? 0 : maps.size());
                    if (maps != null && maps.size() > 0) {
                        //把所有的map的id形成一个列表
                        String[] targetPdcIds = new String[maps.size()];
                        int i = 0;
                        for (CategoryPodcastMap m : maps) {
                            targetPdcIds[i] = m.getPodcastId();
                            i++;
                        }
                        //got list of podcast by target ids
                        List<Podcast> srcResult = App.getDb().findAll(
                                Selector.from(Podcast.class).where("id", "IN", targetPdcIds));
                        if (srcResult != null && srcResult.size() > 0) {
                            result = new ArrayList<>();
                            // Same reordering as readPodcastsFromDb: the list follows the mapping
                            // order and skips mappings that have no stored podcast.
                            for (int k = 0; k < maps.size(); k++) {
                                for (Podcast p : srcResult) {
                                    if (p.getId().equals(maps.get(k).getPodcastId())) {
                                        result.add(p);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                Logger.d("list size = %d", result == null ? 0 : result.size());
            } catch (DbException e) {
                Logger.d("get channels failed");
                e.printStackTrace();
            }
            return result;
        });

        return observable
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(list -> callback.onSuccess(list), e -> callback.onFailure(e.getLocalizedMessage()));
    }

    /**
     * 取已经下载过的epside
     */
    public List<Episode> getDownloadedEpisodes(String channelId, List<EpisodeIdV2WithTag> eIdList) {
        try {
            // Selects this podcast's episodes whose state column equals HttpHandler.State.SUCCESS.
            // Never returns null: no matching rows or a DbException both give a new empty list.
            List<Episode> episodes = dbUtils.findAll(
                    Selector.from(Episode.class).where("podcast_id", "=", channelId)
                            .and("state", "=", HttpHandler.State.SUCCESS)
            );
            if (episodes != null && episodes.size() > 0) {
                Logger.e("getDownloadedEpisodes:size=%d", episodes.size());
                return episodes;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Episodes of a podcast that are not played completely.
     */
    public List<Episode> getUncompletedEpisodes(String channelId) {
        try {
            // Matches rows whose playedCompleted column is false. Like getDownloadedEpisodes, it
            // returns an empty list, never null, when nothing matches or the query fails.
            List<Episode> episodes = dbUtils.findAll(
                    Selector.from(Episode.class).where("podcast_id", "=", channelId)
                            .and("playedCompleted", "=", Boolean.FALSE)
            );
            if (episodes != null && episodes.size() > 0) {
                Logger.e("get played episodes size = %d", episodes.size());
                return episodes;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public EpisodeIdV2Result requestEpisodeIds(String pdcId, String pdcTag, String tagId) {
        EpisodeIdV2Result bean = null;
        try {
            // Blocking request for the id list of one podcast and tag. The bean is returned even
            // when it carries an error or has no episodes, but only a bean with no error is
            // stamped and saved. An IOException gives null.
            Call<EpisodeIdV2Result> call = RetrofitClient.getRestApi().reqEpisodesIdList(pdcId, pdcTag, tagId);
            bean = call.execute().body();
            Logger.e("all episode id result = %s", bean);
            if (bean != null && bean.getError() == null && bean.getEpisodes() != null) {
                // One timestamp, taken before the loop, is shared by every entry, so the whole
                // batch has the same updateAt. Each entry also gets the podcast id, tag and tagId
                // this request used.
                long currentTime = System.currentTimeMillis();
                for (EpisodeIdV2WithTag v2 : bean.getEpisodes()) {
                    v2.setUpdateAt(currentTime);
                    v2.setPodcastId(pdcId);
                    v2.setPodcastIdTag(pdcTag);
                    v2.setTagId(tagId);
                }
                Logger.d("request episode id list size = %d", bean.getEpisodes().size());
                // The list is saved twice: once through PodcastDao, keyed by pdcId and tagId, and
                // once through a new BackgroundPodcastUpdater, keyed by pdcId only.
                PodcastDao.getInstance().saveEpisodeIds(pdcId, tagId, bean);
                BackgroundPodcastUpdater updater = new BackgroundPodcastUpdater();
                updater.saveEpisodeIds(pdcId, bean.getEpisodes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bean;
    }


    public static Subscription requestCompanyPodcasts(String cateId, ResponseCallback<List<Podcast>> callback) {
        // Without network, the callback gets the no_network string at once and null is returned
        // instead of a Subscription, so callers must check for null before unsubscribing.
        if (!AppUtils.isNetworkAvailable(callback.context)) {
            callback.onFailure(callback.context.getString(R.string.no_network));
            return null;
        }

        // Subscribed on Schedulers.io() and observed on the Android main thread, which makes the
        // blocking execute() below allowed. A null cateId requests the company-wide list using the
        // login code string; any other value requests that category's list.
        Observable<List<Podcast>> observable = Observable.just("").map(input -> {
            List<Podcast> result = null;
            try {
                Call<PodcastsList> call = null;
                if (cateId == null) {
                    String code = callback.context.getString(R.string.email_login_code);
                    call = RetrofitClient.getRestApi().requestCompanyPodcast(code);
                } else {
                    call = RetrofitClient.getRestApi().requestCompanyPodcastByCategory(cateId);
                }
                retrofit2.Response<PodcastsList> response = call.execute();
                PodcastsList body = response.body();
                Logger.d("podcast list = %s", body);
                if (body != null && body.getPodcasts() != null) {
                    result = body.getPodcasts();
                    // The TTL marker is written only for a non-empty list. Its key has the
                    // category id appended: cateId "7" gives company_channels_update_time7, and a
                    // null cateId keeps the bare key.
                    if (result.size() > 0) {
                        String key = "company_channels_update_time";
                        if (cateId != null) {
                            key += cateId;
                        }
                        CacheStore.getInstance(callback.context).putStringWithTtl(key, "timeout", PbConf.CHANNEL_LIST_TIMEOUT_SEC);
                    }
                    try {
                        // Delete then save replaces the stored contents of the category with the
                        // new list, even when that list is empty. A DbException here is printed
                        // and the list is still delivered.
                        PodcastDao.getInstance().deletePodcastsByCategory(cateId);
                        PodcastDao.getInstance().savePodcastsWithCategory(result, cateId);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                // An IOException leaves result null, which reaches onSuccess as null. Only
                // exceptions that escape the map lambda reach onFailure.
                e.printStackTrace();
            }
            return result;
        });

        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> callback.onSuccess(list), e -> callback.onFailure(e.getMessage()));
    }

    public EpisodeList getEpisodeList(String podCastId, List<String> eIds) {

        // Asks the server for episode details only when the DAO reports the ids were not updated
        // recently, and saves what comes back. It then always rebuilds the list from the database,
        // so the result holds stored rows in eIds order, whether they came from this request or an
        // earlier one.
        Logger.d("episode id list = %s", eIds);
        EpisodeList eList = null;
        try {
            if (!PodcastDao.getInstance().areEpisodesUpdatedRecently(eIds)) {
                String eIdListStr = new Gson().toJson(eIds);
                Call<EpisodeList> call = RetrofitClient.getRestApi().reqEpisodesListByIds(eIdListStr);
                eList = call.execute().body();
                Logger.d("episode list = %s", eList);
                if (eList != null && !AndroidUtils.isListEmpty(eList.getEpisodes())) {
                    List<Episode> episodes = eList.getEpisodes();
                    try {
                        PodcastDao.getInstance().saveEpisodes(episodes);
                    } catch (DbException e) {
                        Logger.e("error:%s", e);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The method returns here with eList still null, because eList is assigned only after
            // execute() returns. The database read below is skipped.
            return eList;
        }

        // A missing body, or a skipped request, gets a placeholder EpisodeList so the database
        // rows can still be returned in it. Those rows stop at the first id with no stored row, as
        // readEpisodesByIds does.
        if (eList == null) {
            eList = new EpisodeList(null, false);
        }
        // 请求了网络之后，里面可能有部分单期是从数据库中返回的
        try {
            eList.setEpisodes(readEpisodesByIds(eIds));
        } catch (DbException e) {
            e.printStackTrace();
        }
        Logger.d("episode list = %s", eList);
        return eList;
    }


    public List<Episode> readEpisodesByIds(List<String> eIds) throws DbException {
        List<Episode> episodes = new ArrayList<>();
        // Looks the ids up one by one and stops at the first one with no stored row. The result is
        // therefore the longest stored run from the start of eIds: for ids [a, b, c] with b
        // missing it returns [a], even if c is stored. An empty list gives an empty result, and a
        // null list throws NullPointerException.
        for (int i = 0; i < eIds.size(); i++) {
            Episode ep = dbUtils.findById(Episode.class, eIds.get(i));
            if (ep == null) {
                Logger.d("read episode by id: %d", i);
                break;
            }
            episodes.add(ep);
        }
        return episodes;
    }

    public List<EpisodeIdV2WithTag> readEpisodeIds(String channelId, String tagId, int order) {
        Logger.d("read all episode ids: %s, %d", channelId, order);

        String field = "publish_time";

        List<EpisodeIdV2WithTag> result = null;
        try {
            boolean descending = false;
            // Order codes: 0 and any unknown value sort on publish_time descending, 1 sorts on
            // publish_time ascending, and 2 sorts on liked_count descending. Example: order 7
            // behaves like 0.
            switch (order) {
                case 0://降序
                    descending = true;
                    break;
                case 1://升序
                    descending = false;
                    break;

                case 2:
                    //最热
                    field = "liked_count";
                    descending = true;
                    break;
                default:
                    descending = true;
                    break;
            }

            // A null or empty tagId returns the ids of every tag for the podcast; otherwise only
            // rows with that tag_id are returned. A DbException returns null.
            if (TextUtils.isEmpty(tagId)) {
                result = dbUtils.findAll(
                        Selector.from(EpisodeIdV2WithTag.class)
                                .where("podcast_id", "=", channelId)
                                .orderBy(field, descending));
            } else {
                result = dbUtils.findAll(
                        Selector.from(EpisodeIdV2WithTag.class)
                                .where("podcast_id", "=", channelId)
                                .and("tag_id", "=", tagId)
                                .orderBy(field, descending));
            }


        } catch (DbException e) {
            e.printStackTrace();
        }

        return result;
    }

    public PodcastInfo requestPodcastInfo(String pdcId, final String pdcTag) {
        PodcastInfo requestResult = null;
        // Blocking fetch that saves the podcast and its settings as fetchPodcastInfoSync does. It
        // does not need an episode list, and it saves neither the episodes nor the order key.
        try {
            Call<PodcastInfo> call = RetrofitClient.getRestApi().getPdcInfoSyn(pdcId, pdcTag);
            requestResult = call.execute().body();
            // A missing body or podcast returns the body as is, before anything is saved.
            if (requestResult == null || requestResult.getPodcast() == null) {
                return requestResult;
            }
            Podcast p = requestResult.getPodcast();
            // The podcast gets the requested id before saving, so the podcast and its settings
            // both use that id.
            p.setId(pdcId);

            p.setUser_profile(p.getUser_profile());
            Logger.d("podcast info = %s", p);

            PodcastDao dao = PodcastDao.getInstance();
            p.setUser_profile(p.getUser_profile());
            dao.savePodcastIfNotExist(p);

            // Same settings rule as fetchPodcastInfoSync: new settings when none were sent,
            // otherwise tied to this id with unplayed_number 3, and saved only if none exist.
            if (p.getPodcast_settings() == null) {
                p.setPodcast_settings(new PodcastSetting(p.getId()));
            } else {
                p.getPodcast_settings().setPodcast_id(p.getId());
                p.getPodcast_settings().setUnplayed_number(3);
            }
            dao.savePodcastSettingIfNotExist(p.getPodcast_settings());
        } catch (IOException e) {
            // Failures are logged and whatever body was fetched is returned. An IOException from
            // execute() gives null, while a DbException gives a result that was not saved, or only
            // partly saved.
            Logger.e("error:%s", e);
        } catch (DbException e) {
            Logger.e("error:%s", e);
        }

        return requestResult;
    }

}
