/*
 * Application subclass that sets up process-wide services in onCreate: preferences, the cache, the
 * xUtils database, a process lifecycle observer, default font and emoji support, the default
 * EventBus, an optional restore of the base URL, the background update job and the player
 * connection. It exposes the application context and the database through static fields, which
 * stay null until onCreate and initDb have run. Activities add and remove themselves from a shared
 * list, so exitApp can close the player, stop downloads and then finish every activity still
 * listed.
 */
package com.elrinix.app.podcast;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.bgservice.PodcastUpdateJobService;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.model.converter.CategoryLogoConverter;
import com.elrinix.app.podcast.model.converter.HttpHandlerStateConverter;
import com.elrinix.app.podcast.player.PlayerCloser;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.CacheManager;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import com.orhanobut.logger.Logger;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;
import androidx.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
    public static Context appContext;
    public static DbUtils db;
    /**
     * The list allows duplicates, and removeActivity drops only the first matching entry, so an
     * activity added twice stays listed once after a single removal.
     */
    private static List<Activity> activities = new ArrayList<>();
    public static boolean appVisible = true;

    public static void addActivity(Activity act) {
        activities.add(act);
    }

    public static DbUtils getDb() {
        return db;
    }

    /**
     * Called only when AppUtils.shouldLoadBaseUrl() is true. The stored URL falls back to the
     * current PbConf.BASE_URL, and the enterprise code falls back to the string resource; the code
     * is only logged here and not kept.
     */
    private void loadBaseUrl() {
        // restore the base url and enterprise code saved in preferences
        PbConf.BASE_URL = PrefsUtils.getString(this, "base_url_key", PbConf.BASE_URL);
        String enterpriseCode = PrefsUtils.getString(this, "enterprise_code", getString(R.string.enterprise_code));
        Logger.i("base url is = %s, sso code = %s", PbConf.BASE_URL, enterpriseCode);
    }

    public static void removeActivity(Activity act) {
        activities.remove(act);
    }

    /**
     * Playback and downloads are stopped before any activity is finished. The method always
     * returns true.
     */
    public boolean exitApp() {
        PlayerCloser.close(this);
        // cancel downloads
        DownloaderService.stop(this);
        for (Activity act : activities) {
            act.finish();
        }
        return true;
    }

    public void initDb() {
        // Both converters are registered before DbUtils.create, so columns of type
        // HttpHandler.State and String[] can be mapped once the database is open.
        ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class,
                new HttpHandlerStateConverter());
        ColumnConverterFactory.registerColumnConverter(String[].class,
                new CategoryLogoConverter());
        db = DbUtils.create(getApplicationContext(), PbConf.DB_NAME, PbConf.DB_VERSION_9, new DbUpgradeListener());
        db.configAllowTransaction(true);
        db.configDebug(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the static context is ready for everything started later in this method.
        appContext = getApplicationContext();

        PrefsUtils.init(this);
        CacheManager.init(this, "wl_acache_108");
        initDb();

        // used for check all activities lifecycle state
        ProcessLifecycleOwner.get().getLifecycle()
                .addObserver(ApplicationObserver.INSTANCE);

        // set up global fonts
        ViewPump.Builder builder = ViewPump.builder();
        builder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/OpenSans-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        ));
        // Has to run before any view is inflated, or the Calligraphy interceptor cannot apply the
        // default font to those views.
        ViewPump.init(builder.build());
        EmojiManager.install(new GoogleEmojiProvider());

        // configure EventBus with the generated subscriber index
        EventBusBuilder defaultEB = EventBus.builder();
        defaultEB.logNoSubscriberMessages(false);
        defaultEB.addIndex(new SubscriberIndex());
        // Makes EventBus.getDefault() return this configured bus. The library throws if a default
        // instance already exists, so this must come before any getDefault() call.
        defaultEB.installDefaultEventBus();

        if (AppUtils.shouldLoadBaseUrl()) {
            loadBaseUrl();
        }
        PodcastUpdateJobService.schedule(this);
        PlayerManager.INSTANCE.connect(this);
    }

    @Override
    public void onLowMemory() {
        Logger.d("on low memory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Logged at error level on every call, whatever the level.
        Logger.e("on trim memory:level = " + level);
        super.onTrimMemory(level);
    }
}
