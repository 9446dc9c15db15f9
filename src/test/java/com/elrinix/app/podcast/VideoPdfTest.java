/*
 * Drives the video player and the PDF reader from a podcast page's episode list, using
 * PodcastPageTest's helpers to sign in, open screens and poll, with the Backend server supplying
 * the data. Each test taps an episode row and then follows the activity that tap starts. The video
 * tests check ExoPlayer's position, pause, speed, like and share. The PDF tests check that the
 * downloaded file is rendered and the episode marked played, or that stopping the server during
 * the download ends in an error toast.
 */
package com.elrinix.app.podcast;

import static com.elrinix.app.podcast.PodcastPageTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.pdf.PdfReaderActivity;
import com.elrinix.app.podcast.ui.player.VPlayerActivityV2;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Backend;

/** The video player and the PDF reader, opened from the podcast page against the backend stand-in. */
@RunWith(BackendTestRunner.class)
public class VideoPdfTest {

    /**
     * Signs in, opens the channel's podcast page and taps the video episode. It returns the player
     * screen only once the media session reports PLAYING, which is where two of the tests start.
     */
    static VPlayerActivityV2 openVideo() throws Exception {
        PodcastActivity page = openFromChannels(logIn(), "Skills Lab", 3);
        row(page, R.id.rv_episodes, "Giving feedback (video)").performClick();
        // The pref holding episode id 1101 shows the tap has reached the play list before the next
        // activity is read.
        waitUntil(() -> "1101".equals(PrefsUtils.getString(page, "last_playing_list_current")));
        VPlayerActivityV2 screen = next(VPlayerActivityV2.class);
        // Starting playback includes fetching media from the server, so it gets a 20 s limit.
        assertTrue(PlaybackHost.runUntil(() -> playerState() == PlaybackStateCompat.STATE_PLAYING, 20000));
        return screen;
    }

    static Intent started() throws InterruptedException {
        Intent[] intent = new Intent[1];
        // A lambda cannot assign a local variable, so the one-slot array carries the first
        // non-null intent out of the polling condition.
        waitUntil(() -> (intent[0] = nextIntent()) != null);
        return intent[0];
    }

    @Test
    public void aVideoEpisodePlaysInTheVideoPlayerAndPausesAndChangesSpeed() throws Exception {
        VPlayerActivityV2 screen = openVideo();
        SimpleExoPlayer player = (SimpleExoPlayer) ((StyledPlayerView) screen.findViewById(R.id.player_view)).getPlayer();
        assertEquals("Giving feedback (video)", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        PlaybackHost.run(3000);
        // After 3000 ms of running, more than 2000 ms played leaves a second of slack for startup.
        assertTrue(player.getCurrentPosition() > 2000);
        // the video track is decoded frame by frame as time passes (no display: the frames are skipped)
        assertEquals(32, player.getVideoFormat().width);
        assertTrue(player.getVideoDecoderCounters().skippedOutputBufferCount >= 2);

        screen.findViewById(R.id.exo_play_pause).performClick();
        assertTrue(PlaybackHost.runUntil(() -> playerState() == PlaybackStateCompat.STATE_PAUSED, 5000));
        // Reading the position before and after 2000 ms of running shows the player clock stopped,
        // not just the button icon.
        long paused = player.getCurrentPosition();
        PlaybackHost.run(2000);
        assertEquals(paused, player.getCurrentPosition());

        screen.findViewById(R.id.bt_speed).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SeekBar bar = popup.getContentView().findViewById(R.id.sk_bar);
        assertEquals(5, bar.getProgress());
        // One right-arrow key press moves the bar one step from its starting progress of 5, which
        // the test expects to give speed 1.1.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(PlaybackHost.runUntil(() -> player.getPlaybackParameters().speed == 1.1f, 5000));
        // The speed must also reach the media session state PlayerManager publishes, not only
        // ExoPlayer.
        assertEquals(1.1f, PlayerManager.INSTANCE.getPlaybackStateLiveData().getValue().getPlaybackSpeed(), 0.001);
    }

    @Test
    public void theVideoPlayersMenuLikesTheEpisodeAndItsShareButtonSharesIt() throws Exception {
        VPlayerActivityV2 screen = openVideo();
        screen.findViewById(R.id.iv_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.like_menu).performClick();
        // The exact JSON fragment requires 1101 to be the only liked episode in the server's dump.
        waitUntil(() -> Backend.running().dump().contains("\"likedEpisodes\":[\"1101\"]"));

        screen.findViewById(R.id.bt_share).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, so the text is read from that inner
        // intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Only the prefix is checked, because the link goes on past what is fixed here; the full
        // text is the failure message.
        assertTrue(text, text.startsWith("I love Skills Lab | Giving feedback (video), let's play it!\nelrinix://podcast/share/episode/"));
    }

    @Test
    public void aPdfEpisodeOpensTheReaderWhichShowsTheDownloadedFile() throws Exception {
        PodcastActivity page = openFromChannels(logIn(), "Skills Lab", 3);
        row(page, R.id.rv_episodes, "Meeting checklist (PDF)").performClick();
        // The reader is built from the intent the row tap started.
        PdfReaderActivity reader = next(started(), PdfReaderActivity.class);
        PDFView view = reader.findViewById(R.id.pdf_view);
        waitUntil(() -> view.getPageCount() == 1);
        // Opening the PDF also marks episode 1102 as played in the local database.
        assertTrue(PodcastDao.getInstance().getEpisode("1102").isIs_played());
    }

    @Test
    public void aFailedPdfDownloadShowsTheError() throws Exception {
        PodcastActivity page = openFromChannels(logIn(), "Skills Lab", 3);
        row(page, R.id.rv_episodes, "Meeting checklist (PDF)").performClick();
        Intent intent = started();
        // the stand-in is out of reach while the reader downloads, then back on its port
        String base = Backend.running().baseUrl();
        // The server stops after the tap has produced the reader's intent but before the reader is
        // created, so the reader's download has nothing to reach.
        Backend.running().stop();
        try {
            PdfReaderActivity reader = next(intent, PdfReaderActivity.class);
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(reader.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((PDFView) reader.findViewById(R.id.pdf_view)).getPageCount());
        } finally {
            // The port is cut from the end of the base URL, so a URL ending in ":8080/" restarts
            // the server on 8080 with the runner's key and secret. Because this runs in finally,
            // the server is back for later tests even when an assertion failed.
            Backend.start(Integer.parseInt(base.replaceAll(".*:(\\d+)/?$", "$1")), BackendTestRunner.API_KEY,
                    BackendTestRunner.API_SECRET, 3600);
        }
    }
}
