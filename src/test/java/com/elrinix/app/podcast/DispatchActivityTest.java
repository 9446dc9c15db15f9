/*
 * Drives DispatchActivity with notification extras, an app link and shared-episode links, then
 * checks which activities it starts. A comment tap opens CommentsActivity at once. Player taps and
 * links wait for a lookup on Backend and must queue the player followed by Channels. A shared link
 * without a suffix must never start the player.
 */
package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.elrinix.app.bscpodcast.R;

import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.ui.comments.CommentsActivity;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.DispatchActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Notification taps reach DispatchActivity, which hands them to IntentRouter: a new comment opens
 * the comments of its episode; the audio player notification looks the episode up (here on the
 * stand-in) and opens Channels with the player above it. App links and shared-episode links do
 * the same.
 */
@RunWith(BackendTestRunner.class)
public class DispatchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Blocking login whose tokens are saved before any activity starts.
     */
    private void logIn() {
        PrefsUtils.saveTokenInfo(RetrofitClient.getRestApi().login("user@demo.example", "password1", "demo",
                PbConf.API_SCOPE, PbConf.DEVICE_TYPE, PrefsUtils.getDeviceId(), PbConf.DEVICE_NAME, PbConf.OS,
                PbConf.OS_VERSION).toBlocking().first(), app);
    }

    /**
     * Consumes the player start and then the Channels start, in that order, so a later call only
     * sees starts made after this one.
     */
    private void assertPlayerAboveChannels() throws InterruptedException {
        InputOrganizationTest.await(() -> shadowOf(app).peekNextStartedActivity() != null
                && AudioPlayerActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        assertEquals(AudioPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ChannelsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsOpenWhereIntentRouterSays() throws Exception {
        logIn();

        Intent comment = new Intent(app, DispatchActivity.class).putExtra("action", "new_comment_received")
                .putExtra("episode_id", "1001").putExtra("episode_id_tag", "t1001");
        // The comments screen opens with no network lookup, so its start is read straight away
        // without waiting.
        Robolectric.buildActivity(DispatchActivity.class, comment).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("episode_id"));

        // Episode 1003 needs a lookup on the backend before the player can open, so this case
        // waits in assertPlayerAboveChannels.
        Intent player = new Intent(app, DispatchActivity.class).putExtra("action", "audio_player")
                .putExtra("episode_id", "1003").putExtra("episode_id_tag", "t1003");
        Robolectric.buildActivity(DispatchActivity.class, player).setup();
        assertPlayerAboveChannels();
    }

    @Test
    public void linksOpenTheirEpisodeInThePlayer() throws Exception {
        logIn();
        Intent appLink = new Intent(Intent.ACTION_VIEW, Uri.parse("elrinix://podcast/?action=openEpisode&episodeId=1003&episodeIdTag=t1003"));
        // a shared-episode link (id "100" and hex suffix 3, tag t1003) as Play services hands it on
        Intent shared = new Intent(Intent.ACTION_VIEW, Uri.parse("elrinix://podcast/s/1"));
        // Puts serialized DynamicLinkData into the intent under the key that the dynamic-links
        // client reads, as if Play services had added it.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(null, app.getString(R.string.deeplink_url_prefix_share_epi)
                + "100-t1003-3", 0, 0, null, null), shared, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        for (Intent link : new Intent[]{appLink, shared}) {
            // setPackage changes the link in place, and the same intent is then used to start the
            // activity; the assertion shows the manifest routes it to DispatchActivity.
            assertEquals(DispatchActivity.class.getName(), app.getPackageManager().resolveActivity(link.setPackage(app.getPackageName()), 0).activityInfo.name);
            Robolectric.buildActivity(DispatchActivity.class, link).setup();
            assertPlayerAboveChannels();
        }
        // a shared link whose last segment has no "-" opens no player
        Intent noSuffix = new Intent(Intent.ACTION_VIEW, Uri.parse("elrinix://podcast/s/2"));
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(null, app.getString(R.string.deeplink_url_prefix_share_epi)
                + "1003", 0, 0, null, null), noSuffix, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        Robolectric.buildActivity(DispatchActivity.class, noSuffix).setup();
        // Runs all posted main-looper work first, so any start that this link would cause is
        // queued before the queue is drained.
        ShadowLooper.idleMainLooper();
        // Drains every started activity and fails if any of them is the player.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(AudioPlayerActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
