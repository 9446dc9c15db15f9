/*
 * Static helpers that pick the source for an episode and record playback state. The source is a
 * finished download whose file still exists, or else a remote URL with an access token appended
 * for some hosts. The play, cast and subtitle paths use different host and token rules. The rest
 * stores the last play queue in preferences under two keys and passes play positions and history
 * to PodcastDao.
 */
package com.elrinix.app.podcast.player;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.JsonUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

public class PlaybackUtils {

    public static void clearPlayPos(String episodeId) {
        Logger.e("clearPlayPos : " + episodeId);
        PodcastDao.getInstance().deletePlayPosition(episodeId);
    }


    /**
     * Returns a path only if the download state is SUCCESS and the file is on disk; otherwise
     * null.
     */
    public static String getDownloadedFilePath(Episode episode) {
        if (episode == null) {
            return null;
        }
        if (episode.getState() != HttpHandler.State.SUCCESS) {
            return null;
        }
        // An empty saved path falls back to the path AppUtils computes from the episode and its
        // podcast id.
        String path = episode.getFileSavePath();
        if (TextUtils.isEmpty(path)) {
            path = AppUtils.getEpisodeFilePath(App.appContext, episode, episode.getPodcast_id());
        }

        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                return path;
            }
            // The episode is marked downloaded but its file is gone, so null is returned and the
            // caller streams instead.
            Logger.e("download is lost");
        }
        return null;
    }

    /**
     * Returns the media URL unchanged with no token; the player URL is only logged.
     */
    public static String getDownloadUrl(Episode episode) {
        Logger.i("get download url: player url = %s, media url = %s", episode.getPlayerUrl(), episode.getMedia_url());
        String mediaUrl = episode.getMedia_url();
        Logger.i("download url = %s", mediaUrl);
        return mediaUrl;
    }

    /**
     * Returns null, not an empty array, for a null or empty list. Otherwise the ids keep list
     * order.
     */
    public static String[] getEpisodeIds(List<Episode> episodeList) {
        if (episodeList == null || episodeList.size() <= 0) {
            return null;
        }
        String[] episodeIds = new String[episodeList.size()];
        for (int i = 0; i < episodeList.size(); i++) {
            episodeIds[i] = episodeList.get(i).getId();
        }
        return episodeIds;
    }

    /**
     * Reads the two keys saveLastPlaylist writes. Returns null when no current episode id is
     * stored, even if a list is stored. The ids array is null when no list was saved.
     */
    public static LastPlayHistory getLastPlaylist(Context context) {
        String lastEpiId = PrefsUtils.getString(context, "last_playing_list_current", null);
        String allDataListJsonString = PrefsUtils.getString(context, "last_playing_data_list_all", null);
        String[] ids = null;
        if (allDataListJsonString != null) {
            ids = JsonUtils.fromJson(allDataListJsonString, String[].class);
        }

        LastPlayHistory playQueue = null;
        if (lastEpiId != null) {
            playQueue = new LastPlayHistory(lastEpiId, ids);
        }

        Logger.i("get last playlist json = %s", allDataListJsonString);
        return playQueue;
    }

    public static String getPlayPath(Episode episode, Context context) {
        String path = null;
        if (episode.getState() == HttpHandler.State.SUCCESS) {
            path = getDownloadedFilePath(episode);
        }
        if (path == null) {
            path = episode.getMedia_url();   // HLS streams get no access token
            if ((path.contains(".audiohost.example") || path.contains(".audiohost-org.example")) && !isHls(path)) {
                path += "?access_token=" + PrefsUtils.getAccessToken(context);
            }
        }
        Logger.d("The episode path = %s", maskAccessToken(path));
        return path;
    }

    /**
     * Unlike getPlayPath, a non-empty player URL is preferred and always gets the token. The media
     * URL is the last fallback and gets a token only for premium episodes on three of the hosts,
     * with no HLS check.
     */
    public static String getPlayUrl(Episode episode, Context context) {
        Logger.i("get play url = %s, media url = %s", episode.getPlayerUrl(), episode.getMedia_url());

        String path = null;
        if (episode.getState() == HttpHandler.State.SUCCESS) {
            path = episode.getFileSavePath();
            if (TextUtils.isEmpty(path)) {
                path = AppUtils.getEpisodeFilePath(context, episode, episode.getPodcast_id());
            }
            File file = new File(path);
            if (!file.exists()) {
                path = null;
            }
        }
        if (path == null) {
            String playerUrl = episode.getPlayerUrl();
            if (!TextUtils.isEmpty(playerUrl)) {
                path = playerUrl + "?access_token=" + PrefsUtils.getAccessToken(context);
            }
            if (path == null) {
                path = episode.getMedia_url();
                if (path.contains(".audiohost.example") || path.contains(".audiohost-org.example") || path.contains(".audiohost-biz.example")) {
                    if (episode.isPremium()) {
                        path += "?access_token=" + PrefsUtils.getAccessToken(context);
                    }
                }
            }
        }
        Logger.d("The episode play path = %s", maskAccessToken(path));
        return path;
    }

    /**
     * Always starts from the media URL, never a local file. It adds the token for any of the four
     * hosts isElrinixUrl knows, whatever the premium or HLS status.
     */
    public static String getCastUrl(Episode episode) {
        String path = episode.getMedia_url();
        if (isElrinixUrl(path)) {
            path += "?access_token=" + PrefsUtils.getAccessToken(App.appContext);
        }
        Logger.d("The episode path for cast = %s", maskAccessToken(path));
        return path;
    }

    /**
     * Matching is by suffix and case-sensitive: "a.srt" gives "application/x-subrip", but "a.SRT"
     * or an unknown suffix gives "".
     */
    public static String getSubtitleMimeType(String subtitlePath) {
        if (TextUtils.isEmpty(subtitlePath)) {
            return "";
        }
        String res = "";
        if (subtitlePath.endsWith(".srt")) {
            res = "application/x-subrip";
        } else if (subtitlePath.endsWith(".xml")) {
            res = "application/ttml+xml";
        } else if (subtitlePath.endsWith(".vtt")) {
            res = "text/vtt";
        } else if (subtitlePath.endsWith(".ass")) {
            res = "text/x-ssa";
        }
        Logger.i("get subtitle url mime types = %s", res);
        return res;
    }

    /**
     * Same token rule as getCastUrl, applied to the subtitle URL.
     */
    public static String getSubtitleCastUrl(Episode episode) {
        String path = episode.getSubtitleUrl();
        if (isElrinixUrl(path)) {
            path += "?access_token=" + PrefsUtils.getAccessToken(App.appContext);
        }
        Logger.d("The episode path for cast = %s", maskAccessToken(path));
        return path;
    }

    /**
     * Accepts only the all-lower and all-upper suffixes, so "x.M3u8" returns false. A null URL
     * also returns false.
     */
    public static boolean isHls(String url) {
        if (url != null && (url.endsWith(".m3u8") || url.endsWith(".M3U8"))) {
            return true;
        }
        return false;
    }

    /**
     * True if the path contains any of four host markers.
     */
    private static boolean isElrinixUrl(String path) {
        return path.contains(".audiohost.example") || path.contains(".audiohost-org.example") || path.contains(".audiohost-eu.example")
                || path.contains(".audiohost-biz.example");
    }

    // Keeps access tokens out of the log
    private static String maskAccessToken(String url) {
        // For example, "u?access_token=abc&x=1" becomes "u?access_token=***&x=1"; the match stops
        // at the next '&'.
        return url == null ? null : url.replaceAll("access_token=[^&]*", "access_token=***");
    }

    /**
     * Resolves the file path the same way getPlayUrl does. Returns true unless the state is
     * SUCCESS and the file exists.
     */
    public static boolean isNotDownloaded(Episode episode, Context context) {
        String path = null;
        if (episode.getState() == HttpHandler.State.SUCCESS) {
            path = episode.getFileSavePath();
            if (TextUtils.isEmpty(path)) {
                path = AppUtils.getEpisodeFilePath(context, episode, episode.getPodcast_id());
            }
            File file = new File(path);
            if (!file.exists()) {
                path = null;
            }
        }
        return path == null;
    }

    public static void saveLastPlaylist(Context context, String currentId, String[] episodeIds) {
        // A null or empty queue writes nothing, so the previous saved queue stays in place.
        if (episodeIds == null || episodeIds.length <= 0) {
            return;
        }
        String json = JsonUtils.toJson(episodeIds);
        Logger.i("save last playlist epi id = %s, json = %s", currentId, json);
        // Writes both keys only when serialization succeeds, so the list and the current id change
        // together.
        if (json != null) {
            PrefsUtils.putString(context, "last_playing_data_list_all", json);
            PrefsUtils.putString(context, "last_playing_list_current", currentId);
        }
    }

    /**
     * Sets the played flag and timestamp on the passed object before saving, so they stay set in
     * memory even if the save throws. The exception is logged and not rethrown.
     */
    public static void markPlayed(Episode episode) {
        if (episode == null) {
            return;
        }
        episode.setIs_played(true);
        episode.setPlay_timestamp(System.currentTimeMillis());

        try {
            PodcastDao.getInstance().saveOrUpdatePlayed(episode);
        } catch (Exception e) {
            Logger.e("save play history state error = %s" + e.getMessage());
        }
    }

    public static void savePlayPosition(String episodeId, int position) {
        PodcastDao.getInstance().savePlayPosition(episodeId, null, position);
    }

    /**
     * Same in-memory changes as markPlayed, but saved through the timestamp-based DAO call; a
     * failure is only printed.
     */
    public static void savePlayHistory(Episode episode) {
        if (episode == null) {
            return;
        }
        episode.setIs_played(true);
        episode.setPlay_timestamp(System.currentTimeMillis());

        try {
            PodcastDao.getInstance().saveOrUpdatePlayedByTimestamp(episode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only the current-episode key and leaves the stored queue as it is. An empty id is
     * ignored.
     */
    public static void saveLastEpisodeId(Context context, String episodeId) {
        Logger.i(" save: episode id = %s", episodeId);
        if (TextUtils.isEmpty(episodeId)) {
            return;
        }
        PrefsUtils.putString(context, "last_playing_list_current", episodeId);
    }


    /**
     * Checks run in order: episode, stats, matching episode id, then a non-negative start. A
     * start_at of 0 passes.
     */
    public static boolean isPlayingStatsValid(Episode episode, PlayingStats playingStats) {
        if (episode == null) {
            Logger.e("savePlayingStats:episode=null!!");
            return false;
        }
        if (playingStats == null) {
            Logger.e("savePlayingStats:playingStats=null!!");
            return false;
        }

        if (!episode.getId().equals(playingStats.getEpisode_id())) {
            Logger.e("savePlayingStats:episode id does not match.");
            return false;
        }
        if (playingStats.getStart_at() < 0) {
            Logger.e("savePlayingStats:start_at<0!");
            return false;
        }
        return true;
    }
}
