package com.elrinix.app.podcast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.orhanobut.logger.Logger;

import java.util.Collection;
import java.util.List;

/**
 * Small static helpers shared across the app; none of them keeps state.
 */
public class AndroidUtils {
    /**
     * 判断链接是否可用
     */
    public static boolean isValidUrl(String url) {
        return !(url == null || "".equals(url) || "//".equals(url) || url.toLowerCase().startsWith("ftp://"));
    }

    public static boolean isStringEmpty(String string) {
        return TextUtils.isEmpty(string);
    }

    public static boolean isListEmpty(List list) {
        if (list == null)
            return true;
        // Null and a list of size 0 both count as empty.
        return list.size() <= 0;
    }

    public static boolean isArrayEmpty(String[] array) {
        return !(array != null && array.length > 0);
    }

    public static boolean hasElements(Collection collection) {
        return collection != null && collection.size() > 0;
    }
    /**
     * 获取设备所在国家
     */
    public static String getCountryCode(Context context) {
        // A null context yields "" rather than throwing, so callers can always compare the result
        // as a string.
        if (context == null) {
            return "";
        }
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getLanguageCode(Context context) {
        if (context == null) {
            return "";
        }
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getAndroidId(Context context) {
        // Unlike the locale helpers, this has no null guard and needs a non-null context.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        boolean b = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        Logger.d("google play service is available = %b", b);
        return b;
    }

    public static void applyOrientationSetting(Activity activity) {
        // From Android 7.1 the system's own rotation setting is followed; only older versions read
        // the app's "allow_screen_rotation" preference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            boolean allowScreenRotation = PrefsUtils.getBoolean(activity, "allow_screen_rotation");
            String msg;

            if (allowScreenRotation == false) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                msg = "rotaion is closed";
            } else {
                // With rotation allowed, the activity takes the orientation of the one beneath it
                // in the stack.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
                msg = "rotaion is opened";
            }
            Logger.d(msg);
        }
    }

    /**
     * Maps false to 1 and true to 0.
     */
    public static int toInverseInt(boolean boolValue) {
        return !boolValue ? 1 : 0;
    }
}
