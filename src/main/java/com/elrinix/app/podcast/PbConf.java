/*
 * Holds app-wide constants: the database name and schema versions, time units and cache lifetimes,
 * patterns for cache and preference keys, broadcast action strings, storage paths and relative API
 * paths. The server base URL and the API credentials are not written here; they come from the
 * native library loaded in the static block, during class initialization. That load therefore has
 * to finish before those fields are set. BASE_URL and several timeouts are mutable statics that
 * other code can reassign, while a value derived from them at initialization keeps whatever they
 * held then.
 */
package com.elrinix.app.podcast;

import android.os.Build;

/**
 * Configurations for elrinix app
 */
public class PbConf {
    /**
     * Schema version numbers. App.initDb opens the database at DB_VERSION_9, and the others are
     * smaller version numbers.
     */
    public static final int DB_VERSION_START = 1;
    public static final int DB_VERSION_2 = 2;
    public static final int DB_VERSION_3 = 3;
    public static final int DB_VERSION_4 = 4;
    public static final int DB_VERSION_5 = 5;
    public static final int DB_VERSION_6 = 6;
    public static final int DB_VERSION_8 = 8;
    public static final int DB_VERSION_9 = 9;
    public static final String DB_NAME = "podcast.db";
    public static final String DEFAULT_EXT = "epi";
    static {
        // Must stay above the native-backed fields. Static initializers run top to bottom, so the
        // library has to be loaded before the BASE_URL, API_KEY and API_PWD initializers call into
        // it; placed below them, class loading would fail with UnsatisfiedLinkError.
        System.loadLibrary("pbconfig");
    }
    /**
     * Not final: the native default can be replaced at runtime, as App.loadBaseUrl does with the
     * value stored in preferences.
     */
    public static String BASE_URL = baseUrl(0);
    public static native String baseUrl(int v);
    /**
     * API_KEY and API_PWD are final and are fixed once, at class initialization, from native calls
     * with the argument 0.
     */
    public static final String API_KEY = apiKey(0);
    public static native String apiKey(int v);
    public static final String API_PWD = apiSec(0);
    public static native String apiSec(int v);
    public static final String API_SCOPE = "mobile_app";
    public static final String SP_NAME = "com_elrinix_app_singlepodcast";
    public static final String OS = "android";
    /**
     * OS_VERSION and DEVICE_NAME are read from Build once, when the class initializes.
     */
    public static final String OS_VERSION = android.os.Build.VERSION.RELEASE;
    public static final String DEVICE_TYPE = "android";
    public static final String DEVICE_NAME = android.os.Build.MODEL;
    public static final String IMGLOADER_AGENT = "Podcaster/Android app 1.0.8 +  (http://podcaster.example)";
    public static final String PLAYER_AGENT = "Podcaster/Android app 1.0.8 (http://podcaster.example)";
    /**
     * Concatenated once at class initialization, so it keeps the BASE_URL of that moment; later
     * assignments to BASE_URL do not reach it.
     */
    public static final String URL_ORGNIZATIONS = BASE_URL + "users/SSOAutoComplete";
    public static final String LOGIN_BROADCAST = "com.elrinix.login.broadcast";

    /**
     * 3600 seconds is one hour. The field is not final and can be reassigned.
     */
    public static long BG_SYNC_INTERVAL_SEC = 3600;/*seconds*/

    /**
     * MIN is a long, so HOUR, DAY and YEAR are computed in long arithmetic: HOUR = 3,600,000, DAY
     * = 86,400,000 and YEAR = 31,536,000,000 milliseconds, the last beyond the int range.
     */
    public final static long MIN = 60 * 1000;/*miliseconds*/
    public final static long HOUR = MIN * 60;/*miliseconds*/
    public final static long DAY = HOUR * 24;/*miliseconds*/
    public final static long YEAR = DAY * 365;
    public static final int DEFAULT_AUTO_DOWNLOADS_COUNT = 3;
    public static final int SIGNUP_MIN_PWD_LEN = 8;
    public static final int MAX_UNPLAYED_COUNT = Integer.MAX_VALUE;
    public static final int SEEK_STEP = 30 * 1000;

    public static int CHANNEL_LIST_TIMEOUT_SEC = 1800;/*seconds*/
    /**
     * 60 * 60 * 24 * 7 = 604,800 seconds, which is seven days.
     */
    public static int FOLLOWING_LIST_TIMEOUT_SEC = 60 * 60 * 24 * 7;/*seconds*/
    public static int COMPANY_CATEGORY_TIMEOUT_SEC = 1800;/*seconds*/
    public static int TAGS_TIMEOUT_SEC = 60 * 60;/*seconds*/
    /**
     * 30 * MIN = 1,800,000 milliseconds, the same value as PODCAST_UPDATE_INTERVAL_MS and
     * HOMEPAGE_TIMEOUT_MS below.
     */
    public static long EPISODE_COMMENTS_CACHE_TIME_MS = 30 * MIN;/*miliseconds*/
    public static final String CACHE_LIKED_COMMENT_ID_LIST_KEY = "com.elrinix.likedcomment.ids.list";
    /**
     * These cache key patterns, and RELATED_PDC_KEY and DL_PROGRESS_KEY, each hold one %s and are
     * meant to be filled with a single value through String.format.
     */
    public static final String CACHE_PB_TAB_DOWNLOAD_ASCENDING = "com.elrinix.pb.tab.download.ascending.%s";
    public static final String CACHE_PB_TAB_ALL_ASCENDING = "com.elrinix.pb.tab.all.ascending.%s";
    public static long PODCAST_UPDATE_INTERVAL_MS = 30 * MIN;/*miliseconds*/
    public static long HOMEPAGE_TIMEOUT_MS = 30 * MIN;/*miliseconds*/
    public static final String RELATED_PDC_KEY = "com.elrinix.related.pdc.%s";
    public static final String GCM_REGISTRATION_COMPLETE = "com.elrinix.app.bscpodcast.gcm_registration_complete";
    public static final String EPISODE_DELETED_ACTION = "com.elrinix.app.bscpodcast.episode_delelted_action";

    public static boolean ALLOW_CELLULAR_STREAMING = true;
    // 1 day = 60 * 60 * 24
    public static final int PLAYLIST_CHANGE_LEVEL_CACHE_SEC = 86400;
    public static final int PLAYLIST_HOME_CACHE_TIME_SEC = 3600;
    /**
     * Example: formatting with "42" gives "42.dl.progress".
     */
    public static final String DL_PROGRESS_KEY = "%s.dl.progress";
    public static final String DOWNLOADED_EPISODE_DEL = "com.elrinix.pb.deldownloadedepisode";

    public static final String ELRINIX_DIR = "Android/data/com.elrinix.app.bscpodcast/media_files";
    public static final String MY_PDC_DIR = "Android/data/com.elrinix.app.bscpodcast/mypodcast";

    public static final String MEDIA_TYPE_AUDIO = "audio";
    public static final String MEDIA_TYPE_PDF = "pdf";

    /*playlist url*/
    public static final String GET_PLAYLIST = "playlists";
    /**
     * API paths are relative, in the same form as the suffix added to BASE_URL for
     * URL_ORGNIZATIONS. Brace segments such as {playlist_id} are placeholders to be filled before
     * a request; UPLOAD_PLAYLIST is the same string as GET_PLAYLIST.
     */
    public static final String DELETE_PLAYLIST = "playlists/{playlist_id}/delete";
    public static final String UPLOAD_PLAYLIST = "playlists";
    public static final String URL_HOMEPAGE = "company/categories";
    public static final String URL_HOMEPAGE_V2 = "company/categoriesV2";
    public static final String URL_TOKEN = "oauth/token";
    public static final String URL_REFRESH_TOKEN = "oauth/refresh";
    public static final String URL_VALIDATE_REFRESH_TOKEN = "oauth/validateRefreshToken";
    public static final String URL_PODCASTIDS =  "users/checkfollowing";
    public static final String URL_COMPANY_PODCASTS = "podcast/myCompanyPodcasts";
    public static final String URL_PODCASTS_CATES = "company/categoryPodcasts";
    /**
     * Same path string as URL_HOMEPAGE, just as URL_CREATE_PDC_COMMENT repeats URL_CREATE_COMMENT
     * and URL_REQ_PDC_COMMENT repeats URL_EPI_COMMENTS.
     */
    public static final String URL_COMPANY_CATES = "company/categories";
    public static final String URL_STATS_V2 = "users/androidEpisodeStatsV2";
    public static final String URL_CREATE_COMMENT = "episodeComments/create";
    public static final String URL_EPI_COMMENTS = "episodeComments";
    // global search
    public static final String URL_EPISODE_SEARCH = "episode/companysearch";
    public static final String URL_PODCAST_INFO = "podcasts/{podcast_id}";
    public static final String URL_EPISODES_ID_LIST = "podcasts/{podcast_id}/episodeIdListV2";
    // get episode info by ids
    public static final String URL_EPISODES_LIST_BY_IDS = "episode/list";
    public static final String URL_EPISODE_IDS = "podcasts/{podcast_id}/episodeIdList";
    public static final String URL_PODCAST_EPISODE = "podcasts/{podcast_id}/episodes";
    public static final String URL_EPISODE_INFO = "episodes/{episode_id}";
    public static final String URL_FOLLOW = "podcasts/{pdcId}/follow";
    public static final String URL_UNFOLLOW = "podcasts/{pdcId}/unfollow";
    /**
     * {like} is a path segment too, so this one template yields a different path for each value
     * put in its place.
     */
    public static final String URL_LIKE = "episodes/{epiId}/{like}";

    // Device Registration
    public static final String URL_UPDATE_DEVICE_TOKEN = "users/companyDevice";
    public static final String URL_SIGN_UP = "users/signup";
    public static final String URL_FORGET_PASSWORD = "users/retrieve";
    public static final String URL_GUEST_SIGNUP = "users/guestSignup";
    public static final String URL_LOGIN = "users/login";

    public static final String URL_LIKE_COMMENT = "episodeComments/{comment_id}/like";
    public static final String URL_UNLIKE_COMMENT = "episodeComments/{comment_id}/unlike";
    public static final String URL_REQ_PDC_COMMENT = "episodeComments";
    public static final String URL_CREATE_PDC_COMMENT = "episodeComments/create";
    public static final String URL_DELETE_COMMENT = "episodeComments/{comment_id}/delete";
    public static final String URL_PODCASTS_UPDATE = "podcasts/update";
    public static final String URL_CAN_CHANGE_PROTECTED_LEVEL = "playlist/canChangeProtectedLevel";
    public static final String URL_PODCASTS_TAGS = "podcasts/{podcast_id}/tags";

    public static final String URL_CHANGE_LANGUAGE = "users/changeLanguage";
    public static final String URL_BLOCK_COMMENT = "episodeComments/{comment_id}/block";

    // exo player disk cache size, 100M
    public static final long EXO_PLAYER_CACHE = 100 * 1024 * 1024;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, a fifth of the 104,857,600-byte player cache above.
     * Both products fit in int before they are widened to long.
     */
    public static final long DISK_CACHE_MAX = 20 * 1024 * 1024;
}
