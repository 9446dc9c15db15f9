package com.elrinix.app.podcast.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.model.TokenInfo;

import java.io.File;
import java.util.UUID;

/**
 * The app's settings and account state, kept in the SharedPreferences named PbConf.SP_NAME. A null
 * context means the application context given to init.
 */
public class PrefsUtils {

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_SCOPE = "scope";
    private static final String KEY_TOKEN_TYPE = "token_type";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_LAST_USER_NAME = "last_username";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_LOGGED_IN = "is_logged_in";
    private static final String KEY_GCM_TOKEN = "gcm_token";
    private static final String KEY_UPDATE_GCM_TOKEN = "should_update_gcm_token";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_SEEK_STEP = "skb_value";
    private static final String KEY_STORAGE_LOCATION = "storage_location";
    private static final String KEY_SHOW_LOGOUT_PAGE = "show_logout_page";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static SharedPreferences getPreferences(Context context) {
        return (context != null ? context : appContext).getSharedPreferences(PbConf.SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * Removes every setting, the device id included.
     */
    public static void clear() {
        getPreferences(null).edit().clear().apply();
    }

    /**
     * The id this install sends as its device; made once, at random, on first use.
     */
    public static synchronized String getDeviceId() {
        String id = getString(null, KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            putString(null, KEY_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * The account that last signed in; it outlives logout, so the next login can tell whether the
     * user changed.
     */
    public static String getLastUserName() {
        return getString(null, KEY_LAST_USER_NAME);
    }

    public static void saveLastUserName(String name) {
        putString(null, KEY_LAST_USER_NAME, name);
    }

    public static String getUserName() {
        return getString(null, KEY_USER_NAME);
    }

    public static void saveUserName(String name) {
        putString(null, KEY_USER_NAME, name);
    }

    public static void saveTokenInfo(TokenInfo info, Context context) {
        getPreferences(context).edit()
                .putString(KEY_ACCESS_TOKEN, info.getAccess_token())
                .putString(KEY_REFRESH_TOKEN, info.getRefresh_token())
                .putInt(KEY_EXPIRES_IN, info.getExpires_in())
                .putString(KEY_SCOPE, info.getScope())
                .putString(KEY_TOKEN_TYPE, info.getToken_type())
                .apply();
    }

    /**
     * Stores a refreshed token. A reply without a refresh token keeps the stored one.
     */
    public static void updateTokenInfo(TokenInfo info) {
        if (TextUtils.isEmpty(info.getRefresh_token())) {
            info.setRefresh_token(getRefreshToken());
        }
        saveTokenInfo(info, null);
    }

    public static String getAccessToken(Context context) {
        return getString(context, KEY_ACCESS_TOKEN);
    }

    public static String getRefreshToken() {
        return getString(null, KEY_REFRESH_TOKEN);
    }

    /**
     * Forgets the session: the tokens and the user name. The last user name, the logged-in flag
     * and the settings stay.
     */
    public static void clearUserData(Context context) {
        getPreferences(context).edit()
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_REFRESH_TOKEN)
                .remove(KEY_EXPIRES_IN)
                .remove(KEY_SCOPE)
                .remove(KEY_TOKEN_TYPE)
                .remove(KEY_USER_NAME)
                .apply();
    }

    public static boolean isLoggedIn() {
        return getBoolean(null, KEY_LOGGED_IN, false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        putBoolean(null, KEY_LOGGED_IN, loggedIn);
    }

    public static String getGcmToken() {
        return getString(null, KEY_GCM_TOKEN);
    }

    public static void setGcmToken(String token) {
        putString(null, KEY_GCM_TOKEN, token);
    }

    /**
     * True until the push token has been sent to the server once.
     */
    public static boolean shouldUpdateGcmToken() {
        return getBoolean(null, KEY_UPDATE_GCM_TOKEN, true);
    }

    public static void setShouldUpdateGcmToken(boolean update) {
        putBoolean(null, KEY_UPDATE_GCM_TOKEN, update);
    }

    /**
     * The name of the organization saved by OrganizationService.
     */
    public static String getCompanyName() {
        return getString(null, "enterprise_org_name");
    }

    public static String getUserCountry() {
        return AndroidUtils.getCountryCode(appContext);
    }

    public static String getLanguage() {
        return getString(null, KEY_LANGUAGE);
    }

    public static void setLanguage(String language) {
        putString(null, KEY_LANGUAGE, language);
    }

    /**
     * How far the seek buttons jump, in milliseconds.
     */
    public static int getSeekStep(Context context) {
        return getInt(context, KEY_SEEK_STEP, PbConf.SEEK_STEP);
    }

    public static void saveSeekbyStep(Context context, int millis) {
        putInt(context, KEY_SEEK_STEP, millis);
    }

    /**
     * Where downloads go; see StoragePaths.getStoragePath.
     */
    public static int getStorageLocation() {
        return getInt(null, KEY_STORAGE_LOCATION, 0);
    }

    public static void saveStorageLocation(int location) {
        putInt(null, KEY_STORAGE_LOCATION, location);
    }

    /**
     * Creates the download folder of the chosen storage, if that storage is available.
     */
    public static void ensureStorageDirs() {
        String path = StoragePaths.getStoragePath();
        if (path != null) {
            new File(path).mkdirs();
        }
    }

    /**
     * True until the logout page has been shown once.
     */
    public static boolean shouldShowLogoutPage() {
        return getBoolean(null, KEY_SHOW_LOGOUT_PAGE, true);
    }

    public static void setShowLogoutPage(boolean show) {
        putBoolean(null, KEY_SHOW_LOGOUT_PAGE, show);
    }

    /**
     * Whether downloads may use the cellular network.
     */
    public static boolean isCellularAllowed(Context context) {
        return getBoolean(context, "allow_cellular", false);
    }
}
