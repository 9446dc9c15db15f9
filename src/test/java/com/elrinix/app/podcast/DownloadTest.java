/*
 * Runs episode downloads end to end on Robolectric. A test opens a podcast page with
 * PodcastPageTest helpers and taps the download entry of the action sheet. until() then alternates
 * between handing queued startService intents to DownloaderService and checking a condition,
 * because nothing else would run the service. Hold pauses the worker partway through, so the
 * in-progress state can be checked. Tests set the network type on the shadow ConnectivityManager
 * first; tearDown destroys the service and stops EpisodeDownloader's static executor.
 */
package com.elrinix.app.podcast;

import static com.elrinix.app.podcast.PodcastPageTest.column;
import static com.elrinix.app.podcast.PodcastPageTest.openFromChannels;
import static com.elrinix.app.podcast.PodcastPageTest.row;
import static com.elrinix.app.podcast.PodcastPageTest.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.download.EpisodeDownloader;
import com.elrinix.app.podcast.event.DownloadingEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.ui.download.DownloadsActivity;
import com.elrinix.app.podcast.ui.home.MainActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.newhome.HomePageActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.lidroid.xutils.http.HttpHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.Backend;

/**
 * Episode downloads from the podcast page's action sheet, through DownloaderService and
 * EpisodeDownloader, from the backend stand-in's media files.
 */
@RunWith(BackendTestRunner.class)
public class DownloadTest {
    private static final String TITLE = "Welcome to Inside Demo";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first start is delivered, and again after a self-stopped instance is
     * discarded.
     */
    private ServiceController<DownloaderService> downloader;
    /**
     * Start ids keep rising across every command delivered in one test, beginning at 1.
     */
    private int startId;

    @After
    public void tearDown() {
        if (downloader != null) {
            downloader.destroy();
        }
        // The process ends: the downloader's worker thread goes with it (it would hold this sandbox).
        ((ExecutorService) ReflectionHelpers.getStaticField(EpisodeDownloader.class, "executor")).shutdownNow();
    }

    /**
     * What Android does on startService for the manifest's DownloaderService: creates it if it is
     * not running (again after it stopped itself) and hands it the command.
     */
    private void deliverStarts() {
        // Every queued start is consumed, including those for other services, so the queue never
        // fills up with skipped intents.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo declared = app.getPackageManager().resolveService(start, 0);
            if (declared == null || !declared.serviceInfo.name.equals(DownloaderService.class.getName())) {
                continue;
            }
            // A service that stopped itself is destroyed and dropped, so the next start builds a
            // new instance, as Android would.
            if (downloader != null && shadowOf(downloader.get()).isStoppedBySelf()) {
                downloader.destroy();
                downloader = null;
            }
            if (downloader == null) {
                downloader = Robolectric.buildService(DownloaderService.class, start).create();
            }
            // withIntent updates the intent the controller holds, so a reused service gets this
            // command's extras.
            downloader.withIntent(start).startCommand(0, ++startId);
        }
    }

    private boolean until(BooleanSupplier condition) {
        // Each poll first delivers pending starts and then checks, for at most 20000 ms; callers
        // assert the boolean result.
        return PlaybackHost.runUntil(() -> {
            deliverStarts();
            return condition.getAsBoolean();
        }, 20000);
    }

    private void network(int type) {
        // A connected network of the given type with subtype 0 and marked available; tests pass
        // TYPE_WIFI or TYPE_MOBILE.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static Episode stored(String id) {
        return PodcastDao.getInstance().getEpisode(id);
    }

    /** Holds the downloader in its progress report after 400 KB, once the list has it, until released. */
    public static class Hold {
        /**
         * A count of one, so a single countDown releases the waiting worker.
         */
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * Written on the thread that posts the event and read by the test's polling thread, so it
         * must be volatile.
         */
        volatile boolean held;

        /**
         * Priority -1 places this subscriber after any default-priority subscriber on the same
         * posting thread, so the list has already received the event when the worker blocks.
         */
        @Subscribe(priority = -1)
        public void onProgress(DownloadingEvent event) throws InterruptedException {
            // 400 * 1024 = 409600 bytes; only LOADING events at or past that point block, and
            // every later one blocks too until release.
            if (event.getState() == HttpHandler.State.LOADING.value() && event.getProgress() >= 400 * 1024) {
                held = true;
                // Blocks at most 20 seconds and then lets the download go on even if the test
                // never releases it.
                release.await(20, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Registered on the default bus, which AppHost clears after each test.
     */
    private Hold hold() {
        Hold hold = new Hold();
        EventBus.getDefault().register(hold);
        return hold;
    }

    /**
     * Helper that returns a page whose episode has already finished downloading; it fails if the
     * download is not done within 20 s.
     */
    private PodcastActivity downloaded(String title, String id) throws Exception {
        PodcastActivity page = openFromChannels(PodcastPageTest.logIn(), "Inside Demo", 3);
        sheet(page, title, R.id.download_menu).performClick();
        assertTrue(until(() -> stored(id).getState() == HttpHandler.State.SUCCESS));
        return page;
    }

    private String status(PodcastActivity page) {
        return ((TextView) row(page, R.id.rv_episodes, TITLE).findViewById(R.id.tv_loading_status)).getText().toString();
    }

    @Test
    public void anEpisodeDownloadsFromItsActionSheetWithProgressInTheListAndTheNotification() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Hold hold = hold();
        PodcastActivity page = openFromChannels(PodcastPageTest.logIn(), "Inside Demo", 3);
        sheet(page, TITLE, R.id.download_menu).performClick();
        String downloading = page.getString(R.string.downloading);
        assertTrue(until(() -> hold.held));
        // Matches the downloading text, a space and a two-digit percentage such as "42%"; 0–9% and
        // 100% do not match.
        assertTrue(until(() -> status(page).matches(downloading + " [1-9][0-9]%")));
        // The notification the service most recently set for the foreground, taken from its
        // shadow.
        Notification shown = shadowOf(downloader.get()).getLastForegroundNotification();
        assertEquals(TITLE, shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Inside Demo", shown.extras.getString(Notification.EXTRA_TEXT));
        hold.release.countDown();

        assertTrue(until(() -> stored("1001").getState() == HttpHandler.State.SUCCESS));
        File file = new File(stored("1001").getFileSavePath());
        assertTrue(file.getPath(), file.isFile());
        // A file length equal to the stored length shows the whole media body was written.
        assertEquals(stored("1001").getFileLength(), file.length());
        assertTrue(until(() -> row(page, R.id.rv_episodes, TITLE).findViewById(R.id.ivDlInd).getVisibility() == View.VISIBLE));
        // Once finished, the row shows the duration again, formatted from 60.
        assertEquals(AppUtils.formatDuration(60), status(page));
    }

    @Test
    public void aDownloadCancelledFromTheSheetLeavesNoFile() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Hold hold = hold();
        PodcastActivity page = openFromChannels(PodcastPageTest.logIn(), "Inside Demo", 3);
        sheet(page, TITLE, R.id.download_menu).performClick();
        assertTrue(until(() -> hold.held));
        // The partial file already exists while the worker is held, which makes the later
        // assertFalse meaningful.
        File file = new File(stored("1001").getFileSavePath());
        assertTrue(file.exists());

        // A second tap on the same entry cancels, and its command is delivered before release, so
        // the worker finds the cancel as soon as it resumes.
        sheet(page, TITLE, R.id.download_menu).performClick();
        deliverStarts();
        hold.release.countDown();
        // the row shows the episode as before the download
        assertTrue(until(() -> status(page).equals(AppUtils.formatDuration(60))));
        // Cancelling resets the stored state to NULL, not to an error or paused state.
        assertEquals(HttpHandler.State.NULL, stored("1001").getState());
        assertEquals(View.GONE, row(page, R.id.rv_episodes, TITLE).findViewById(R.id.ivDlInd).getVisibility());
        assertFalse(file.exists());
    }

    @Test
    public void deletingADownloadRemovesTheFileAndTakesItOffTheDownloadedFilter() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        PodcastActivity page = downloaded(TITLE, "1001");
        File file = new File(stored("1001").getFileSavePath());
        PodcastPageTest.filter(page, R.id.rb_downloaded);
        assertTrue(until(() -> column(page, R.id.rv_episodes, R.id.tv_episode_title).equals(Arrays.asList(TITLE))));

        View remove = sheet(page, TITLE, R.id.download_menu);
        // After a download, the same sheet entry reads as remove_download.
        assertEquals(page.getString(R.string.remove_download), ((TextView) remove.findViewById(R.id.tvMenuName)).getText().toString());
        remove.performClick();
        assertTrue(until(() -> !file.exists() && stored("1001").getState() == HttpHandler.State.NULL));
        assertTrue(until(() -> column(page, R.id.rv_episodes, R.id.tv_episode_title).isEmpty()));
    }

    @Test
    public void theLibrarysDownloadsRowListsTwoPodcastsDownloadsThatPlayAndDelete() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = PodcastPageTest.logIn();
        PodcastActivity page = openFromChannels(main, "Inside Demo", 3);
        sheet(page, TITLE, R.id.download_menu).performClick();
        assertTrue(until(() -> stored("1001").getState() == HttpHandler.State.SUCCESS));
        sheet(openFromChannels(main, "Skills Lab", 3), "Writing clear emails", R.id.download_menu).performClick();
        assertTrue(until(() -> stored("1103").getState() == HttpHandler.State.SUCCESS));
        File file = new File(stored("1001").getFileSavePath());

        PodcastPageTest.libraryMenu(main, R.id.download_menu);
        DownloadsActivity downloads = PodcastPageTest.next(DownloadsActivity.class);
        assertTrue(until(() -> column(downloads, R.id.rv_favorite, R.id.tv_episode_title).size() == 2));
        assertTrue(column(downloads, R.id.rv_favorite, R.id.tv_episode_title).containsAll(Arrays.asList(TITLE, "Writing clear emails")));
        row(downloads, R.id.rv_favorite, "Writing clear emails").performClick();
        // Playback must reach PLAYING within 20 s; clearing started activities afterwards drops
        // the player's start, so later next() calls see only new screens.
        assertTrue(PlaybackHost.runUntil(() -> PodcastPageTest.playerState() == PlaybackStateCompat.STATE_PLAYING, 20000));
        shadowOf(app).clearNextStartedActivities();

        // The row's download button in this list deletes the download and removes the row.
        row(downloads, R.id.rv_favorite, TITLE).findViewById(R.id.iv_download_btn).performClick();
        assertTrue(until(() -> column(downloads, R.id.rv_favorite, R.id.tv_episode_title).equals(Arrays.asList("Writing clear emails"))));
        assertFalse(file.exists());
        assertEquals(HttpHandler.State.NULL, stored("1001").getState());
        // The podcast page still open below reflects the deletion as well.
        assertEquals(View.GONE, row(page, R.id.rv_episodes, TITLE).findViewById(R.id.ivDlInd).getVisibility());
        // the drawer home's row opens the same list
        StartTest.launch(new Intent(app, HomePageActivity.class)).findViewById(R.id.download_menu).performClick();
        DownloadsActivity fromDrawer = PodcastPageTest.next(DownloadsActivity.class);
        assertTrue(until(() -> column(fromDrawer, R.id.rv_favorite, R.id.tv_episode_title).equals(Arrays.asList("Writing clear emails"))));
    }

    @Test
    public void overCellularTheDownloadWaitsForTheUsersYes() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        PodcastActivity page = openFromChannels(PodcastPageTest.logIn(), "Inside Demo", 3);
        sheet(page, TITLE, R.id.download_menu).performClick();
        // Over a mobile network the tap asks first instead of starting the download.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.download_in_wifi_only), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs for a second and then delivers any starts; no service is created, so declining
        // started nothing.
        PlaybackHost.run(1000);
        deliverStarts();
        assertNull(downloader);
        assertEquals(HttpHandler.State.NULL, stored("1001").getState());

        sheet(page, TITLE, R.id.download_menu).performClick();
        // Saying yes starts the download and records that cellular downloads are allowed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> stored("1001").getState() == HttpHandler.State.SUCCESS));
        assertTrue(PrefsUtils.isCellularAllowed(app));
    }

    @Test
    public void aDownloadedEpisodePlaysWithTheStandInStopped() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        PodcastActivity page = downloaded(TITLE, "1001");
        Backend backend = Backend.running();
        // With the backend stopped and no active network, playback can only come from the
        // downloaded file.
        backend.stop();
        try {
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            row(page, R.id.rv_episodes, TITLE).performClick();
            assertTrue(PlaybackHost.runUntil(() -> PodcastPageTest.playerState() == PlaybackStateCompat.STATE_PLAYING, 20000));
        shadowOf(app).clearNextStartedActivities();
            PlaybackHost.run(3000);
            // After 3000 ms of playback the position is past 2000 ms, so the file actually plays
            // and playback is not stuck at the start.
            assertTrue(PlayerManager.INSTANCE.getControllerLiveData().getValue().getPlaybackState().getPosition() > 2000);
        } finally {
            // Restarting on the same port in finally keeps the URL in the system properties valid
            // for later tests, even if this one fails.
            Backend.start(URI.create(backend.baseUrl()).getPort(),
                    BackendTestRunner.API_KEY, BackendTestRunner.API_SECRET, 3600);
        }
    }
}
