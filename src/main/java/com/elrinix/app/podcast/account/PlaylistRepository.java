/*
 * Keeps playlists in the local database through the inherited dbUtils handle and mirrors them to a
 * remote API, which is called with Retrofit's execute(). A playlist is a PlayListObject row. Its
 * episodes are PlaylistEpisode rows whose order_index gives their position, and its podcasts are
 * PlaylistPodcastMap rows; both are keyed by the local playlist_id. Edits that insert episodes
 * rebuild the whole list in memory, renumber order_index from 0 and write it back in one
 * saveOrUpdateAll. Upload hashes and the protected-level permission live in CacheManager, so
 * computePlaylistHash can be compared with getLastPlaylistMd5 before uploadPlaylist2, which stores
 * the new hash on success.
 */
package com.elrinix.app.podcast.account;

import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.CanChangeProtectedLevelResult;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.model.PlaylistEpisode;
import com.elrinix.app.podcast.model.PlaylistPodcastMap;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.UploadPlaylistResult;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.model.json.DownloadPlaylistObject;
import com.elrinix.app.podcast.model.json.DownloadPlaylistResult;
import com.elrinix.app.podcast.model.json.UploadPlaylistObject;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.CacheManager;
import com.elrinix.app.podcast.utils.HashUtils;
import com.elrinix.app.podcast.utils.JsonUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Methods that reach the server block the calling thread on the HTTP request. Every database call
 * sits in a try block, so a DbException becomes a return code, null or an empty result instead of
 * propagating.
 */
public class PlaylistRepository extends BaseRepository {

    // 0: added or invalid arguments, 2: playlist missing or db error
    public int addEpisodeToPlaylist(int playlistId, String episodeId) {
        // ret stays 0 on success. It becomes 2 for a missing playlist or any exception, including
        // a failure in the delete or save below.
        int ret = 0;
        if (playlistId > 0 && !TextUtils.isEmpty(episodeId)) {
            try {
                PlayListObject list = dbUtils.findById(PlayListObject.class, playlistId);
                if (list == null) {
                    ret = 2;
                    return ret;
                }
                // Rows come in ascending order_index and the list is never null, so each row's
                // position in plEpis is its current place in the playlist.
                List<PlaylistEpisode> plEpis = getPlaylistEpisodes(playlistId);
                if (plEpis == null) {
                    plEpis = new ArrayList<>();
                }

                // Collects row ids, not episode ids, of every existing entry for the same episode,
                // so re-adding moves the episode instead of duplicating it. Example: adding B to
                // [A,B,C] with sort_type 0 removes B's row and ends as [A,C,B].
                List<Integer> all = new ArrayList<>();
                Iterator iterator = plEpis.iterator();
                while(iterator.hasNext()) {
                    PlaylistEpisode epi = (PlaylistEpisode) iterator.next();
                    if (epi.getEpisode_id().equals(episodeId)) {
                        iterator.remove();
                        all.add(epi.getId());
                        Logger.i("remove one old episode");
                    }
                }

                if (all.size() > 0) {
                    // Removing from plEpis only drops entries in memory; this deletes their rows
                    // so saveOrUpdateAll does not leave them behind.
                    deletePlaylistEpisodes(all, playlistId);
                }

                // sort_type 0 appends at the end; any other value puts the episode first.
                if (list.getSort_type() == 0) {
                    plEpis.add(new PlaylistEpisode(playlistId, episodeId));
                } else {
                    plEpis.add(0, new PlaylistEpisode(playlistId, episodeId));
                }

                // reorder
                for (int i = 0; i < plEpis.size(); i++) {
                    // Renumbers every row 0..n-1 so the gaps left by removed rows close; [A,C,B]
                    // gets indexes 0, 1 and 2, and every row is rewritten.
                    plEpis.get(i).setOrder_index(i);
                }
                // Writes the existing rows and inserts the new one in one call. If this throws,
                // ret becomes 2, but the deletes above have already taken effect.
                dbUtils.saveOrUpdateAll(plEpis);

            } catch (Exception e) {
                ret = 2;
            }
        } else {
            ret = 0;
        }

        Logger.e("addToPlaylist1:ret = %d", ret);
        return ret;
    }

    /**
     * Inserts each given episode, moving any that are already present. It returns 2 only when
     * AndroidUtils.isArrayEmpty rejects the array; every other path, including a missing playlist
     * or a caught exception, returns 0.
     */
    public int setPlaylistEpisodes(int playlistId, String[] episodeIds) {
        if (AndroidUtils.isArrayEmpty(episodeIds)) {
            return 2;
        }

        try {
            PlayListObject list = dbUtils.findFirst(Selector.from(PlayListObject.class).where("id", "=", playlistId));
            if (list != null) {
                List<PlaylistEpisode> plEpis = getPlaylistEpisodes(playlistId);
                if (plEpis == null) {
                    plEpis = new ArrayList<>();
                }

                List<Integer> all = new ArrayList<>();
                // Wraps the ids so contains() can test each stored episode id. Duplicates inside
                // episodeIds are not merged, so each copy gets its own row.
                List<String> allIds = Arrays.asList(episodeIds);
                Iterator iterator = plEpis.iterator();
                while(iterator.hasNext()) {
                    PlaylistEpisode epi = (PlaylistEpisode) iterator.next();
                    Logger.i("play list service all epi ids = %s, pe episode id = %s", allIds, epi.getEpisode_id());
                    if (allIds.contains(epi.getEpisode_id())) {
                        Logger.i("play list service pe episode id = %s, epi id = %d", epi.getEpisode_id(), epi.getId());
                        iterator.remove();
                        all.add(epi.getId());
                    }
                }
                Logger.i("play list service remove id = %s, new pe list size = %d", all, plEpis.size());

                if (all.size() > 0) {
                    deletePlaylistEpisodes(all, playlistId);
                }

                // With a sort_type other than 0, every id is inserted at index 0, so the batch
                // lands reversed at the front: ids [x,y] on list [A] give [y,x,A]. With sort_type
                // 0 the same call gives [A,x,y].
                for (int i = 0; i < episodeIds.length; i++) {
                    PlaylistEpisode pe = new PlaylistEpisode(playlistId, episodeIds[i]);
                    if (list.getSort_type() == 0) {
                        plEpis.add(pe);
                    } else {
                        plEpis.add(0, pe);
                    }
                }


                // reorder
                for (int i = 0; i < plEpis.size(); i++) {
                    plEpis.get(i).setOrder_index(i);
                }
                dbUtils.saveOrUpdateAll(plEpis);
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Returns an empty list, never null, when there are no rows or on DbException; rows are in
     * ascending order_index.
     */
    public List<PlaylistEpisode> getPlaylistEpisodes(int playlistId) {
        List<PlaylistEpisode> list = new ArrayList<>();
        try {
            List<PlaylistEpisode> mlist = dbUtils.findAll(Selector.from(PlaylistEpisode.class)
                    .where("playlist_id", "=", playlistId)
                    .orderBy("order_index", false));
            if (mlist != null && mlist.size() > 0) {
                Logger.i("set tops size = %d", mlist.size());
                list.addAll(mlist);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        Logger.i("loadPlaylistEpisodesInPlaylist:list = " + list);
        return list;
    }

    /**
     * Replaces the whole set of podcast links for a playlist by deleting its old rows and saving
     * one row per podcast id. A null or empty set, or a playlistId of 0 or below, does nothing, so
     * this cannot clear the links.
     */
    public void replacePlaylistPodcasts(Set<String> podcasts, int playlistId) {
        if (podcasts != null && podcasts.size() > 0 && playlistId > 0) {
            List<PlaylistPodcastMap> maps = new ArrayList<>();

            for (String podcastId: podcasts) {
                maps.add(new PlaylistPodcastMap(playlistId, podcastId));
            }

            try {
                // The delete runs before saveAll, so if saveAll fails the old links are already
                // gone.
                dbUtils.delete(PlaylistPodcastMap.class, WhereBuilder.b().and("playlist_id", "=", playlistId));
                dbUtils.saveAll(maps);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes only the link row that matches both ids; the Podcast row itself stays.
     */
    public void deletePlaylistPodcast(String podcastId, int playlistId) {
        try {
            dbUtils.delete(PlaylistPodcastMap.class,
                    WhereBuilder.b("playlist_id", "=", playlistId).and("podcast_id", "=", podcastId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public List<PlayListObject> getAllPlaylists() {
        return getAllPlaylistsMy(true);
    }

    /**
     * postDate true sorts by create_time descending and false sorts ascending. Returns null, not
     * an empty list, on DbException.
     */
    public List<PlayListObject> getAllPlaylistsMy(boolean postDate) {
        List<PlayListObject> listObjects = null;
        try {
            listObjects = dbUtils.findAll(Selector.from(PlayListObject.class).orderBy("create_time", postDate));
        } catch (DbException e) {
        }
        return listObjects;
    }

    /**
     * Returns null when no row has this id or on DbException.
     */
    public PlayListObject getPlaylistById(int lastPlaylistId) {
        PlayListObject list = null;
        try {
            list = dbUtils.findById(PlayListObject.class, lastPlaylistId);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Takes the first playlist whose name matches exactly. A DbException also yields 0, so 0
     * cannot tell a missing name from a failure.
     */
    public int getPlaylistIdByName(String backName) {
        int ret = 0;
        try {
            PlayListObject list = dbUtils.findFirst(Selector.from(PlayListObject.class).where("name", "=", backName));
            // A missing name makes list null, and 0 is returned.
            if (list != null) {
                ret = list.getId();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns true only when the server confirmed the delete. The local row, its episode entries
     * and its podcast links are removed whatever the server answered.
     */
    public boolean deletePlaylist(PlayListObject list) {
        boolean ret = false;

        try {
            // A playlist without a serverId sends no request, so ret stays false.
            if (!TextUtils.isEmpty(list.getServerId())) {
                // execute() runs the HTTP call synchronously on the calling thread.
                CommonBean result = (CommonBean) RetrofitClient.getRestApi().delPlaylist(list.getServerId(),
                        "").execute().body();

                Logger.i("delete one playlist result = %s", result);
                if (result != null && result.getError() == null) {
                    ret = true;
                }
            } else {
                Logger.e("sync is null!!");
            }
            dbUtils.delete(list);
        } catch (DbException | IOException e) {
            e.printStackTrace();
        }

        // Sits in its own try block so the local cleanup still runs after an IOException or a
        // failed delete above.
        try {
            dbUtils.deleteById(PlayListObject.class, list.getId());
            dbUtils.delete(PlaylistEpisode.class, WhereBuilder.b("playlist_id", "=", list.getId()));
            dbUtils.delete(PlaylistPodcastMap.class, WhereBuilder.b("playlist_id", "=", list.getId()));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Writes the rows as given; callers must set order_index themselves, since nothing here
     * renumbers.
     */
    public boolean savePlaylistOrder(List<PlaylistEpisode> playlistEpisodes) {
        boolean ret = true;
        try {
            dbUtils.saveOrUpdateAll(playlistEpisodes);
        } catch (DbException e) {
            ret = false;
        }
        Logger.i("savePlaylistOrder:end time=%d", System.currentTimeMillis());
        return ret;
    }

    /**
     * Downloads the server's playlists and merges them into the local tables, matching each
     * playlist by serverId. Nothing changes locally if the request throws, returns an error, or
     * returns no playlists.
     */
    public void syncPlaylistsFromServer() {
        try {
            DownloadPlaylistResult result =
                    (DownloadPlaylistResult) RetrofitClient.getRestApi().reqPlaylist().execute().body();
            Logger.i("request playlist, result = %s", result);
            if (result != null && result.getError() == null
                    && result.getPlaylists() != null && result.getPlaylists().size() > 0) {
                List<PlaylistEpisode> playlistEpisodes = new ArrayList<>();
                List<PlaylistPodcastMap> podcastMaps = new ArrayList<>();
                List<Episode> episodes = new ArrayList<>();
                List<Podcast> podcasts = new ArrayList<>();
                // Each playlist is saved in its own try block, so a DbException skips only that
                // playlist's episodes and podcasts.
                for (DownloadPlaylistObject onListObj : result.getPlaylists()) {
                    PlayListObject list = new PlayListObject();
                    list.setName(onListObj.getName());
                    list.setSort_type(onListObj.getSort());
                    list.setServerId(onListObj.getId());
                    list.setProtectedLevel(onListObj.getProtectedLevel());
                    try {
                        Logger.i("0 playlist object = %s", list);
                        dbUtils.saveOrUpdate(list);
                        // 获取创建的playlist主键
                        list = dbUtils.findFirst(Selector.from(PlayListObject.class)
                                .where("serverId", "=", list.getServerId()));
                        Logger.i("1 playlist object = %s", list);
                        List<Episode> playlistInnerEpisodes = onListObj.getEpisodes();
                        if (playlistInnerEpisodes != null && playlistInnerEpisodes.size() > 0) {
                            episodes.addAll(playlistInnerEpisodes);
                            for (int i = 0; i < playlistInnerEpisodes.size(); i++) {
                                // i is the position in the server's list, so the first downloaded
                                // episode gets order_index 0.
                                PlaylistEpisode epi = new PlaylistEpisode(list.getId(), playlistInnerEpisodes.get(i).getId(), i);
                                playlistEpisodes.add(epi);
                            }
                        }

                        List<Podcast> playlistPodcasts = onListObj.getPodcasts();
                        if (playlistPodcasts != null && playlistPodcasts.size() > 0) {
                            podcasts.addAll(playlistPodcasts);
                            for (int i = 0; i < playlistPodcasts.size(); i++) {
                                PlaylistPodcastMap m = new PlaylistPodcastMap();
                                m.setPlaylistId(list.getId());
                                m.setPodcastId(playlistPodcasts.get(i).getId());
                                m.setPodcastIdTag(playlistPodcasts.get(i).getId_tag());
                                podcastMaps.add(m);
                            }
                        }

                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                // Podcasts from all playlists are saved in one batch; a podcast shared by two
                // playlists appears twice in this list.
                if (podcasts.size() > 0) {
                    try {
                        PodcastDao.getInstance().savePodcasts(podcasts);
                        Logger.i("save podcasts size = %d", podcasts.size());
                    } catch (DbException e) {
                        Logger.e("save episodes failed:%s", e);
                    }
                }

                if (episodes.size() > 0) {
                    try {
                        PodcastDao.getInstance().saveEpisodes(episodes);
                        Logger.i("save episodes size = %d", episodes.size());
                    } catch (DbException e) {
                        Logger.e("save episodes failed:%s", e);
                    }
                }

                if (playlistEpisodes.size() > 0) {
                    try {
                        // deleteAll clears the entries of every local playlist, not only the
                        // downloaded ones. It runs only when at least one downloaded playlist had
                        // episodes; if none did, the old entries stay.
                        dbUtils.deleteAll(PlaylistEpisode.class);
                        dbUtils.saveAll(playlistEpisodes);
                        Logger.i("save playlist episode size = %d", playlistEpisodes.size());
                    } catch (DbException e) {
                        Logger.e("save playlist episode map failed:%s", e);
                    }
                }

                if (podcastMaps.size() > 0) {
                    try {
                        // The same rule holds for podcast links: every row is replaced, and only
                        // when the download held at least one podcast.
                        dbUtils.deleteAll(PlaylistPodcastMap.class);
                        dbUtils.saveAll(podcastMaps);
                        Logger.i("save playlist podcast map size = %d", podcastMaps.size());
                    } catch (DbException e) {
                        Logger.e("save playlist podcast map failed:%s", e);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as getPlaylistById, but a DbException is swallowed without output; returns null
     * when the row is missing.
     */
    public PlayListObject findPlaylistById(int majorId) {
        PlayListObject list = null;
        try {
            list = dbUtils.findById(PlayListObject.class, majorId);
        } catch (DbException e) {
        }
        return list;
    }

    public boolean deletePlaylistEpisodes(List<Integer> episodeIds, int playlistId) {
        boolean isSuccess = true;
        try {
            // Stops at the first failing delete and returns false; rows deleted before it stay
            // deleted.
            for (int epId : episodeIds) {
                dbUtils.deleteById(PlaylistEpisode.class, epId);
            }
        } catch (DbException e) {
            isSuccess = false;
            Logger.e("error:%s", e);
        }
        return isSuccess;
    }

    // 0: saved or no playlist given, 1: playlist has no local id, 2: db error
    public int renamePlaylist(PlayListObject list) {
        int ret = 0;
        try {
            if (list == null) {
                ret = 0;
            } else if (list.getId() <= 0) {
                ret = 1;
            } else {
                if (TextUtils.isEmpty(list.getServerId())) {
                    list.setServerId(newServerId());
                }
                dbUtils.saveOrUpdate(list);
            }
        } catch (DbException e) {
            ret = 2;
        }
        Logger.i("renamePlaylist:result=" + ret);
        return ret;
    }

    /**
     * Runs fetchCanChangeProtectedLevel inside map, so the blocking cache or network lookup
     * happens on whatever scheduler the composed transformer sets. The callback can receive null
     * after an IOException, or a result carrying a server error. An Rx error is only logged and
     * the callback is not called.
     */
    public Subscription requestCanChangeProtectedLevel(
            ResponseCallback<CanChangeProtectedLevelResult> callback) {
        return Observable.just(0)
                .map(aVoid -> queryCanChangeProtectedLevel(aVoid))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(result -> {
                    if (callback != null) callback.onSuccess(result);
                }, error -> {
                    Logger.e("req is admin error = %s", error);
                });
    }

    private CanChangeProtectedLevelResult queryCanChangeProtectedLevel(Integer aVoid) {
        return fetchCanChangeProtectedLevel();
    }

    /**
     * Checks the cache first; it holds either "playlist_is_admin" or "playlist_not_admin", and
     * only the first maps to true. Without a cache entry it asks the server. An error reply is
     * returned but not cached, so the next call asks again; an IOException returns null.
     */
    public CanChangeProtectedLevelResult fetchCanChangeProtectedLevel() {
        CanChangeProtectedLevelResult result = null;
        String cacheJson = CacheManager.getInstance().getString("playlist_is_admin");
        Logger.i("req is admin cache = %s", cacheJson);
        if (cacheJson != null) {
            result = new CanChangeProtectedLevelResult();
            result.setCanChangeProtectedLevel("playlist_is_admin".equals(cacheJson));
        } else {
            try {
                result = (CanChangeProtectedLevelResult) RetrofitClient.getRestApi()
                        .reqCanChangeProtectedLevel().execute().body();
                if (result != null && result.getError() == null) {
                    // 以缓存方式保存一天
                    CacheManager.getInstance().putStringWithTtl("playlist_is_admin",
                            result.getCanChangeProtectedLevel() ?
                            "playlist_is_admin" : "playlist_not_admin"
                            , 86400);
                }
                Logger.i("req is admin api = %s", result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    // 1: a playlist of that name exists, and nothing is saved; else as savePlaylist
    public int addPlaylist(PlayListObject list) {
        try {
            if (list != null && dbUtils.findFirst(Selector.from(PlayListObject.class).where("name", "=", list.getName())) != null) {
                return 1;
            }
        } catch (DbException e) {
            return 2;
        }
        return savePlaylist(list);
    }

    // 0: saved, 1: no playlist given, 2: db error
    public int savePlaylist(PlayListObject list) {
        int ret;
        try {
            ret = 1;
            Logger.i("playlist object = %s", list);
            if (list != null) {
                if (TextUtils.isEmpty(list.getServerId())) {
                    list.setServerId(newServerId());
                }
                dbUtils.saveOrUpdate(list);
                ret = 0;
            }
        } catch (DbException e) {
            ret = 2;
        }
        return ret;
    }

    /**
     * Hashes a fresh random UUID, so each call gives a new id unrelated to the playlist's content.
     */
    public static String newServerId() {
        return HashUtils.md5(UUID.randomUUID().toString());
    }

    /**
     * Uploads a playlist with its episodes and podcasts. A null playlist, or a null or empty
     * episode list, skips the call entirely.
     */
    public void uploadPlaylist2(PlayListObject list, List<Episode> episodes,
            List<Podcast> podcasts) {
        if (list == null || episodes == null || episodes.size() == 0) {
            Logger.i("empty data!!");
            return;
        }

        try {
            // The generated serverId is saved locally before the JSON is built, so the row keeps
            // it whatever the upload outcome.
            if (TextUtils.isEmpty(list.getServerId())) {
                list.setServerId(newServerId());
                dbUtils.saveOrUpdate(list);
            }

            String json = JsonUtils.toJson(new UploadPlaylistObject(list, episodes, podcasts));
            Logger.i("upload playlist to server: %s", json);

            try {
                String mode = list.getProtectedLevel();
                Logger.i("upload playlist old pl mode = %s", mode);
                // A playlist without a protected level is uploaded as "private". The value is set
                // on the object so updatePlaylistProtectedLevel can write it back after success.
                if (TextUtils.isEmpty(mode)) {
                    mode = "private";
                    list.setProtectedLevel(mode);
                    Logger.i("upload playlist new pl mode = %s", mode);
                }
                UploadPlaylistResult result = (UploadPlaylistResult) RetrofitClient.getRestApi()
                        .uploadPlaylist(json, mode).execute().body();
                Logger.i("result = %s", result);
                // On success, the hash of the exact uploaded JSON is stored per playlist id and
                // the protected level is persisted. After an error reply or an IOException,
                // neither is stored.
                if (result != null && result.getError() == null) {
                    saveLastPlaylistMd5(list.getId(), HashUtils.md5(json));
                    Logger.i("upload playlist success, save to db level = %s", list.getProtectedLevel());
                    PodcastDao.getInstance().updatePlaylistProtectedLevel(list);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keyed by local playlist id: id 7 uses "playlist_uploaded_mdt_key_7", and a later save for
     * the same id overwrites it.
     */
    public void saveLastPlaylistMd5(int playlistId, String md5Tag) {
        Logger.i("save last playlist md5 tag = %s", md5Tag);
        String key = String.format("playlist_uploaded_mdt_key_%d", playlistId);
        CacheManager.getInstance().putString(key, md5Tag);
    }

    /**
     * Reads the tag written by saveLastPlaylistMd5 under the same key format.
     */
    public String getLastPlaylistMd5(int playlistId) {
        String key = String.format("playlist_uploaded_mdt_key_%d", playlistId);
        String md5Tag = CacheManager.getInstance().getString(key);
        Logger.i("get last playlist md5 tag = %s", md5Tag);
        return md5Tag;
    }

    /**
     * Builds the same UploadPlaylistObject and hash as uploadPlaylist2, so the same inputs give a
     * tag comparable with getLastPlaylistMd5.
     */
    public String computePlaylistHash(PlayListObject playlist, List<Episode> episodes, List<Podcast> podcasts) {
        return HashUtils.md5(JsonUtils.toJson(new UploadPlaylistObject(playlist, episodes, podcasts)));
    }

    /**
     * Resolves the playlist's link rows to Podcast rows with one IN query. Returns null when there
     * are no links or on DbException. Podcasts missing locally are absent, and rows come back in
     * database order, not link order.
     */
    public List<Podcast> getPlaylistPodcasts(int playlistId) {
        List<Podcast> list = null;
        try {
            List<PlaylistPodcastMap> pls = getPlaylistPodcastMaps(playlistId);
            if (pls != null && pls.size() > 0) {
                String[] params = new String[pls.size()];
                int i = 0;
                for (PlaylistPodcastMap pmap: pls) {
                    params[i++] = pmap.getPodcastId();
                }

                list = dbUtils.findAll(Selector.from(Podcast.class).where("id", "IN", params));
            }
        } catch(DbException e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns null on DbException.
     */
    public List<Podcast> getPodcastsByIds(String[] podcastIds) {
        List<Podcast> list = null;
        try {
            list = dbUtils.findAll(Selector.from(Podcast.class).where("id", "IN", podcastIds));
        } catch(DbException e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns null, not an empty list, on any exception.
     */
    public List<PlaylistPodcastMap> getPlaylistPodcastMaps(int playlistId) {
        List<PlaylistPodcastMap> list = null;

        try {
            list = dbUtils.findAll(Selector.from(PlaylistPodcastMap.class).where("playlist_id", "=", playlistId));
        } catch (Exception e) {
            Logger.e("error: %s", e);
        }

        return list;
    }

    /**
     * findFirst with ascending order_index picks the entry at position 0, the top of the playlist.
     * Returns null when the playlist is empty, when its Episode row is missing, or on DbException.
     */
    public String getLastEpisodeLogo(int playlistId) {
        String logo = null;
        try {
            PlaylistEpisode epi = dbUtils.findFirst(Selector.from(PlaylistEpisode.class)
                    .where("playlist_id", "=", playlistId).orderBy("order_index", false));
            if (epi != null) {
                Logger.i("last playlist episode = %s", epi);
                Episode episode = dbUtils.findById(Episode.class, epi.getEpisode_id());
                if (episode != null) {
                    logo = episode.getLogo();
                }
            }
        } catch (DbException e) {
        }

        return logo;
    }

    /**
     * Keeps the order of the given entries and skips any whose Episode row is missing or fails to
     * load, so the result can be shorter than the input. A null or empty input gives null.
     */
    public List<Episode> loadEpisodesInPlaylist(List<PlaylistEpisode> playlistEpisodes) {
        List<Episode> episodes = null;
        if (playlistEpisodes != null && playlistEpisodes.size() > 0) {
            episodes = new ArrayList<>();

            for (PlaylistEpisode pe: playlistEpisodes) {
                try {
                    Episode episode = dbUtils.findById(Episode.class, pe.getEpisode_id());
                    if (episode != null) {
                        episodes.add(episode);
                    }
                } catch (DbException ignore) {
                }
            }


        }

        Logger.i("loadAllEpisodesInPlaylist:result = %s", episodes);

        return episodes;
    }

    /**
     * Counts the entry rows for the playlist; returns 0 on DbException as well as for an empty
     * playlist.
     */
    public long countPlaylistEpisodes(int playlistId) {
        long count = 0;

        try {
            count = dbUtils.count(Selector.from(PlaylistEpisode.class)
                    .where("playlist_id", "=", playlistId));
            Logger.i("episode count = %d", count);
        } catch (DbException ignore) {
        }

        return count;
    }


}
