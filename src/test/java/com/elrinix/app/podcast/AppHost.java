package com.elrinix.app.podcast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.service.media.MediaBrowserService;
import android.os.IBinder;
import android.os.Process;

import com.elrinix.app.podcast.player.AudioPlayerService;

import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * What Android does for the app's process that Robolectric leaves out (BackendTestRunner runs it
 * after App.onCreate, before the main looper first runs): App.onCreate's PlayerManager.connect binds
 * AudioPlayerService through a media browser, so the host creates the real service and hands its
 * binder to that bind, for the app's own package.
 */
public class AppHost extends DefaultTestLifecycle {

    @Override
    public void beforeTest(Method method) {
        super.beforeTest(method);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        Intent bind = new Intent(MediaBrowserService.SERVICE_INTERFACE)
                .setComponent(new ComponentName(app, AudioPlayerService.class));
        // onCreate without running the main looper: the bind that App.onCreate queued must find the binder
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, bind).get();
        service.onCreate();
        IBinder binder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder);
    }
}
