/*
 * Refreshes followed podcasts off the main thread. The constructor loads every stored Podcast row
 * ordered by sorted_order, and updateFollowedPodcasts calls updatePodcastInBackground for each row
 * whose is_follow is 1. Each update fetches the podcast info synchronously through Retrofit and
 * counts episodes newer than the stored podcast's last publish time. It then saves the episodes,
 * settings and podcast through PodcastDao and may queue the first returned episode for download.
 * saveEpisodeIds separately trims a podcast's stored episodes down to a given id list, and
 * database and network failures are logged or printed rather than thrown.
 */
package com.elrinix.app.podcast.account;

import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2WithTag;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.PodcastSetting;
import com.elrinix.app.podcast.model.json.PodcastInfo;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;

import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.GenericSignatureFormatError;
import java.util.ArrayList;
import java.util.List;

public class BackgroundPodcastUpdater extends BaseRepository {
    private final String logTag = BackgroundPodcastUpdater.class.getSimpleName();
    private List<Podcast> podcasts;
    /**
     * Created with a null data source and used only by saveEpisodeIds to drop episodes that are no
     * longer listed.
     */
    private EpisodeRepository episodeIdStore;

    public BackgroundPodcastUpdater() {
        this.episodeIdStore = new EpisodeRepository(null);
        try {
            // On DbException podcasts stays null, and updateFollowedPodcasts then treats it as an
            // empty list through its loop condition.
            podcasts = App.getDb().findAll(Selector.from(Podcast.class).orderBy("sorted_order", true));
        } catch (DbException e) {
            Logger.i("get channels failed");
            e.printStackTrace();
        }
    }

    /**
     * The periodic background update (PodcastUpdateJobService): refreshes each followed podcast.
     */
    public void updateFollowedPodcasts() throws IOException {
        for (int i = 0; podcasts != null && i < podcasts.size(); i++) {
            Podcast podcast = podcasts.get(i);
            if (podcast.getIs_follow() == 1) {
                // The podcast id is passed as both cid and pdcId, id_tag as the lang argument, and
                // no current episode id.
                updatePodcastInBackground(podcast.getId(), podcast.getId_tag(), podcast.getId(), null);
            }
        }
    }

    public static void queueEpisodeDownload(Podcast podcast, Episode episode) {
        PodcastDao podcastDao = PodcastDao.getInstance();
        try {
            // With no stored preference the limit is Integer.MAX_VALUE, so any downloaded count
            // passes. With a limit of 3 and 3 episodes already downloaded, nothing is queued.
            int keepCount = PrefsUtils.getInt(
                    App.appContext, "keep_unplayed_count_key", Integer.MAX_VALUE);
            if (podcastDao.countDownloadedEpisodes(podcast.getId()) < keepCount) {
                String playUrl = episode.getMedia_url();
                Logger.i(">>>>addLatestEpisodeToDownloadManager:%s|%s|%s",
                        episode.getTitle(), episode.getId(), playUrl);
                // Only the episode id goes to the service; playUrl is read just for the log line
                // above.
                DownloaderService.enqueueDownload(
                        App.appContext, episode.getId(), false, true);
            }
        } catch (Exception e) {
            // Any failure from the count or the enqueue is printed and swallowed, so the caller's
            // update goes on to save the podcast.
            e.printStackTrace();
        }
    }

    public void saveEpisodeIds(String pdcId, List<EpisodeIdV2WithTag> episodes) {
        // An empty id, or a null or empty list, returns without touching the store, so an empty
        // answer never clears a podcast's episodes.
        if (!TextUtils.isEmpty(pdcId) && episodes != null && episodes.size() > 0) {
            try {
                List<String> ids = new ArrayList<>();
                for (int j = 0; j < episodes.size(); j++) {
                    EpisodeIdV2WithTag episodeIdV2WithTag = episodes.get(j);
                    ids.add(episodeIdV2WithTag.getEpisodeId());
                }
                // Any failure here is logged and ignored.
                episodeIdStore.removeEpisodesNotIn(pdcId, ids);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }

    public void updatePodcastInBackground(
            String cid, String lang, String pdcId,
            String currentId) throws IOException {
        try {
            int pageSize = AppUtils.getVersionCode(appContext);
            PodcastInfo podcastInfo = RetrofitClient.getRestApi()
                    .getPdcInfoSync(cid, lang, 2, pageSize).execute().body();
            if (podcastInfo != null && podcastInfo.getPodcast() != null) {
                Logger.i("bg update result = %s", podcastInfo.toString());
                try {
                    PodcastDao podcastDao = PodcastDao.getInstance();
                    boolean autoDl = PrefsUtils.getBoolean(App.appContext,
                            "auto_download_new_episodes", true);
                    Podcast podcast = podcastInfo.getPodcast();
                    // Episodes published after the stored podcast's last one are new to the user.
                    Podcast stored = podcastDao.getPodcast(podcast.getId());
                    // Counting is skipped when the podcast has no stored row yet, so a first fetch
                    // marks nothing as new. With a stored last publish time of 100, episodes
                    // published at 150 and 90 count only the first.
                    for (int i = 0; stored != null && podcast.getEpisodes() != null && i < podcast.getEpisodes().size(); i++) {
                        Episode episode = podcast.getEpisodes().get(i);
                        if (AppUtils.getPublishTime(episode) > stored.getLast_publish_time()) {
                            EpisodeRepository.incrementNewEpisodeCount(App.appContext, podcast.getId(), episode.getId());
                        }
                    }
                    podcastDao.saveEpisodes(podcast.getEpisodes());

                    // A podcast sent without settings gets a fresh PodcastSetting keyed by its id.
                    // Sent settings are re-keyed to the podcast id and their unplayed number is
                    // forced to 3.
                    if (podcast.getPodcast_settings() == null) {
                        PodcastSetting podcastSetting = new PodcastSetting(podcast.getId());
                        podcast.setPodcast_settings(podcastSetting);
                    } else {
                        podcast.getPodcast_settings().setPodcast_id(podcast.getId());
                        podcast.getPodcast_settings().setUnplayed_number(3);
                    }

                    podcastDao.savePodcastSettingIfNotExist(podcast.getPodcast_settings());
                    Logger.t(logTag).e("refresh download btn background download = %b",
                            podcastInfo.getPodcast().isEnableDownload());
                    // Auto download needs both the server's enable flag and the user preference,
                    // which defaults to true. Only the first episode of the returned list is
                    // queued.
                    if (podcastInfo.getPodcast().isEnableDownload()
                            && autoDl && podcast.getEpisodes() != null
                            && podcast.getEpisodes().size() > 0) {
                        queueEpisodeDownload(podcast, podcast.getEpisodes().get(0));
                    }
                    podcast.setLast_update_time(0);
                    // The podcast row is written last, after the new-episode count has already
                    // read the previously stored row.
                    podcastDao.savePodcastIfNotExist(podcast);
                } catch (DbException e) {
                    Logger.i("update podcast in bg, save or update all failed.");
                }
            }
        } catch (JsonSyntaxException e2) {
            e2.printStackTrace();
        } catch (GenericSignatureFormatError genericSignatureFormatError) {
            genericSignatureFormatError.printStackTrace();
        } catch (IOException e) {
            // The request's IOException is caught here, so it does not reach callers from this
            // method.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
