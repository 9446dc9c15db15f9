/*
 * Works out which language the app shows and applies it to a Context's resources. A static block
 * fixes availableLocales once from the build flags. getCurrentLocale resolves a locale from the
 * saved preference or the device default, and setLocale saves the language through PrefsUtils and
 * updates the resources; resetLocale chains the two. The first getCurrentLocale call with no saved
 * language stores one, so every later call takes the saved branch.
 */
package com.elrinix.app.podcast.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.orhanobut.logger.Logger;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocaleUtils {

    @NotNull
    public static final LocaleUtils INSTANCE = new LocaleUtils();

    private static final Locale[] supportedLocales = new Locale[]{Locale.ENGLISH, new Locale("ES"),
            new Locale("SV"), Locale.JAPANESE, Locale.FRENCH, Locale.GERMAN, new Locale("PT"), Locale.CHINESE};

    @NotNull
    private static Locale[] availableLocales;

    private LocaleUtils() {

    }

    /**
     * Returns true exactly in the two flag cases where the static block fills availableLocales, so
     * switching is offered only when there are locales to pick.
     */
    public static boolean isLanguageSwitchEnabled() {
        return AppUtils.isOfflineMode() || AppUtils.isUnsupportedBuild();
    }

    @NotNull
    public final Locale[] getAvailableLocales() {
        return availableLocales;
    }

    @NotNull
    public final Locale getCurrentLocale(@NotNull Context context) {

        Locale currentLocale;
        String lang = PrefsUtils.getLanguage();
        Configuration config = context.getResources().getConfiguration();
        if (TextUtils.isEmpty(lang)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList ll = LocaleList.getDefault();
                Locale giveLocale = ll.get(0);
                config.setLocale(giveLocale);
            } else {
                config.locale = Locale.getDefault();
            }

            boolean isLocaleSupported = false;
            // Matching compares language codes only. A device locale of sv_SE matches new
            // Locale("SV"), because Locale stores the language lower-cased as "sv". When
            // availableLocales is empty nothing matches, and English is chosen.
            for (Locale locale : availableLocales) {
                if (locale.getLanguage().equals(config.locale != null ? config.locale.getLanguage() : null)) {
                    isLocaleSupported = true;
                    break;
                }
            }
            if (isLocaleSupported) {
                currentLocale = config.locale;
            } else {
                currentLocale = Locale.ENGLISH;
                config.locale = currentLocale;
            }

            // Because the result is saved, the device default is read only once; a later change of
            // device language is ignored while a saved value exists.
            PrefsUtils.setLanguage(currentLocale.getLanguage());
        } else {
            // A saved code is used even when it is not in availableLocales, and any code outside
            // this switch falls back to English; for example, "ru" gives new Locale("RU") in every
            // build.
            switch (lang) {
                case "en":
                    currentLocale = Locale.ENGLISH;
                    break;
                case "es":
                    currentLocale = new Locale("ES");
                    break;
                case "sv":
                    currentLocale = new Locale("SV");
                    break;
                case "ja":
                    currentLocale = Locale.JAPANESE;
                    break;
                case "fr":
                    currentLocale = Locale.FRENCH;
                    break;
                case "de":
                    currentLocale = Locale.GERMAN;
                    break;
                case "pt":
                    currentLocale = new Locale("PT");
                    break;
                case "zh":
                    currentLocale = Locale.CHINESE;
                    break;
                case "ru":
                    currentLocale = new Locale("RU");
                    break;
                case "tr":
                    currentLocale = new Locale("TR");
                    break;
                default:
                    currentLocale = Locale.ENGLISH;
                    break;
            }
            config.locale = currentLocale;
        }

        return config.locale;
    }

    public final void setLocale(@NotNull Context context,
                                @Nullable Locale locale) {
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Logger.i("save local language = " + (locale == null ? null : locale.getLanguage()));
        PrefsUtils.setLanguage(locale == null ? null : locale.getLanguage());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, dm);
    }

    /**
     * Reapplying the resolved locale also rewrites the saved language with it.
     */
    public final void resetLocale(@NotNull Context context) {
        setLocale(context, getCurrentLocale(context));
    }

    static {
        // Offline mode is tested first, so when both flags are set the full list of eight locales
        // wins. This block can read supportedLocales because static initializers run in textual
        // order.
        if (AppUtils.isOfflineMode()) {
            availableLocales = supportedLocales;
        } else if (AppUtils.isUnsupportedBuild()) {
            availableLocales = new Locale[]{Locale.ENGLISH, new Locale("RU"), new Locale("TR")};
        } else {
            availableLocales = new Locale[]{};

        }
    }
}
