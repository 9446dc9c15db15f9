/*
 * Static helpers for the podcast app. They check the network against the user's cellular settings
 * before streaming or downloading, and format durations, dates, counts and speeds. They also build
 * storage paths for downloaded episodes, show toasts and confirmation dialogs, check account names
 * and passwords, and look up premium access in the local database. Many methods return fixed flags
 * that callers branch on. showConfirmDialog writes the same streaming preference key that
 * isCellularStreamAllowed reads, so a user who accepts it for streaming passes the next
 * isCellularAllowed check.
 */
package com.elrinix.app.podcast.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeOrderAsc;
import com.elrinix.app.podcast.model.EpisodeOrderDesc;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.model.PlaylistEpisode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.PodcastSetting;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Finishes the activity and returns false when it is not the task root yet was started by a
     * launcher MAIN intent, as when the launcher icon is tapped while the app's task already
     * exists. Callers should stop their setup on false; in every other case this returns true.
     */
    public static boolean finishIfLauncher(Activity activity) {
        if (!activity.isTaskRoot()) {
            final Intent intent1 = activity.getIntent();
            final String action = intent1.getAction();
            if (intent1.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                activity.finish();
                return false;
            }
        }
        return true;
    }

    /**
     * With no active network, getActiveNetworkInfo returns null and this yields false; otherwise
     * the result is whatever isAvailable reports for that network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;

    }

    public static boolean isCellularStreamAllowed(Context context) {
        // Falls back to the PbConf default when the user has never set the key; showConfirmDialog
        // sets it to true when the user agrees to stream.
        return PrefsUtils.getBoolean(context, "allow_cellular_stream", PbConf.ALLOW_CELLULAR_STREAMING);
    }

    /**
     * Always returns false after logging, so every deep link passed here is refused.
     */
    public static boolean rejectDeepLink(String deepLink) {
        Logger.i("dev deep link is invalid %s", deepLink);
        return false;
    }

    public static boolean isWifiOpen(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only an active Wi-Fi network that is connected or connecting counts; any other active
        // network type yields false.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnectedOrConnecting()) {
            Logger.i("WIFI network is open!");
            return true;
        } else {
            Logger.i("WIFI network is closed!");
            return false;
        }
    }

    public static boolean isCellularNetworkOpen(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnectedOrConnecting()) {
            Logger.e("cellular network is open!");
            return true;
        } else {
            Logger.e("cellular network is closed!");
            return false;
        }
    }

    public static boolean isNetworkAllowedForDownload(Context context) {
        // Downloading is refused only when Wi-Fi is off, the device is on cellular and the
        // cellular preference is off. Example: Wi-Fi off, cellular open, preference off gives
        // false. With no active network at all, the last clause is true, so this returns true.
        if (isWifiOpen(context) || PrefsUtils.isCellularAllowed(context) || !isCellularNetworkOpen(context)) {
            Logger.e("isNetAllowDownload:true");
            return true;
        } else {
            Logger.e("isNetAllowDownload:false");
            return false;
        }
    }

    /**
     * Same rule as isNetworkAllowedForDownload, but checked against the streaming permission.
     */
    public static boolean isCellularAllowed(Context context) {
        if (isWifiOpen(context) || isCellularStreamAllowed(context) || !isCellularNetworkOpen(context)) {
            Logger.i("isNetAllowStreaming:true");
            return true;
        } else {
            Logger.e("isNetAllowStreaming:false");
            return false;
        }
    }

    /**
     * Input is whole seconds, and the hour field is dropped when it is zero. Example: 3725 gives 1
     * h, 2 min, 5 s, so "01:02:05"; 125 gives "02:05".
     */
    public static String formatDuration(long duration) {
        int hours, minutes, seconds;

        hours = (int) (duration / (3600));
        minutes = (int) ((duration - hours * 3600) / 60);
        seconds = (int) (duration - hours * 3600 - minutes * 60);

        return (hours > 0 ? String.format("%02d:", hours) : "") +
            String.format("%02d:%02d", minutes, seconds);
    }

    public static String formatElapsedTime(Context context, Long duration) {
        // The months value adds twelve per block of 30 times 365 days to the count of whole 30-day
        // periods, and the branches below pick the largest nonzero unit. Example: 45 days
        // (3,888,000,000 ms) gives months 1, so the months string is used; 5 hours gives months 0,
        // days 0, hours 5.
        long months = duration / (30L * 86400 * 365 * 1000) * 12 + duration / (30L * 86400 * 1000);
        long days = duration / (86400 * 1000);
        long hours = duration / (3600 * 1000);
        long minutes = duration / (60 * 1000);
        // Zero or negative durations read as just now.
        if (duration <= 0) {
            return context.getString(R.string.time_just_now);
        } else if (months > 0) {
            return context.getString(R.string.holder_months_ago,months);
        } else if (days > 0) {
            return context.getString(R.string.holder_days_ago,days);
        } else if (hours > 0) {
            return context.getString(R.string.holder_hrs_ago,hours);
        } else {
            // Under an hour, and under a minute this shows 0 minutes, since only durations of zero
            // or less map to just now.
            return context.getString(R.string.holder_mins_ago,minutes);
        }
    }

    public static String formatDate(long secondFrom1970){
        // Input is seconds since the epoch, scaled to milliseconds for Date; the formatter uses
        // the device's default time zone, so the same value can print a different day on another
        // device.
        Date date = new Date(secondFrom1970*1000);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Any exception from the package lookup gives -1.
     */
    public static synchronized int getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example:
        // density 2.75 and 10 dp give 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * These feature flags return fixed values, so code that branches on them takes the same path
     * every time.
     */
    public static boolean isBetaBuild() {
        return false;
    }

    public static boolean isDebugMode(){
        return false;
    }

    /**
     * Because this is false, canUploadStats depends only on isNetworkAvailable.
     */
    public static boolean isOfflineMode(){
        return false;
    }

    public static boolean isDefaultEnabled(){
        return true;
    }

    public static boolean isPlaybackAllowed(){
        return true;
    }

    public static boolean isSupportedDevice(){
        return true;
    }

    public static boolean isTabletLayout(){
        return false;
    }

    public static boolean isGuestMode(){
        return false;
    }

    public static boolean isDownloadPaused(){
        return false;
    }

    /**
     * Returns null when no storage base exists; otherwise it appends the app's podcast folder to
     * the base and creates that folder if it is missing.
     */
    public static String getPodcastDir() {
        String base = StoragePaths.getStoragePath();
        if (base == null) {
            return null;
        } else {
            String dir = base + File.separator + "Android/data/com.elrinix.app.bscpodcast/mypodcast";
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            Logger.e("get podcast dir=" + dir);
            return dir;
        }
    }

    public static boolean isValidImei(String imei) {
        // The anchors make find act as a full match: the text must be exactly 15 ASCII digits and
        // nothing else.
        Pattern p = Pattern.compile("^[\\d]{15}$");
        Matcher m = p.matcher(imei);
        return m.find();
    }

    public static boolean isGuestUser() {
        String name = PrefsUtils.getUserName();
        Logger.i("username=%s", name);
        // TextUtils.isEmpty runs first, so a null name counts as a guest and never reaches
        // isValidImei or equals.
        if (TextUtils.isEmpty(name) || AppUtils.isValidImei(name) || name.equals("Guest")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * IsValidEmail
     * check mail is validated format by regexp
     */
    public static boolean isValidEmail(String email) {
        if (null == email || "".equals(email)) return false;
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");//复杂匹配
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Checks that the password is strong. This will mean at least 8 characters
     * with at least one letter and at least one number.
     *
     * @param password the password to check
     * @return true if password is strong
     */
    public static boolean isStrongPassword(String password) {
        if (null == password || "".equals(password)) return false;
        if (password.length() < 8) {
            return false;
        } else {
            // Example: "abcdefg1" has 8 characters, a digit and a letter, so it passes; "abcdefgh"
            // fails the digit check and "1234567" fails the length check. Only ASCII letters
            // satisfy the letter rule.
            Pattern p1 = Pattern.compile(".*\\d+.*");
            Matcher m1 = p1.matcher(password);

            Pattern p2 = Pattern.compile(".*([a-zA-Z]+).*");  //word has at least 1 alphabeta
            Matcher m2 = p2.matcher(password);
            return m1.matches() && m2.matches();
        }
    }

    /**
     * Returns a basic authentication header for a username:password combination.
     *
     * @param username the username
     * @param password the password
     * @return value for the Authorization header for 'Basic' auth
     */
    public static String getAuthorization(String username, String password) {
        String credentials = username + ":" + password;
        // NO_WRAP keeps the Base64 text on one line, as a header value needs. Example: "user" and
        // "pass" give "Basic dXNlcjpwYXNz". getBytes uses the platform default charset, so
        // non-ASCII credentials depend on it.
        String encoded = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        return "Basic " + encoded;
    }

    public static void showToast(int messageId, Context context) {
        showToastMessage(context.getString(messageId), context, Toast.LENGTH_SHORT);
    }

    /**
     * The gravity is applied with zero x and y offsets.
     */
    public static void showToast(int messageId, Context context, int gravity) {
        showToastWithGravity(context.getString(messageId), context, Toast.LENGTH_SHORT,gravity);
    }

    public static void showToast(String message, Context context) {
        showToastMessage(message, context, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(String message, Context context, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showToastWithGravity(String message, Context context, int duration,int gravity) {
        Toast toast=Toast.makeText(context, message, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static int getPublishTime(Episode episode) {
        try {
            // The publish time is stored as a string; a null episode, a null time and non-numeric
            // text all give 0.
            if (episode != null && episode.getPublish_time() != null) {
                return Integer.parseInt(episode.getPublish_time());
            }
        } catch (NumberFormatException e) {
            Logger.i("error:e=%s", e);
            return 0;
        }
        return 0;
    }

    public static boolean isAudioEpisode(Episode episode){
        // An "audio" media type is enough on its own. Otherwise the URL extension decides through
        // a substring test on ".mp3,.m4a", after lowercasing. "mp3" and "m4a" match, and the "epi"
        // fallback does not.
        if (episode != null && "audio".equals(episode.getMedia_type())) {
            return true;
        } else if (episode != null) {
            String url = episode.getMedia_url();
            Logger.i("===isAudioFormat===url="+url);
            String formatStr = ".mp3,.m4a";
            String fileExtension = AppUtils.getFileExtensionFromUrl(url).toLowerCase();
            if (formatStr.contains(fileExtension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPdfEpisode(Episode episode){
        return episode != null && "pdf".equals(episode.getMedia_type());
    }

    public static boolean isTouchInside(int x, int y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The strict comparisons leave the view's edges outside. x and y must be screen
        // coordinates, to match getLocationOnScreen.
        return x > location[0] && x < (location[0] + view.getWidth())
                && y > location[1] && y < (location[1] + view.getHeight());
    }


    /**
     * The downloader is stopped before any files are removed. Then the podcast folder, the whole
     * storage base, three caches, the preferences and the database tables are wiped, in that
     * order.
     */
    public static void clearUserData() {
        Logger.e("====clearAllCache=====");
        DownloaderService.stop(App.appContext);
        FileUtils.deleteRecursively(AppUtils.getPodcastDir());
        FileUtils.deleteRecursively(StoragePaths.getStoragePath());
        try {
            CacheUtils.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CacheManager.getInstance().clear();
        CacheStore.getInstance(App.appContext).clear();
        PrefsUtils.clear();
        // All table drops share one try block, so a DbException on one skips the drops after it
        // and is only logged.
        try {
            App.getDb().dropTable(Podcast.class);
            App.getDb().dropTable(Episode.class);
            App.getDb().dropTable(EpisodeOrderAsc.class);
            App.getDb().dropTable(EpisodeOrderDesc.class);
            App.getDb().dropTable(PodcastSetting.class);
            App.getDb().dropTable(PlayingStats.class);
            App.getDb().dropTable(PlayListObject.class);
            App.getDb().dropTable(PlaylistEpisode.class);
        } catch (DbException e) {
            e.printStackTrace();
            Logger.e("clear app cache failed!!");
        }
    }

    public static String getEpisodeFilePath(Context context, Episode episode, String episodeFolderName) {
        String base = StoragePaths.getStoragePath();
        if (base == null) {
            return null;
        } else {
            // The folder name is appended only for storage locations 0 and 1, with no separator
            // added, so it must carry its own leading separator. Example: base "/s", folder "/ep",
            // id 42 and URL ".../a.mp3?x=1" give "/s/ep/42.mp3".
            if (PrefsUtils.getStorageLocation() == 0 ||
                    PrefsUtils.getStorageLocation() == 1) {
                base += episodeFolderName;
            }
        }
        // [base]/[episode_id].[ext]
        String episode_file_path = base + File.separator + episode.getId() + "."
                + AppUtils.getFileExtensionFromUrl(episode.getMedia_url());
        // Only the directory is created here, never the episode file itself.
        File file = new File(base);
        if (!file.exists()) {
            file.mkdirs();
        }

        return episode_file_path;
    }

    /**
     * Returns the extension of the last path segment of a URL that has a query string,
     * or "epi" when the URL has no query string.
     */
    public static String getFileExtensionFromUrl(String url) {
        Pattern pat = Pattern.compile("\\S*[?]\\S*");
        Matcher matcher = pat.matcher(url);

        String[] sa = url.toString().split("/");
        int len = sa.length;
        if (len <= 0) {
            return "epi";
        }
        String name = sa[len - 1];
        // The pattern finds a "?" anywhere in the URL, not only in the last segment.
        if (matcher.find()) {
            String fileName = name.split("\\?")[0];
            return fileName.split("\\.")[1];
        }
        return "epi";
    }

    public static boolean isUnsupportedBuild() {
        return false;
    }

    public static boolean supportsActivityTransitions() {
        // Activity transitions need API 21 (Lollipop) or later.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Asks the user to allow cellular data for streaming or downloading. On yes the
     * matching setting is turned on and the given callback runs.
     */
    public static void showConfirmDialog(final Context context, String message, final boolean isStreaming, final DialogInterface.OnClickListener runAfterPressYes) {
        // Any exception while building or showing the dialog is printed and dropped, so nothing is
        // shown and no callback runs.
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.warning)
                    .setMessage(message).setNegativeButton(R.string.no, (dialog1, which) -> dialog1.dismiss())
                    .setPositiveButton(R.string.yes, (dialog12, which) -> {
                        Logger.e("go to change setting");
                        // Streaming writes the key that isCellularStreamAllowed reads, and
                        // downloads write a separate key. The callback then receives a null dialog
                        // and 0, so it must not rely on its arguments.
                        if (isStreaming) {
                            PrefsUtils.putBoolean(context, "allow_cellular_stream", true);
                        } else {
                            PrefsUtils.putBoolean(context, "allow_cellular", true);
                        }
                        if (runAfterPressYes != null) {
                            runAfterPressYes.onClick(null, 0);
                        }
                    }).create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the four-argument showConfirmDialog, but No also runs its own callback after dismissing. Yes
     * stores the permission, runs its callback, then dismisses.
     */
    public static void showConfirmDialog(final Context context, String message, final boolean isStreaming, final DialogInterface.OnClickListener runAfterPressYes, final DialogInterface.OnClickListener runAfterPressNo) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.warning)
                    .setMessage(message).setNegativeButton(R.string.no, (dialog1, which) -> {
                        dialog1.dismiss();
                        if (runAfterPressNo != null) {
                            // Like the Yes callback, this one receives a null dialog and 0 rather
                            // than the real dialog.
                            runAfterPressNo.onClick(null, 0);
                        }

                    }).setPositiveButton(R.string.yes, (dialog12, which) -> {
                        Logger.e("go to change setting");
                        if (isStreaming) {
                            PrefsUtils.putBoolean(context, "allow_cellular_stream", true);
                        } else {
                            PrefsUtils.putBoolean(context, "allow_cellular", true);
                        }
                        if (runAfterPressYes != null) {
                            runAfterPressYes.onClick(null, 0);
                        }
                        dialog12.dismiss();
                    }).create();
            dialog.show();
            Logger.i("downloader service batch enqueue show dialog show");
        } catch (Exception e) {
            Logger.e("downloader service batch enqueue show dialog error = %s", e);
            e.printStackTrace();
        }
    }

    public static String formatEpisodeCount(Long count) {
        // Example: 3 gives "3 episodes", 1 gives "1 episode", and 0 or a negative count gives "No
        // episodes". These texts are fixed English, not string resources.
        if (count > 1L) {
            return String.format("%s episodes", count);
        } else if (count == 1L) {
            return "1 episode";
        } else {
            return "No episodes";
        }
    }

    public static boolean isUnsupportedPlatform() {
        return false;
    }

    /**
     * Formats a value with one decimal place.
     */
    public static String formatSpeed(float val) {
        // Example: 1.5f gives "1.5" and 2f gives "2.0"; the pattern always keeps one decimal
        // digit.
        DecimalFormat fmt = new DecimalFormat("0.0");
        return fmt.format(val);
    }

    public static boolean isBasicEdition() {
        return false;
    }

    public static boolean isDescriptionOnlyPlayer() {
        return false;
    }

    public static boolean isFollowButtonEnabled() {
        return true;
    }

    public static boolean isGenericApp() {
        return false;
    }

    public static boolean isNotificationHintEnabled() {
        return true;
    }

    public static boolean isNotifyOnFollowEnabled() {
        return true;
    }

    public static boolean isNotifySwitchSyncedWithFollow() {
        return true;
    }

    public static boolean isPlaylistEnabled() {
        return true;
    }

    public static boolean isPrivacyNoticeEnabled() {
        return false;
    }

    public static boolean isPublicVersion() {
        return false;
    }

    public static boolean isPushDisabled() {
        return false;
    }

    public static boolean isReleaseBuild() {
        return false;
    }

    public static boolean isTagListEnabled() {
        return false;
    }

    public static boolean shouldLoadBaseUrl() {
        return true;
    }

    public static boolean shouldOmitCountryCode() {
        return false;
    }

    public static boolean useAltPlayingColor() {
        return false;
    }

    public static boolean usesAlternatePreLogin() {
        return false;
    }

    /**
     * Only the dispatch entry routes its launch intent; other screens leave theirs alone.
     */
    public static boolean shouldHandleIntent(String activityName) {
        return "DispatchActivity".equals(activityName);
    }

    /**
     * Stats go up only with a network, and never in offline mode.
     */
    public static boolean canUploadStats(Context context) {
        return !isOfflineMode() && isNetworkAvailable(context);
    }

    /**
     * The system's own low-memory state at the time of the call.
     */
    public static boolean isLowMemory() {
        ActivityManager manager = (ActivityManager) App.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.lowMemory;
    }

    /**
     * Height of a 16:9 video fitted to the screen width.
     */
    public static int getVideoViewHeight(Context context) {
        // Integer division drops the fraction: a 1080 px wide screen gives 9720 / 16 = 607.
        return getScreenWidth(context) * 9 / 16;
    }

    /**
     * The user counts as premium once the server has marked them a premium subscriber of any
     * stored podcast.
     */
    public static boolean isPremium() {
        try {
            // findFirst returns null when no row matches, so one flagged podcast is enough for
            // true; a database error counts as not premium.
            return App.getDb().findFirst(Selector.from(Podcast.class)
                    .where("user_is_premium_subscriber", "=", true)) != null;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A premium episode plays only as a trial unless its podcast has a premium record and the
     * user is a premium subscriber of that podcast.
     */
    public static boolean isTrialEpisode(Episode episode) {
        if (episode == null || !episode.isPremium()) {
            return false;
        }
        boolean paid = false;
        try {
            // A database error leaves paid false, and the accessibility check below still runs
            // with that value.
            Podcast podcast = PodcastDao.getInstance().getPodcast(episode.getPodcast_id());
            paid = podcast != null && podcast.isPremiumSubscriber();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Negated, so true means the episode is limited to a trial.
        return !PodcastDao.getInstance().isPremiumEpisodeAccessible(episode.getPodcast_id(), paid);
    }

}
