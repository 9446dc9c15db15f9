package com.elrinix.app.podcast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Process;

import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * What Android does for the app's process that Robolectric leaves out, for every test of
 * BackendTestRunner (which also has the manifest's content providers started before App.onCreate):
 * App.onCreate's PlayerManager.connect binds the app's media browser service, so before the main
 * looper first runs, the host creates the real service and hands its binder to that bind
 * (PlaybackHost.install), for the app's own package; after the test the service ends with the
 * process.
 */
public class AppHost extends DefaultTestLifecycle {

    @Override
    public void beforeTest(Method method) {
        super.beforeTest(method);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        try {
            PlaybackHost.install(app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void afterTest(Method method) {
        PlaybackHost.shutdown();
        super.afterTest(method);
    }
}
