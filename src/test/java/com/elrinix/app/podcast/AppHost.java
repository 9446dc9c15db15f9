package com.elrinix.app.podcast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.service.media.MediaBrowserService;
import android.os.IBinder;
import android.os.Process;

import androidx.lifecycle.ViewModelProvider;

import com.elrinix.app.podcast.player.AudioPlayerService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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
        // onCreate directly: the controller's create() runs the main looper, and with it the app's
        // pending bind, before the binder below is handed to it.
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, bind).get();
        service.onCreate();
        IBinder binder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder);
    }

    @Override
    public void afterTest(Method method) {
        // A process starts with no default EventBus and no view model factory of an earlier App:
        // the sandbox's classes outlive each test's App.
        clear(EventBus.class, "defaultInstance");
        clear(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        super.afterTest(method);
    }

    private static void clear(Class<?> owner, String staticField) {
        try {
            Field field = owner.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
