/*
 * Manages downloaded episode files and their download-state rows in the xUtils database held by
 * the base repository. Removal goes through removeDownload, which resets the row, zeroes the saved
 * progress in PodcastDao and deletes the file. deleteEpisodeFileIfPlayed and notifyEpisodeRemoved
 * build on it, and notifyEpisodeRemoved also posts an EventBus event. The remaining queries select
 * rows by HttpHandler state, with SUCCESS marking a finished download.
 */
package com.elrinix.app.podcast.account;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.event.KeyValueEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.utils.PrefsUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadRepository extends BaseRepository {


    public DownloadRepository() {
    }

    public DownloadRepository(PodcastDataSource data) {
        super(data);
    }

    /**
     * The decision rests only on the "if_del_played_episode" preference, which defaults to true.
     * notifyEpisodeRemoved calls removeDownload a second time; by then the save path is null, so
     * that call only reloads the row for the event. Returns true only when removal ran without an
     * exception.
     */
    public boolean deleteEpisodeFileIfPlayed(String episodeId,
                                             String podcastId) {
        Logger.i("checkIfDeleteDownloadedFile:enter:episodeId="
                + episodeId + ", podcastId=" + podcastId
        );

        boolean needDelete = false;
        try {

            if (PrefsUtils.getBoolean(App.appContext,
                    "if_del_played_episode", true)) {
                removeDownload(episodeId);
                notifyEpisodeRemoved(episodeId, App.appContext);
                Logger.i("checkIfDeleteDownloadedFile0:Delete on episode:"
                        + episodeId);
                needDelete = true;
            } else {
                Logger.i("isShould_delete_after_playing is false");
            }
        } catch (Exception e) {
            Logger.e("checkIfDeleteDownloadedFile:Exception="
                    + episodeId + ", podcastId=" + podcastId);
        }
        return needDelete;
    }

    /**
     * Expects the episode row to exist, since the returned episode is dereferenced to build the
     * event of podcast id and episode id.
     */
    public void notifyEpisodeRemoved(String episodeId, Context context) {
        Episode episode = removeDownload(episodeId);
        EventBus.getDefault().post(new KeyValueEvent(episode.getPodcast_id(), episode.getId()));
    }

    /**
     * Returns a new list, empty when nothing matches or the query fails.
     */
    public List<Episode> getDownloadedEpisodes() {
        List<Episode> result = new ArrayList<>();
        Selector selector = Selector.from(Episode.class).where("state", "=",
                HttpHandler.State.SUCCESS);
        try {
            List<Episode> eps = dbUtils.findAll(selector
            );
            if (eps != null && eps.size() > 0) {
                result.addAll(eps);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Finds rows that are started, loading, waiting, cancelled or failed. With mandatory true they
     * are all set back to WAITING and only the state column is written. The result is true
     * whenever such rows exist, whatever mandatory is, and false on a database error.
     */
    public boolean checkUnfinishedDownloads(boolean mandatory) {

        Selector selector = Selector.from(Episode.class)
                .where("state", "=", HttpHandler.State.STARTED)
                .or("state", "=", HttpHandler.State.LOADING)
                .or("state", "=", HttpHandler.State.WAITING)
                .or("state", "=", HttpHandler.State.CANCELLED)
                .or("state", "=", HttpHandler.State.FAILURE);
        boolean res = false;
        try {
            List<Episode> before = dbUtils.findAll(selector);
            Logger.i("uncompleted downloads count = %d", before == null ? 0 : before.size());
            if (before != null && before.size() > 0) {
                if (mandatory) {
                    for (Episode e : before) {
                        e.setState(HttpHandler.State.WAITING);
                    }
                    dbUtils.updateAll(before, "state");
                }
                res = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Rows without a save path are returned untouched; null is returned when the row is missing or
     * the lookup throws. The row is saved with state NULL and zero progress and length before the
     * file is deleted, so the row no longer refers to the file even if deleting it fails.
     */
    public Episode removeDownload(String id) {
        Episode info = null;

        try {
            info = dbUtils.findById(Episode.class, id);
            Logger.e("===removeDownload==");
            if (info != null && info.getFileSavePath() != null) {
                String localPath = info.getFileSavePath();
                info.setState(HttpHandler.State.NULL);
                info.setProgress(0);
                info.setFileLength(0);
                info.setFileSavePath(null);
                dbUtils.saveOrUpdate(info);
                PodcastDao.getInstance().saveDownloadedProgress(info.getId(), 0);

                Logger.e("0path = " + localPath);
                if (!TextUtils.isEmpty(localPath)) {
                    Logger.e("1path = " + localPath);
                    File delFile = new File(localPath);
                    // isFile rules out directories; the result of delete is not checked.
                    if (delFile.isFile() && delFile.exists()) {
                        Logger.e("2path = " + localPath);
                        delFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

}
