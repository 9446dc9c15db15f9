/*
 * Reads a string resource in a requested language and country. getLocalizedString gets the
 * package's Resources from the PackageManager, sets the locale on their configuration through
 * updateLocale, and then looks up the id. A missing package and a failed lookup both yield an
 * empty string instead of an exception.
 */
package com.elrinix.app.podcast.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.orhanobut.logger.Logger;

import java.util.Locale;

public class ResourceUtils {

    private static Resources getResourcesForLocale(PackageManager pm, String packageName, Locale locale) {
        Resources res = null;
        try {
            res = pm.getResourcesForApplication(packageName);
            updateLocale(res, locale);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("kpr get application resource %s", e);
        }

        return res;
    }

    public static String getLocalizedString(Context context, int resId, String language, String country) {
        String localizedString = "";
        PackageManager pm = context.getApplicationContext().getPackageManager();
        String packageName = context.getPackageName();

        // For example, language "fr" with country "" builds a French locale with no country, and
        // the string is resolved through that locale.
        Resources res = getResourcesForLocale(pm, packageName, new Locale(language, country));

        if (res == null) {
            return localizedString;
        }

        try {
            localizedString = res.getString(resId);
        } catch (Exception e) {
            return localizedString;
        }

        return localizedString;
    }

    private static void updateLocale(Resources res, Locale locale) {
        Configuration configuration = res.getConfiguration();
        configuration.locale = locale;
        res.updateConfiguration(configuration, null);
    }
}
