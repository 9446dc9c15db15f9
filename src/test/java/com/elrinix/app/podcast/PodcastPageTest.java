/*
 * Holds the helpers that both test classes use, and the podcast page tests. The helpers force a
 * 1080 by 4000 px layout on a RecyclerView and then find rows by their exact text. They navigate
 * by taking Robolectric's queue of started activities and building each one by hand. waitUntil
 * polls a condition while it idles the main looper, where the app's loaded results arrive. The
 * tests check the rows, the player prefs, the playback state, a home-screen widget and the JSON
 * dump of the running Backend after each action.
 */
package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.databinding.HomeSearchBinding;
import com.elrinix.app.podcast.databinding.PodcastItemBinding2;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.player.PlayerWidgetProvider;
import com.elrinix.app.podcast.ui.favorite.FavoriteActivity;
import com.elrinix.app.podcast.ui.history.PlayHistoryActivity;
import com.elrinix.app.podcast.ui.home.LoginActivity;
import com.elrinix.app.podcast.ui.home.MainActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.ui.podcasttag.PodcastTagListActivity;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.Backend;

/**
 * The podcast page and the screens around it (action sheet, tags, favorites, history), reached
 * from the main page after a log-in, against the backend stand-in.
 */
@RunWith(BackendTestRunner.class)
public class PodcastPageTest {

    /**
     * Tries up to 500 times and checks the condition before any idling, so a condition that is
     * already true returns at once. Between tries it idles the main looper and sleeps 10 ms, which
     * is about five seconds plus looper time. A condition may have side effects, such as popping
     * an intent, and runs once per try.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper();
            // The sleep gives background threads real time to post their results to the main
            // looper.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Removes and returns the oldest activity start not yet taken from Robolectric's record, or
     * null when none is pending.
     */
    static Intent nextIntent() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the app asked for last. */
    static <T extends Activity> T next(Class<T> cls) {
        return next(nextIntent(), cls);
    }

    static <T extends Activity> T next(Intent intent, Class<T> cls) {
        // Fails at once when the app started a different screen than the test expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the app, logs in as the seed user with the e-mail form; returns the main page. */
    static MainActivity logIn() throws Exception {
        // Starts from the launcher intent, so the flow covers the first screen's e-mail login
        // button.
        Application app = RuntimeEnvironment.getApplication();
        StartTest.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))
                .findViewById(R.id.btn_email_login).performClick();
        LoginActivity login = next(LoginActivity.class);
        HomeSearchBinding form = DataBindingUtil.findBinding(((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0));
        form.keywordInput.setText("user@demo.example");
        form.urlInput.setText("password1");
        form.confirmButton.performClick();
        Intent[] main = new Intent[1];
        // The array keeps the intent that was popped; calling nextIntent again would return the
        // next start or null.
        waitUntil(() -> (main[0] = nextIntent()) != null);
        return next(main[0], MainActivity.class);
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals text exactly.
     * Returns the view itself when it matches, and null when nothing does.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The loop condition is also the type check, so a plain View ends the search with no
        // children visited.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Measures and lays out the list at exactly 1080 by 4000 px on every call, so rows are bound
     * as children even without a real window, and new data is picked up on each call. Rows below
     * 4000 px stay unbound and cannot be found.
     */
    static RecyclerView laidOut(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The row of the list that shows the text, or null. */
    static View row(Activity activity, int listId, String text) {
        RecyclerView list = laidOut(activity, listId);
        // Only attached children are searched; the first one containing the text wins, even when
        // the text is only part of a larger row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the given view in each row, top to bottom. */
    static List<String> column(Activity activity, int listId, int textId) {
        RecyclerView list = laidOut(activity, listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without textId are skipped. That is why the load-more row in
            // aLongPodcastLoadsTwentyEpisodesAtATime does not add to the count.
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the podcast's tile in the channels tab and waits for its episodes. */
    static PodcastActivity openFromChannels(MainActivity main, String title, int episodes) throws Exception {
        waitUntil(() -> row(main, R.id.rv_categories, title) != null);
        // Channel rows are bound with PodcastItemBinding2; tapping its logoImage is what opens the
        // podcast.
        PodcastItemBinding2 tile = DataBindingUtil.getBinding(row(main, R.id.rv_categories, title));
        tile.logoImage.performClick();
        PodcastActivity page = next(PodcastActivity.class);
        // Waits for exactly the expected number of titled rows, which also shows that the page has
        // loaded.
        waitUntil(() -> column(page, R.id.rv_episodes, R.id.tv_episode_title).size() == episodes);
        return page;
    }

    static View sheet(PodcastActivity page, String episode, int menuId) throws InterruptedException {
        // iv_download_btn on an episode row opens its action sheet as a dialog; idling shows it so
        // that menuId can be found inside it.
        row(page, R.id.rv_episodes, episode).findViewById(R.id.iv_download_btn).performClick();
        ShadowLooper.idleMainLooper();
        // A menuId the sheet lacks gives null, and the caller's click then fails.
        return ShadowDialog.getLatestDialog().findViewById(menuId);
    }

    static void filter(PodcastActivity page, int choice) {
        // The filter button shows a dialog whose choices are radio ids such as rb_unplayed or
        // rb_old_to_new; idling applies the choice.
        page.findViewById(R.id.iv_filter_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row's place in the list, top first, or -1. */
    static int position(Activity activity, int listId, String text) {
        // -1 means the text is in no attached row, which the history test uses to see that a row
        // was removed.
        RecyclerView list = laidOut(activity, listId);
        View row = row(activity, listId, text);
        return row == null ? -1 : list.indexOfChild(row);
    }

    /** Taps an episode row and waits until the player has it, with the player screen opened. */
    static void play(Activity activity, int listId, String title, String id) throws InterruptedException {
        row(activity, listId, title).performClick();
        // Playback counts as started once the prefs' current id equals id. Each tap also starts
        // AudioPlayerActivity, and that start is popped here so later nextIntent calls see the
        // starts that come after it.
        waitUntil(() -> id.equals(PrefsUtils.getString(activity, "last_playing_list_current")));
        assertEquals(AudioPlayerActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    static int playerState() {
        // A null value means no state has been posted yet; it is reported as STATE_NONE so callers
        // compare ints only.
        PlaybackStateCompat state = PlayerManager.INSTANCE.getPlaybackStateLiveData().getValue();
        return state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
    }

    /** Opens a row of the library tab: favorites, history. */
    static void libraryMenu(MainActivity main, int menuId) {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        main.findViewById(menuId).performClick();
    }

    @Test
    public void podcastFromTheChannelsTabListsItsEpisodesAndFollowsOnTheStandIn() throws Exception {
        // Skills Lab is podcast 102, so following it must add 102 after the already followed 101.
        PodcastActivity page = openFromChannels(logIn(), "Skills Lab", 3);
        assertEquals("Skills Lab", ((TextView) page.findViewById(R.id.tv_podcast_desc_title)).getText().toString());
        assertEquals("[Writing clear emails, Meeting checklist (PDF), Giving feedback (video)]",
                column(page, R.id.rv_episodes, R.id.tv_episode_title).toString());

        View follow = page.findViewById(R.id.ll_follow_btn_container);
        TextView label = follow.findViewById(R.id.tv_text);
        assertEquals(page.getString(R.string.follow), label.getText().toString());
        // The label flips at once on the click; the Backend update comes later, hence the waits.
        follow.findViewById(R.id.ll_root).performClick();
        assertEquals(page.getString(R.string.following), label.getText().toString());
        waitUntil(() -> Backend.running().dump().contains("\"follows\":[\"101\",\"102\"]"));
        follow.findViewById(R.id.ll_root).performClick();
        assertEquals(page.getString(R.string.follow), label.getText().toString());
        waitUntil(() -> Backend.running().dump().contains("\"follows\":[\"101\"]"));
    }

    /** At the default 320 dp: tab labels on one line, a channel tile's title as wide as its logo, full-width episode rows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabLabelsChannelTilesAndEpisodeRowsFitTheScreen() throws Exception {
        MainActivity main = logIn();
        // Native graphics mode measures real text, so the line counts and widths below are
        // meaningful; the wait is for the channel tiles to load.
        waitUntil(() -> findText(main.findViewById(R.id.rv_categories), "Inside Demo") != null);
        TabLayout tabs = main.findViewById(R.id.tab_main);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's label TextView must fit on one line.
            assertEquals(1, findText(tabs.getTabAt(i).view, tabs.getTabAt(i).getText().toString()).getLineCount());
        }
        TextView title = findText(main.findViewById(R.id.rv_categories), "Inside Demo");
        // findBinding walks up from the title to its tile's binding, which gives the logo to
        // compare widths with.
        assertTrue(title.getWidth() >= DataBindingUtil.<PodcastItemBinding2>findBinding(title).logoImage.getWidth());

        PodcastActivity page = openFromChannels(main, "Inside Demo", 3);
        assertEquals(laidOut(page, R.id.rv_episodes).getWidth(), row(page, R.id.rv_episodes, "Welcome to Inside Demo").getWidth());
    }

    @Test
    public void aLongPodcastLoadsTwentyEpisodesAtATime() throws Exception {
        // Twenty more episodes on 102 give Skills Lab 23; the page shows 20 of them and a
        // load-more row.
        for (int i = 1; i <= 20; i++) {
            Backend.running().addEpisode("102", "Extra " + i, "audio", 30);
        }
        PodcastActivity page = openFromChannels(logIn(), "Skills Lab", 20);
        row(page, R.id.rv_episodes, page.getString(R.string.load_more)).performClick();
        // After the tap all 23 titles show, "Giving feedback (video)" stays last, and a no-more
        // row replaces load-more.
        waitUntil(() -> column(page, R.id.rv_episodes, R.id.tv_episode_title).size() == 23);
        assertEquals("Giving feedback (video)", column(page, R.id.rv_episodes, R.id.tv_episode_title).get(22));
        assertNotNull(row(page, R.id.rv_episodes, page.getString(R.string.no_more)));
    }

    @Test
    public void unplayedFilterAndOldToNewOrderAreKeptAfterReopening() throws Exception {
        MainActivity main = logIn();
        PodcastActivity page = openFromChannels(main, "Inside Demo", 3);
        // Marking Quarterly results as played leaves two unplayed episodes.
        sheet(page, "Quarterly results in ten minutes", R.id.mark_played).performClick();
        // The sheet dialog may be gone or merely hidden; either one ends the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        filter(page, R.id.rb_unplayed);
        waitUntil(() -> column(page, R.id.rv_episodes, R.id.tv_episode_title).size() == 2);
        filter(page, R.id.rb_old_to_new);
        // The new order loads asynchronously; Welcome appearing first marks it done.
        waitUntil(() -> column(page, R.id.rv_episodes, R.id.tv_episode_title).get(0).startsWith("Welcome"));
        assertEquals("[Welcome to Inside Demo, Interview: the new office in Lisbon]",
                column(page, R.id.rv_episodes, R.id.tv_episode_title).toString());
        page.finish();

        // The reopened page must load only two rows, which shows that the filter and the order
        // were stored rather than held by the finished activity.
        PodcastActivity again = openFromChannels(main, "Inside Demo", 2);
        assertEquals(again.getString(R.string.unplayed), ((TextView) again.findViewById(R.id.tv_tool_title)).getText().toString());
        assertEquals("[Welcome to Inside Demo, Interview: the new office in Lisbon]",
                column(again, R.id.rv_episodes, R.id.tv_episode_title).toString());

        // the tapped episode plays with the filtered list as its queue
        row(again, R.id.rv_episodes, "Interview: the new office in Lisbon").performClick();
        waitUntil(() -> "1003".equals(PrefsUtils.getString(again, "last_playing_list_current")));
        assertEquals("[\"1001\",\"1003\"]", PrefsUtils.getString(again, "last_playing_data_list_all"));
    }

    @Test
    public void aTagOfAFollowedPodcastShowsOnlyItsEpisodes() throws Exception {
        MainActivity main = logIn();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        // Page 1 lists the followed podcasts; tapping one opens its tags rather than the podcast
        // page.
        waitUntil(() -> row(main, R.id.rv_following, "Inside Demo") != null);
        row(main, R.id.rv_following, "Inside Demo").performClick();
        PodcastTagListActivity tags = next(PodcastTagListActivity.class);
        waitUntil(() -> column(tags, R.id.rv_tags, R.id.tv_tag_name).size() == 2);
        assertEquals("[Weekly update, Interviews]", column(tags, R.id.rv_tags, R.id.tv_tag_name).toString());

        // A tag opens a PodcastActivity that holds only that tag's episodes.
        row(tags, R.id.rv_tags, "Interviews").performClick();
        PodcastActivity page = next(PodcastActivity.class);
        waitUntil(() -> column(page, R.id.rv_episodes, R.id.tv_episode_title).size() == 1);
        assertEquals("[Interview: the new office in Lisbon]", column(page, R.id.rv_episodes, R.id.tv_episode_title).toString());
    }

    @Test
    public void aSharedAndLikedEpisodeIsInFavoritesUntilUnliked() throws Exception {
        MainActivity main = logIn();
        PodcastActivity page = openFromChannels(main, "Inside Demo", 3);
        String title = "Interview: the new office in Lisbon";
        // Sharing starts a chooser that wraps a text intent; only the start of the text is
        // compared, up to the link's fixed prefix.
        sheet(page, title, R.id.share_menu).performClick();
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("I love Inside Demo | " + title + ", let's play it!\nelrinix://podcast/share/episode/100-"));

        sheet(page, title, R.id.favorite_menu).performClick();
        // Liking uploads likedEpisodes with Lisbon's id 1003.
        waitUntil(() -> Backend.running().dump().contains("\"likedEpisodes\":[\"1003\"]"));
        page.finish();

        libraryMenu(main, R.id.like_menu);
        FavoriteActivity favorites = next(FavoriteActivity.class);
        waitUntil(() -> row(favorites, R.id.rv_favorite, title) != null);
        play(favorites, R.id.rv_favorite, title, "1003");

        // In favorites, iv_download_btn removes the like; with no rows left, layout_empty shows.
        row(favorites, R.id.rv_favorite, title).findViewById(R.id.iv_download_btn).performClick();
        waitUntil(() -> row(favorites, R.id.rv_favorite, title) == null);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.layout_empty).getVisibility());
        waitUntil(() -> !Backend.running().dump().contains("\"likedEpisodes\":[\"1003\"]"));
    }

    @Test
    public void theLastPlayedEpisodeIsAtTheTopOfHistory() throws Exception {
        MainActivity main = logIn();
        PodcastActivity page = openFromChannels(main, "Inside Demo", 3);
        // Quarterly results is played and then Welcome, so Welcome must come first in history.
        play(page, R.id.rv_episodes, "Quarterly results in ten minutes", "1002");
        play(page, R.id.rv_episodes, "Welcome to Inside Demo", "1001");
        page.finish();

        libraryMenu(main, R.id.history_menu);
        PlayHistoryActivity history = next(PlayHistoryActivity.class);
        waitUntil(() -> position(history, R.id.rv_history, "Welcome to Inside Demo") == 0);
        assertEquals(1, position(history, R.id.rv_history, "Quarterly results in ten minutes"));
        TextView progress = row(history, R.id.rv_history, "Welcome to Inside Demo").findViewById(R.id.tv_played_completion);
        // Welcome's completion text must still read unplayed.
        assertEquals(history.getString(R.string.unplayed), progress.getText().toString());

        play(history, R.id.rv_history, "Quarterly results in ten minutes", "1002");
        // iv_download_btn on the Welcome row removes it from history, so its position becomes -1.
        row(history, R.id.rv_history, "Welcome to Inside Demo").findViewById(R.id.iv_download_btn).performClick();
        waitUntil(() -> position(history, R.id.rv_history, "Welcome to Inside Demo") == -1);
    }

    @Test
    public void aPremiumEpisodeStaysLockedForAnUnpaidUser() throws Exception {
        PodcastActivity page = openFromChannels(logIn(), "Leadership Masterclass", 2);
        View premium = row(page, R.id.rv_episodes, "Leading through change");
        // The premium episode shows the ivPremium badge and an invisible loading status; the
        // trailer has no badge.
        assertEquals(View.VISIBLE, premium.findViewById(R.id.ivPremium).getVisibility());
        assertEquals(View.INVISIBLE, premium.findViewById(R.id.tv_loading_status).getVisibility());
        assertEquals(View.GONE, row(page, R.id.rv_episodes, "Trailer: Leadership Masterclass").findViewById(R.id.ivPremium).getVisibility());

        // the stand-in serves the trailer but refuses the premium file to a user who has not paid
        row(page, R.id.rv_episodes, "Trailer: Leadership Masterclass").performClick();
        // After PlaybackHost.run(3000) the trailer must not be in STATE_ERROR, so a refusal of the
        // premium file stands apart from a general failure.
        PlaybackHost.run(3000);
        assertNotEquals(PlaybackStateCompat.STATE_ERROR, playerState());
        premium.performClick();
        // The premium episode must reach STATE_ERROR within PlaybackHost.runUntil's 10000 limit.
        assertTrue(PlaybackHost.runUntil(() -> playerState() == PlaybackStateCompat.STATE_ERROR, 10000));
    }

    @Test
    public void aSecondBrowserClientListsThePodcastsEpisodesAndPlaysOneThatTheWidgetShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The widget is created before playback so that its views can later be read through the
        // widget id.
        int widget = shadowOf(widgets).createWidget(PlayerWidgetProvider.class, R.layout.player_widget);
        openFromChannels(logIn(), "Inside Demo", 3);
        // A separate MediaBrowserCompat connects to AudioPlayerService as an outside client would.
        MediaBrowserCompat browser = new MediaBrowserCompat(app, new ComponentName(app, AudioPlayerService.class),
                new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        waitUntil(browser::isConnected);
        List<String> titles = new ArrayList<>();
        // Subscribing to 101 lists Inside Demo's episodes, and the assert fixes their order with
        // Lisbon first.
        browser.subscribe("101", new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                children.forEach(child -> titles.add(child.getDescription().getTitle().toString()));
            }
        });
        waitUntil(() -> !titles.isEmpty());
        assertEquals("[Interview: the new office in Lisbon, Quarterly results in ten minutes, Welcome to Inside Demo]", titles.toString());

        Bundle parent = new Bundle();
        parent.putString("parent_id", "101");
        // 1002 is played with parent_id 101 in its extras, through the session token that the
        // browser got.
        new MediaControllerCompat(app, browser.getSessionToken()).getTransportControls().playFromMediaId("1002", parent);
        assertTrue(PlaybackHost.runUntil(() -> playerState() == PlaybackStateCompat.STATE_PLAYING, 20000));
        // the widget shows the episode of its podcast, and its bar moves against the duration in ms
        assertTrue(PlaybackHost.runUntil(() -> ((ProgressBar) shadowOf(widgets).getViewFor(widget)
                .findViewById(R.id.widget_pb_bar)).getProgress() >= 1000, 5000));
        View shown = shadowOf(widgets).getViewFor(widget);
        assertEquals("Quarterly results in ten minutes", ((TextView) shown.findViewById(R.id.tv_player_widget_title)).getText().toString());
        assertEquals("Inside Demo", ((TextView) shown.findViewById(R.id.tv_player_widget_pdc_title)).getText().toString());
        // The bar's max is the duration in ms and must be 90000, compared within 100.
        assertEquals(90000, ((ProgressBar) shown.findViewById(R.id.widget_pb_bar)).getMax(), 100);
    }
}
