/*
 * Resets per-test process state so that each test starts as a fresh app process. beforeTest runs
 * after the application exists: it gives the app's uid its package and points PodcastDao's static
 * database at this test's App. afterTest first shuts PlaybackHost down, then clears the EventBus
 * and view-model-factory singletons. It then rebuilds ProcessLifecycleOwner's counters and
 * registry, quits two lingering handler threads, and only then hands back to Robolectric.
 */
package com.elrinix.app.podcast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.HandlerThread;
import android.os.Process;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.elrinix.app.podcast.dao.PodcastDao;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * What Android does for the app's process that Robolectric leaves out (BackendTestRunner runs it
 * after App.onCreate, before the main looper first runs): the app's uid names its package; at the
 * end of a test the process ends, so the services that TestApp had PlaybackHost start stop, and the
 * EventBus that App installed, the view model factory that holds that App, and the process
 * lifecycle, which the sandbox keeps, start afresh,
 * and PodcastDao, whose static holds the database, takes this test's App's one.
 */
public class AppHost extends DefaultTestLifecycle {

    @Override
    public void beforeTest(Method method) {
        super.beforeTest(method);
        Application app = RuntimeEnvironment.getApplication();
        // Registers the package name for Process.myUid() in the shadow package manager, so asking
        // which packages belong to the running uid yields the app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        // Overwrites the private static field by reflection, so the DAO uses the database of the
        // App that was just created and not one left from an earlier test.
        ReflectionHelpers.setStaticField(PodcastDao.class, "dbUtils", App.getDb());
    }

    @Override
    public void afterTest(Method method) {
        // Playback stops before the singletons below are cleared, so its services end while the
        // objects they started with still exist.
        PlaybackHost.shutdown();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        LifecycleOwner process = ProcessLifecycleOwner.get();
        // Both counters at zero with both "sent" flags true describe a process with no activity
        // started. The next test's first activity then drives the lifecycle through ON_START
        // again.
        ReflectionHelpers.setField(process, "mStartedCounter", 0);
        ReflectionHelpers.setField(process, "mResumedCounter", 0);
        ReflectionHelpers.setField(process, "mPauseSent", true);
        ReflectionHelpers.setField(process, "mStopSent", true);
        // A new registry drops every observer that this test's objects added to the process
        // lifecycle.
        ReflectionHelpers.setField(process, "mRegistry", new LifecycleRegistry(process));
        // threads that ExoPlayer and WifiManager start once per process and never end: they would
        // keep this test's sandbox in memory
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only HandlerThreads with exactly these names are quit; every other live thread is
            // left running.
            if (thread instanceof HandlerThread && (thread.getName().equals("ExoPlayer:FrameReleaseChoreographer")
                    || thread.getName().equals("WifiManagerThread"))) {
                ((HandlerThread) thread).quit();
            }
        }
        // Robolectric's own teardown runs last, after the app state above has been reset.
        super.afterTest(method);
    }
}
