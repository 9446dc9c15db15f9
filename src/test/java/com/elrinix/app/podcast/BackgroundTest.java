/*
 * Exercises push messages, the device token, topic subscription and the periodic update against
 * Backend after a blocking login. Messages and tokens go straight into the messaging service the
 * manifest declares, built with Robolectric. Outcomes are read from shadow notifications, started
 * activities and services, JobScheduler and preferences. Asynchronous results are polled with
 * InputOrganizationTest.await. PlayServices replaces GoogleApiAvailability with a static flag that
 * a test flips.
 */
package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrinix.app.podcast.bgservice.FcmSubscribeService;
import com.elrinix.app.podcast.bgservice.PodcastUpdateJobService;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.DispatchActivity;
import com.elrinix.app.podcast.ui.home.MainActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import stub.server.Backend;

/**
 * Push messages, the device token, topic subscription and the periodic background update, with
 * the user of the stand-in's seed (follows podcast 101) signed in. Google Play services, which
 * deliver FCM's token and messages, are not rebuilt: the test hands them to the service that the
 * manifest registers for MESSAGING_EVENT, and PlayServices says whether the device has them.
 */
@RunWith(BackendTestRunner.class)
@Config(shadows = BackgroundTest.PlayServices.class)
public class BackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric's device has no Google Play services unless a test installs them. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        /**
         * Starts false on every test, because each test loads this class afresh in its own class
         * loader.
         */
        static boolean installed;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Reports SUCCESS only after a test sets installed; otherwise SERVICE_MISSING.
            return installed ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        }
    }

    private void logIn() {
        // Blocks on the first emission of the login observable and stores the tokens, so later
        // requests and screens run signed in; a login error fails the test here.
        PrefsUtils.saveTokenInfo(RetrofitClient.getRestApi().login("user@demo.example", "password1", "demo",
                PbConf.API_SCOPE, PbConf.DEVICE_TYPE, PrefsUtils.getDeviceId(), PbConf.DEVICE_NAME, PbConf.OS,
                PbConf.OS_VERSION).toBlocking().first(), app);
    }

    /** The service that the manifest registers for FCM's MESSAGING_EVENT, created as Android does. */
    private FirebaseMessagingService pushService() throws Exception {
        // Resolves the service through the manifest's MESSAGING_EVENT filter, limited to this
        // package; without such a declaration resolveService returns null and this line throws.
        String name = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(app.getPackageName()), 0).serviceInfo.name;
        // create() runs onCreate as the system would; the cast fails if the declared class is not
        // a FirebaseMessagingService.
        return (FirebaseMessagingService) Robolectric.buildService(
                Class.forName(name).asSubclass(android.app.Service.class)).create().get();
    }

    private static RemoteMessage newEpisode(String podcastId, String episodeId) {
        Bundle data = new Bundle();
        // For example, newEpisode("101", "1001") gives from "/topics/ent-101" and episode_id_tag
        // "t1001".
        data.putString("from", "/topics/ent-" + podcastId);
        data.putString("action", "newEpisode");
        data.putString("podcast_id", podcastId);
        data.putString("episode_id", episodeId);
        data.putString("episode_id_tag", "t" + episodeId);
        data.putString("title", "New episode");
        return new RemoteMessage(data);
    }

    @Test
    public void aNewEpisodeMessageShowsANotificationWhoseTapOpensThePlayer() throws Exception {
        logIn();
        pushService().onMessageReceived(newEpisode("101", "1001"));
        // Turning off the notification switch for podcast 102 means the second message must show
        // nothing, which is why exactly one notification is expected.
        PrefsUtils.putBoolean(app, "new_episode_notification_switch_102", false);
        pushService().onMessageReceived(newEpisode("102", "1103"));

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New episode", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Firing the PendingIntent makes Robolectric record the activity it starts, which is read
        // from the queue next.
        shown.get(0).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(DispatchActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(DispatchActivity.class, tap).setup();
        // The player opens only after an asynchronous episode lookup, so the queue is polled until
        // the player is at its head.
        InputOrganizationTest.await(() -> shadowOf(app).peekNextStartedActivity() != null
                && AudioPlayerActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        assertEquals(AudioPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Channels is queued directly after the player, so the player opens above it.
        assertEquals(ChannelsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMainPageSendsTheDeviceTokenAndSubscribesToThePodcastTopics() throws Exception {
        // Set before the main page starts, so its token upload sees Play services as present.
        PlayServices.installed = true;
        // The token arrives before login and is held until the main page uploads it;
        // shouldUpdateGcmToken turning false marks the upload done.
        pushService().onNewToken("device-token-1");
        logIn();
        StartTest.launch(new Intent(app, MainActivity.class));
        InputOrganizationTest.await(() -> !PrefsUtils.shouldUpdateGcmToken());
        // dump() returns the backend's whole state as JSON, so the exact key-value text proves the
        // token was stored for the user.
        assertTrue(Backend.running().dump().contains("\"device_token\":\"device-token-1\""));

        Intent subscribe;
        // The main page may start other services first; each one is taken off the queue and
        // skipped until FcmSubscribeService appears.
        do {
            InputOrganizationTest.await(() -> shadowOf(app).peekNextStartedService() != null);
            subscribe = shadowOf(app).getNextStartedService();
        } while (!FcmSubscribeService.class.getName().equals(subscribe.getComponent().getClassName()));
        // Delivers the captured intent with flags 0 and start id 1, as one startService would.
        Robolectric.buildService(FcmSubscribeService.class, subscribe).create().startCommand(0, 1);
        InputOrganizationTest.await(() -> !PrefsUtils.getString(app, "subscribed_podcast_ids", "").isEmpty());
        // Each subscribed id is stored followed by a comma, so three ids give "101,102,103," with
        // a trailing comma.
        assertEquals("101,102,103,", PrefsUtils.getString(app, "subscribed_podcast_ids", ""));
    }

    @Test
    public void aBackgroundUpdateCountsANewEpisodeOfAFollowedPodcast() throws Exception {
        logIn();
        StartTest.launch(new Intent(app, MainActivity.class));
        // Waits until the followed list has synced locally, so the job compares new episodes
        // against known ones.
        InputOrganizationTest.await(() -> PodcastDao.getInstance().isFollowed("101"));
        Backend.running().addEpisode("101", "Fresh news", "audio", 60);
        // An episode on 102 as well checks that only the counter of followed podcast 101 moves.
        Backend.running().addEpisode("102", "Fresh skills", "audio", 60);

        // Takes the first pending job; the next line asserts that it is the update job.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(PodcastUpdateJobService.class.getName(), job.getService().getClassName());
        // The interval is configured in seconds and JobInfo reports milliseconds, hence the factor
        // 1000.
        assertEquals(PbConf.BG_SYNC_INTERVAL_SEC * 1000, job.getIntervalMillis());
        // Calls onStartJob directly, with null JobParameters, instead of waiting for the
        // scheduler.
        Robolectric.buildService(PodcastUpdateJobService.class).create().get().onStartJob(null);
        InputOrganizationTest.await(() -> PrefsUtils.getInt(app, "count_new_episode_of_101", 0) > 0);
        assertEquals(1, PrefsUtils.getInt(app, "count_new_episode_of_101", 0));
        assertEquals(0, PrefsUtils.getInt(app, "count_new_episode_of_102", 0));
    }
}
