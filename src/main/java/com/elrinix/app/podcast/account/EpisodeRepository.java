/*
 * Handles local episode data: per-podcast new-episode counters in preferences, pruning of episodes
 * the server no longer lists, like and played flags, play-history queries, and fetching a single
 * episode from the server into PodcastDao. Liking is split into two steps. The caller or
 * unlikeEpisode sets the flag, then toggleLike and toggleLikeWithView update the stored count and
 * timestamp. They then send the like or unlike action through Retrofit on RxJava schedulers.
 * Database access uses dbUtils from the base repository.
 */
package com.elrinix.app.podcast.account;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.http.CallbackSubscriber;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2WithTag;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.model.json.EpisodeObject;
import com.elrinix.app.podcast.utils.FileUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import com.orhanobut.logger.Logger;

import me.leolin.shortcutbadger.ShortcutBadger;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class EpisodeRepository extends BaseRepository {

    public EpisodeRepository() {
    }

    public EpisodeRepository(PodcastDataSource data) {
        super(data);
    }

    /**
     * Writes 0 under the same per-podcast key that incrementNewEpisodeCount uses, e.g.
     * "count_new_episode_of_p1" for podcast "p1".
     */
    public static void resetNewEpisodeCount(Context context, String podcastId) {
        PrefsUtils.putInt(context, String.format(
                "count_new_episode_of_%s", podcastId), 0);
    }

    /**
     * Reads the stored count, writes it back plus one and logs the value read before the
     * increment: with 3 stored, 4 is written and "count = 3" is logged.
     */
    public static void incrementNewEpisodeCount(Context context, String
            podcastId,
                                                String episodeId) {
        Logger.i("inc one new episode count:%s, %s", podcastId, episodeId);
        String key = String.format("count_new_episode_of_%s",
                podcastId);
        int c = PrefsUtils.getInt(
                context, key, 0
        );
        PrefsUtils.putInt(
                context, key, 1 + c
        );
        Logger.i("count = %d", c);

        // Adds one to the count passed to ShortcutBadger each time, independent of the per-podcast counter.
        ShortcutBadger.applyCount(context, 1);

    }

    /**
     * Deletes this podcast's rows whose ids are not in ids, and returns how many rows were
     * deleted. For each such row whose download state is SUCCESS, the file is deleted first. A
     * null or empty ids list deletes nothing and returns 0. Example: stored A, B, C with ids [A,
     * C] deletes B and returns 1. DbException is passed to the caller.
     */
    public int removeEpisodesNotIn(final String podcastId, List<String> ids)
            throws DbException {

        if (ids != null && ids.size() > 0) {
            Selector selector = Selector.from(
                    Episode.class).where("podcast_id", "=", podcastId);

            List<Episode> eps = dbUtils.findAll(selector);
            if (eps != null && eps.size() > 0) {
                List<String> todel = new ArrayList<String>();
                for (int i = 0; i < eps.size(); i++) {
                    if (!ids.contains(eps.get(i).getId())) {
                        todel.add(eps.get(i).getId());
                        if (eps.get(i).getState() == HttpHandler.State.SUCCESS) {
                            FileUtils.deleteFile(eps.get(i).getFileSavePath());
                        }
                    }
                }

                Logger.i("removed size = %d", todel.size());

                if (todel.size() > 0) {
                    // All stale ids go into one IN clause, so the rows are removed in a single
                    // delete.
                    dbUtils.delete(Episode.class, WhereBuilder.b("id",
                            "IN",
                            todel.toArray()
                    ));

                    return todel.size();
                }
            }

        }
        return 0;
    }

    /**
     * Expects the row to exist. The flag is cleared before toggleLike so that it writes the
     * lowered count and sends "unlike"; no callback receives the server reply.
     */
    public void unlikeEpisode(String id) {
        try {
            Episode episode = dbUtils.findById(Episode.class,
                    id);
            episode.setIs_like(0);
            toggleLike(episode, null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the local flag; nothing is sent to the server.
     */
    public void markEpisodeUnplayed(String id) {
        try {
            Episode episode = dbUtils.findById(Episode.class,
                    id);
            episode.setIs_played(false);
            dbUtils.saveOrUpdate(episode);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: an empty list stands for both no liked episodes and a query error.
     */
    public List<Episode> getLikedEpisodes() {
        List<Episode> likedList = null;

        try {
            Selector selector = Selector.from(Episode.class)
                    .where("is_like", "=", 1);
            likedList = dbUtils.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return likedList == null ? new ArrayList<>() : likedList;
    }

    // Get all episode play history.
    public List<Episode> getPlayHistory() {

        List<Episode> allHistorys = null;

        // The second orderBy argument selects descending order in xUtils, so the newest
        // play_timestamp comes first. Returns null when nothing matches or the query fails;
        // getPlayHistorySafe runs the same query but returns an empty list instead.
        Selector selector = Selector.from(Episode.class)
                .where("is_played", "=", true)
                .orderBy("play_timestamp", true);
        try {
            allHistorys = dbUtils.findAll(selector);
            if (allHistorys == null) {
                Logger.d("get all play history, data is null.");
            }
        } catch (DbException e1) {
            Logger.e("getAllILike error!");
            e1.printStackTrace();
        }

        return allHistorys;
    }

    /**
     * Runs the Retrofit call synchronously with execute(), so it must run off the Android main
     * thread. The episode is saved and returned only when the body holds an episode with an id;
     * otherwise, or on any exception, null is returned.
     */
    public EpisodeObject fetchEpisode(String episode_id, String podcast_id) {
        try {
            EpisodeObject resultEp = RetrofitClient.getRestApi().requestEpisodeSync(episode_id,
                    podcast_id)
                    .execute().body();

            if (resultEp != null && resultEp.getEpisode() != null && resultEp.getEpisode().getId() != null) {
                PodcastDao.getInstance().saveEpisode(resultEp.getEpisode());
                return resultEp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Episode> getPlayHistorySafe() {
        List<Episode> allHistorys = null;

        Selector selector = Selector.from(Episode.class)
                .where("is_played", "=", true)
                .orderBy("play_timestamp", true);
        try {
            allHistorys = dbUtils.findAll(selector);
            if (allHistorys == null) {
                Logger.d("get all play history, data is null.");
            }
        } catch (DbException e1) {
            Logger.e("getAllILike error!");
            e1.printStackTrace();
        }

        return allHistorys == null ? new ArrayList<>() : allHistorys;
    }

    /**
     * Same as toggleLikeWithView with no icon to re-enable.
     */
    public Subscription toggleLike(Episode episode, ResponseCallback<CommonBean> callback) {
        return toggleLikeWithView(episode, callback, null);
    }

    /**
     * Expects is_like already set to the new state; the count moves by one from the
     * EpisodeIdV2WithTag copy, when one is stored, and is clamped at 0.
     */
    public Subscription toggleLikeWithView(Episode episode, ResponseCallback<CommonBean> callback, ImageView favIcon) {
        //处理点赞逻辑
        String actionType = null;
        try {
            EpisodeIdV2WithTag episodeIdV2WithTag = dbUtils.findFirst(Selector.from(EpisodeIdV2WithTag.class).
                    where("episode_id", "=", episode.getId()));

            // The action and the episode's like fields follow is_like; the tag row's count moves
            // only when that row is stored.
            episode.setLike_timestamp(System.currentTimeMillis());
            actionType = episode.getIs_like() == 1 ? "like" : "unlike";
            if (episodeIdV2WithTag != null) {

                // A mismatch is only logged; the stored tag row's count is the base for the
                // change.
                if (episodeIdV2WithTag.getLikedCount() != episode.getLiked_count()) {
                    Logger.e("find one different like count value");
                }

                long likeCount;
                if (episode.getIs_like() == 1) {
                    likeCount = episodeIdV2WithTag.getLikedCount() + 1;
                } else {
                    likeCount = episodeIdV2WithTag.getLikedCount() - 1;
                }
                // Example: a stored count of 5 with is_like 1 gives 6 for both; a stored 0 with
                // is_like 0 gives -1, which is clamped to 0 for both.
                episode.setLiked_count((int) (likeCount >= 0 ? likeCount : 0));
                episodeIdV2WithTag.setLikedCount(likeCount < 0 ? 0 : likeCount);
                dbUtils.update(episodeIdV2WithTag, "liked_count");
            }
            // Written even when no tag row exists, in which case liked_count keeps the episode's
            // own value.
            dbUtils.update(episode, "like_timestamp", "is_like", "liked_count");
            // The icon is enabled again both on success and on a database error, before the
            // request is sent.
            if (favIcon != null) {
                favIcon.setEnabled(true);
            }
        } catch (DbException e) {
            Logger.e("toggleLikeEpi, save episode error! = %s", e);
            e.printStackTrace();
            if (favIcon != null) {
                favIcon.setEnabled(true);
            }
        }

        // Without a callback a subscriber with null callback and context is still created, so the
        // request is sent either way.
        CallbackSubscriber<CommonBean> callbackSubscriber = (callback != null ?
                new CallbackSubscriber<>(callback, callback.context)
                : new CallbackSubscriber<>(null, null));
        // The request is sent even when the local update failed; if the tag lookup threw,
        // actionType is still null here.
        return RetrofitClient.getRestApi()
                .toggleLikeEpi(episode.getId(),
                        episode.getId_tag(), actionType)
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(callbackSubscriber);
    }







}
