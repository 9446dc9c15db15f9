/*
 * Logs in through the REST client, waits for PlayerManager's media controller to connect, then
 * drives playback through PlayerManager, the controller's transport controls and the app's screens
 * and widgets. State is read back from PlayerManager's live data, from the controller's metadata
 * and position, and from the running Backend's dump. PlaybackHost advances time and checks
 * conditions, and each runUntil is asserted to succeed within its limit. Every activity a test
 * opens through open goes into screens, which tearDown closes after each test.
 */
package com.elrinix.app.podcast.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.BackendTestRunner;
import com.elrinix.app.podcast.PlaybackHost;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.ui.player.SleepAlarmActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.widget.MiniPlayerView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.dynamite.DynamiteModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stub.server.Backend;

/**
 * Playback from the entry the podcast page uses (PlayerManager.play), through the media browser
 * connection to AudioPlayerService and its ExoPlayer, against the stand-in's audio.
 */
@RunWith(BackendTestRunner.class)
public class PlaybackTest {
    /**
     * Controllers of every activity opened through open, kept so that tearDown can pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Plain host activity, used as the context for loadAndPlay and to catch the activities that
     * playback starts.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Logs in with a blocking call and saves the token, so requests made during the test run
        // as this user.
        TokenInfo token = RetrofitClient.getRestApi().login("user@demo.example", "password1", null, "all",
                "android", "", "test", "android", "15").toBlocking().first();
        PrefsUtils.saveTokenInfo(token, RuntimeEnvironment.getApplication());
        // The controller live data gets a value once the media browser connection exists, and the
        // helpers below use it without a null check.
        assertTrue(PlaybackHost.runUntil(() -> controller() != null, 5000));
        activity = open(Robolectric.buildActivity(Activity.class));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private static MediaControllerCompat controller() {
        return PlayerManager.INSTANCE.getControllerLiveData().getValue();
    }

    private static PlaybackStateCompat state() {
        return PlayerManager.INSTANCE.getPlaybackStateLiveData().getValue();
    }

    private static int stateCode() {
        // Gives -1 while no playback state has been posted, which matches none of the
        // PlaybackStateCompat state constants the tests check.
        return state() == null ? -1 : state().getState();
    }

    private static String mediaId() {
        MediaMetadataCompat metadata = controller().getMetadata();
        // Null until the session has metadata, so the wait in play keeps polling instead of
        // failing.
        return metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
    }

    private static long position() {
        return controller().getPlaybackState().getPosition();
    }

    private void play(String episodeId, String... queue) {
        // With no queue arguments, null is passed as the queue; otherwise the array is passed, and
        // it may start with the episode itself. The wait ends only when that episode is current
        // and the state is playing.
        PlayerManager.INSTANCE.loadAndPlay(activity, episodeId, null, queue.length > 0 ? queue : null, false);
        assertTrue(PlaybackHost.runUntil(() -> episodeId.equals(mediaId()) && stateCode() == PlaybackStateCompat.STATE_PLAYING, 20000));
    }

    @Test
    public void playsPausesAndSeeksTheEpisode() {
        play("1001");
        // Starting playback also starts AudioPlayerActivity from the host activity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), opened.getComponent().getClassName());
        AudioPlayerActivity screen = open(Robolectric.buildActivity(AudioPlayerActivity.class, opened));
        TextView title = screen.findViewById(R.id.tv_epi_title);
        TextView elapsed = screen.findViewById(R.id.tv_cur_time);
        assertTrue(PlaybackHost.runUntil(() -> "Welcome to Inside Demo".equals(title.getText().toString()), 10000));
        // the service reports progress once a second (Rx's interval, paced by the wall clock)
        assertTrue(PlaybackHost.runUntil(() -> !AppUtils.formatDuration(0).equals(elapsed.getText().toString()), 10000));
        // Once the elapsed time shows something other than zero, the position is past 500.
        assertTrue(position() > 500);

        controller().getTransportControls().pause();
        assertTrue(PlaybackHost.runUntil(() -> stateCode() == PlaybackStateCompat.STATE_PAUSED, 5000));
        // a headset's pause key leaves it paused
        controller().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        long paused = position();
        PlaybackHost.run(2000);
        assertEquals(paused, position());

        // The seek-forward custom action moves on from the paused position by the stored seek
        // step, with 500 allowed either way.
        PlayerManager.INSTANCE.sendCustomAction("com.elrinix.app.bscpodcast.audioplayer.seekforward", null);
        PlaybackHost.run(500);
        assertEquals(paused + PrefsUtils.getSeekStep(activity), position(), 500);
    }

    @Test
    public void anotherAppGetsNoMediaRoot() {
        // setUp's controller connected as the app itself
        ServiceController<AudioPlayerService> service = Robolectric.buildService(AudioPlayerService.class).create();
        // A package other than the app itself, with uid 10123, gets a null root and so cannot
        // browse.
        assertNull(service.get().onGetRoot("com.example.reader", 10123, null));
        service.destroy();
    }

    @Test
    public void nextEpisodeOfTheQueuePlaysAfterTheFirstEnds() {
        // An episode of length 2 is added to channel 101 and queued before 1002, so 1002 is
        // current and playing once the first one ends.
        String shortId = Backend.running().addEpisode("101", "Short one", "audio", 2);
        play(shortId, shortId, "1002");
        assertTrue(PlaybackHost.runUntil(() -> "1002".equals(mediaId())
                && stateCode() == PlaybackStateCompat.STATE_PLAYING, 20000));
    }

    @Test
    public void savedPositionIsRestoredWhenPlayedAgain() {
        play("1003");
        // After about 12000 of play, stop; playing the episode again resumes at 8000 or later,
        // which leaves 4000 of slack.
        PlaybackHost.run(12000);
        controller().getTransportControls().stop();
        assertTrue(PlaybackHost.runUntil(() -> stateCode() == PlaybackStateCompat.STATE_STOPPED, 5000));
        play("1003");
        assertTrue(position() >= 8000);
    }

    @Test
    public void sleepTimerStopsPlayback() {
        String longId = Backend.running().addEpisode("101", "Long one", "audio", 400);
        play(longId);
        SleepAlarmActivity timer = open(Robolectric.buildActivity(SleepAlarmActivity.class));
        ListView times = timer.findViewById(R.id.rv_time_list);
        // Choosing the second timer entry shows the remaining time; playback is still on after
        // 270000 and pauses within 60000 more, so that timer fires between those two points.
        times.performItemClick(times.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, timer.findViewById(R.id.tv_remaining_time).getVisibility());
        PlaybackHost.run(270000);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, stateCode());
        assertTrue(PlaybackHost.runUntil(() -> stateCode() == PlaybackStateCompat.STATE_PAUSED, 60000));
    }

    @Test
    public void playStatsReachTheStandIn() {
        play("1002");
        PlaybackHost.run(6000);
        controller().getTransportControls().pause();
        // Spaces are removed from the dump so that the match does not depend on its formatting.
        assertTrue(PlaybackHost.runUntil(() -> Backend.running().dump().replace(" ", "").contains("\"episode_id\":\"1002\""), 10000));
    }

    @Test
    public void notificationActionPausesAndExitStopsPlayback() {
        play("1002");
        // The pause action is sent as a broadcast; exitApp then takes playback to stopped.
        activity.sendBroadcast(new Intent("com.elrinix.app.podcast.media.pause"));
        assertTrue(PlaybackHost.runUntil(() -> stateCode() == PlaybackStateCompat.STATE_PAUSED, 5000));
        ((App) RuntimeEnvironment.getApplication()).exitApp();
        assertTrue(PlaybackHost.runUntil(() -> stateCode() == PlaybackStateCompat.STATE_STOPPED, 5000));
    }

    @Test
    public void premiumEpisodeDoesNotPlayForAnUnpaidUser() {
        PlayerManager.INSTANCE.loadAndPlay(activity, "1202", null, null, false);
        // Episode 1202 reaches the error state and, 2000 later, still is not playing.
        assertTrue(PlaybackHost.runUntil(() -> stateCode() == PlaybackStateCompat.STATE_ERROR, 20000));
        PlaybackHost.run(2000);
        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, stateCode());
    }

    @Test
    public void homeScreenWidgetShowsAndControlsPlayback() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(activity);
        // A widget with the player layout is created before playback, so its title follows the
        // episode and its play/pause button can pause it.
        int widget = shadowOf(widgets).createWidget(PlayerWidgetProvider.class, R.layout.player_widget);
        play("1001");
        assertTrue(PlaybackHost.runUntil(() -> "Welcome to Inside Demo".equals(((TextView) shadowOf(widgets)
                .getViewFor(widget).findViewById(R.id.tv_player_widget_title)).getText().toString()), 5000));
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.btn_play_pause).performClick();
        assertTrue(PlaybackHost.runUntil(() -> stateCode() == PlaybackStateCompat.STATE_PAUSED, 5000));
    }

    @Test
    public void theCastFrameworkStartsAndWithNoDeviceThePlayerSaysSo() {
        // past the manifest's options provider, the framework loads Play services' cast module, which this device lacks
        RuntimeException noModule = assertThrows(RuntimeException.class, () -> CastContext.getSharedInstance(activity));
        assertTrue(String.valueOf(noModule), noModule.getCause() instanceof DynamiteModule.LoadingException);

        play("1001");
        AudioPlayerActivity screen = open(Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(activity).getNextStartedActivity()));
        // The screen's chromecastMenu field is read by reflection and clicked; with no device, the
        // toast shows and playback goes on.
        ReflectionHelpers.<View>getField(screen, "chromecastMenu").performClick();
        assertEquals(screen.getString(R.string.no_chrome_cast_device), ShadowToast.getTextOfLatestToast());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, stateCode());
    }

    @Test
    public void miniPlayerShowsTheEpisodeAndOpensThePlayer() {
        MiniPlayerView mini = new MiniPlayerView(activity);
        activity.setContentView(mini);
        play("1002");
        TextView title = mini.findViewById(R.id.tv_epi_title);
        assertTrue(PlaybackHost.runUntil(() -> "Quarterly results in ten minutes".equals(title.getText().toString()), 5000));
        // Drops the player activity that play started, so the next started activity is the one
        // opened by the mini player's click.
        shadowOf(activity).clearNextStartedActivities();
        mini.performClick();
        PlaybackHost.run(1000);
        assertEquals(AudioPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cellularStreamingWaitsForTheUsersYes() {
        // With cellular streaming off, loadAndPlay opens the player but does not play until the
        // dialog's positive button is pressed.
        PrefsUtils.putBoolean(activity, "allow_cellular_stream", false);
        PlayerManager.INSTANCE.loadAndPlay(activity, "1001", null, null, false);
        assertTrue(PlaybackHost.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        open(Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(activity).getNextStartedActivity()));
        assertTrue(PlaybackHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        PlaybackHost.run(2000);
        assertNotEquals(PlaybackStateCompat.STATE_PLAYING, stateCode());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PlaybackHost.runUntil(() -> stateCode() == PlaybackStateCompat.STATE_PLAYING, 10000));
    }
}
