/*
 * Exercises the settings screens end to end. Each test logs in, waits for the player's media
 * controller to connect, then opens a settings screen by tapping its row and following the started
 * intent with StartTest.launch. Each change is checked where it takes effect: the seek step in the
 * player's forward action, auto-play in what plays after a short episode, and the cellular
 * switches in the download rule and the streaming dialog. The notification switches are checked in
 * the saved per-podcast preferences. The helpers read shared PlayerManager state, so tests run the
 * playback host until that state settles instead of asserting at once.
 */
package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.MainActivity;
import com.elrinix.app.podcast.ui.license.LicenseActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.server.Backend;

/**
 * The settings as the user reaches them: the main page's settings tab and the drawer homes'
 * settings screen, the screens they open, and the parts that read what those screens write (the
 * player, the downloader's network rule). Robolectric's active network is a cellular one.
 */
@RunWith(BackendTestRunner.class)
public class SettingsTest {
    /**
     * This is saved as the user name at login and expected back on the settings tab's account
     * line.
     */
    private static final String USER = "user@demo.example";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        TokenInfo token = RetrofitClient.getRestApi().login(USER, "password1", null, "all",
                "android", "", "test", "android", "15").toBlocking().first();
        PrefsUtils.saveTokenInfo(token, app);
        PrefsUtils.saveUserName(USER);
        // Every test needs the media controller, which connects asynchronously; the test fails
        // here if it has not connected within five seconds of running the playback host.
        assertTrue(PlaybackHost.runUntil(() -> controller() != null, 5000));
    }

    private static MediaControllerCompat controller() {
        return PlayerManager.INSTANCE.getControllerLiveData().getValue();
    }

    /**
     * -1 means no playback state has arrived yet, so any comparison with a real state is false
     * until one does.
     */
    private static int state() {
        PlaybackStateCompat state = PlayerManager.INSTANCE.getPlaybackStateLiveData().getValue();
        return state == null ? -1 : state.getState();
    }

    /**
     * Reads the media id from the controller's current metadata, which is null until something is
     * loaded. It relies on logIn having already made controller() non-null.
     */
    private static String playing() {
        MediaMetadataCompat metadata = controller().getMetadata();
        return metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
    }

    private void play(Activity from, String episodeId, String... queue) {
        // An empty varargs queue is passed on as null rather than as an empty array.
        PlayerManager.INSTANCE.loadAndPlay(from, episodeId, null, queue.length > 0 ? queue : null, false);
    }

    private <T extends Activity> ActivityController<T> show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Idling after setup lets work posted during creation and resume run before the caller
        // reads any views.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The screen that a tap on the view opens. */
    private Activity open(Activity from, int viewId) throws Exception {
        // Clearing first ensures the intent followed is the one this tap started, not one left
        // over from building the screen.
        shadowOf(app).clearNextStartedActivities();
        from.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        // launch follows any further activities that get started and returns the one left on
        // screen.
        return StartTest.launch(shadowOf(app).getNextStartedActivity());
    }

    /** The main page, on its settings tab. */
    private ActivityController<MainActivity> settingsTab() {
        ActivityController<MainActivity> main = show(MainActivity.class, new Intent(app, MainActivity.class));
        ((ViewPager) main.get().findViewById(R.id.vp_main)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the switch and lets its animation end, when it tells its listener. */
    private static void tap(SwitchButton button) {
        button.toggle();
        // One second of looper time covers the switch animation; asserting sooner would see the
        // value from before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void settingsTabShowsTheAccountAndItsSeekStepIsThePlayers() throws Exception {
        ActivityController<MainActivity> main = settingsTab();
        assertEquals(USER, text(main.get().findViewById(R.id.tv_account)));
        assertEquals("v 1.0.8 (build 108)", text(main.get().findViewById(R.id.tv_app_version)));

        ListView steps = open(main.get(), R.id.lmSeekstep).findViewById(R.id.lv_menu_items);
        // Picks the second entry of the seek-step menu, using the row view that the opened screen
        // has already laid out.
        steps.performItemClick(steps.getChildAt(1), 1, 1);
        // Pausing and resuming the main page makes its settings row show the step just stored,
        // which the next assertion compares with entry 1 of the same array.
        main.pause().resume();
        assertEquals(app.getResources().getStringArray(R.array.seekby_entries)[1],
                text(main.get().findViewById(R.id.lmSeekstep).findViewById(R.id.tvMenuInfo)));

        play(main.get(), "1001");
        assertTrue(PlaybackHost.runUntil(() -> "1001".equals(playing()) && state() == PlaybackStateCompat.STATE_PLAYING, 20000));
        controller().getTransportControls().pause();
        assertTrue(PlaybackHost.runUntil(() -> state() == PlaybackStateCompat.STATE_PAUSED, 5000));
        long paused = controller().getPlaybackState().getPosition();
        PlayerManager.INSTANCE.sendCustomAction("com.elrinix.app.bscpodcast.audioplayer.seekforward", null);
        PlaybackHost.run(500);
        // Seeking forward from the paused position must move it by 15000 ms, within 500 ms, which
        // shows the player uses the step chosen above.
        assertEquals(paused + 15000, controller().getPlaybackState().getPosition(), 500);
    }

    @Test
    public void autoPlayNextTurnedOffOnTheDrawersSettingsStopsAfterTheEpisode() throws Exception {
        Activity channels = show(ChannelsActivity.class, new Intent(app, ChannelsActivity.class)).get();
        Activity settings = open(channels, R.id.settings_menu);
        SwitchButton autoPlay = settings.findViewById(R.id.tb_auto_play_next_episode);
        assertTrue(autoPlay.isChecked());
        // Auto-play next starts checked, and this tap turns it off.
        tap(autoPlay);

        // A short episode is added to podcast 101 so playback reaches its end quickly. It is
        // queued first, followed by 1002.
        String shortId = Backend.running().addEpisode("101", "Short one", "audio", 2);
        play(settings, shortId, shortId, "1002");
        assertTrue(PlaybackHost.runUntil(() -> shortId.equals(playing()) && state() == PlaybackStateCompat.STATE_PLAYING, 20000));
        // First the test waits for the short episode to play, then for it to stop playing, which
        // is its end.
        assertTrue(PlaybackHost.runUntil(() -> state() != PlaybackStateCompat.STATE_PLAYING, 20000));
        // Three more seconds would give a queued next episode time to start. The player must still
        // hold the short one and not be playing.
        PlaybackHost.run(3000);
        assertEquals(shortId, playing());
        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, state());
        // Reopening the settings shows the switch still off, so the choice was stored and not just
        // held by the screen.
        assertFalse(open(channels, R.id.settings_menu).<SwitchButton>findViewById(R.id.tb_auto_play_next_episode).isChecked());
    }

    @Test
    public void cellularSwitchesRuleStreamingAndDownloading() throws Exception {
        Activity channels = StartTest.launch(new Intent(app, ChannelsActivity.class));
        Activity cellular = open(open(channels, R.id.settings_menu), R.id.lmCellularControl);
        SwitchButton download = cellular.findViewById(R.id.toggle_cellular_download);
        SwitchButton stream = cellular.findViewById(R.id.toggle_cellular_stream);
        // Robolectric's active network is cellular, so downloads are refused until the
        // cellular-download switch is on.
        assertFalse(AppUtils.isNetworkAllowedForDownload(app));
        tap(download);
        assertTrue(AppUtils.isNetworkAllowedForDownload(app));

        assertTrue(stream.isChecked());
        // Streaming over cellular starts on and is turned off here. Playing must then bring up a
        // dialog on the player screen instead of playback.
        tap(stream);
        play(cellular, "1001");
        assertTrue(PlaybackHost.runUntil(() -> shadowOf(cellular).peekNextStartedActivity() != null, 10000));
        // The dialog needs the player activity on screen, so it is built from the intent that the
        // play call started.
        show(AudioPlayerActivity.class, shadowOf(cellular).getNextStartedActivity());
        assertTrue(PlaybackHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, state());
    }

    /** The notification switch of the list's row that shows the title. */
    private static SwitchButton notifySwitch(Activity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.rv_channel_list);
        // This waits up to five seconds for rows. The wait's result is not checked, because an
        // empty list ends in the AssertionError below.
        PlaybackHost.runUntil(() -> list.getChildCount() > 0, 5000);
        // Only rows that are currently laid out as children are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(text(row.findViewById(R.id.tv_podcast_title)))) {
                return row.findViewById(R.id.tb_notify);
            }
        }
        throw new AssertionError(title + " not listed");
    }

    @Test
    public void aPodcastsNotificationsTurnOffAndOn() throws Exception {
        ActivityController<MainActivity> main = settingsTab();
        // Waits for the tab's categories list to fill before the notifications screen is opened.
        PlaybackHost.runUntil(() -> ((ViewGroup) main.get().findViewById(R.id.rv_categories)).getChildCount() > 0, 5000);
        Activity notifications = open(main.get(), R.id.lmNewEpisodesNotification);
        SwitchButton inside = notifySwitch(notifications, "Inside Demo");
        assertTrue(inside.isChecked());
        tap(inside);
        // The key ends in the podcast id, 101 for Inside Demo. The default is true, so reading
        // false proves the switch wrote the key.
        assertFalse(PrefsUtils.getBoolean(app, "new_episode_notification_switch_101", true));

        // Opening the screen again checks that the list reads the stored value, not the old
        // switch's own state.
        notifications = open(main.get(), R.id.lmNewEpisodesNotification);
        assertFalse(notifySwitch(notifications, "Inside Demo").isChecked());
        notifications.findViewById(R.id.tv_all_on).performClick();
        // Lets the switch animations started by the all-on tap finish before the switches are
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(notifySwitch(notifications, "Inside Demo").isChecked());
        // The default is false here, so reading true proves that all-on wrote the key.
        assertTrue(PrefsUtils.getBoolean(app, "new_episode_notification_switch_101", false));
    }

    @Test
    public void licencesScreenOpensFromTheSettingsTab() throws Exception {
        Activity licences = open(settingsTab().get(), R.id.lm_license_credits);
        assertEquals(LicenseActivity.class, licences.getClass());
        // The whole screen's text is gathered, so the credits string is found wherever it sits in
        // the layout.
        assertTrue(texts(licences.getWindow().getDecorView()).contains(app.getString(R.string.license_credits)));
    }

    /**
     * Concatenates every TextView's text depth-first, one per line. A TextView's own children are
     * not visited, and other non-group views add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return text(view) + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
