/*
 * Drives the playlist screens through Robolectric after a log-in through the login form, and
 * checks results on screen, in the running Backend's dump or in the local PlaylistRepository.
 * Static helpers do the shared navigation: logIn returns the MainActivity the log-in starts,
 * addToPlaylist goes from an episode's sheet through the playlist picker, playlists and open walk
 * the library tab to a playlist's episode list, and drag reorders rows with synthetic touch
 * events. Each test chains these in order, since every screen is reached from the one before it,
 * and then asserts on titles, stored preferences or dumped server state.
 */
package com.elrinix.app.podcast;

import static com.elrinix.app.podcast.PodcastPageTest.column;
import static com.elrinix.app.podcast.PodcastPageTest.findText;
import static com.elrinix.app.podcast.PodcastPageTest.laidOut;
import static com.elrinix.app.podcast.PodcastPageTest.libraryMenu;
import static com.elrinix.app.podcast.PodcastPageTest.next;
import static com.elrinix.app.podcast.PodcastPageTest.nextIntent;
import static com.elrinix.app.podcast.PodcastPageTest.openFromChannels;
import static com.elrinix.app.podcast.PodcastPageTest.row;
import static com.elrinix.app.podcast.PodcastPageTest.sheet;
import static com.elrinix.app.podcast.PodcastPageTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.PlaylistRepository;
import com.elrinix.app.podcast.databinding.HomeSearchBinding;
import com.elrinix.app.podcast.ui.favorite.FavoriteActivity;
import com.elrinix.app.podcast.ui.home.LoginActivity;
import com.elrinix.app.podcast.ui.home.MainActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.playlist.CreatePlaylistActivity;
import com.elrinix.app.podcast.ui.playlist.EditPlaylistActivity;
import com.elrinix.app.podcast.ui.playlist.PlaylistActivity;
import com.elrinix.app.podcast.ui.playlist.PlaylistFromHomeActivity;
import com.elrinix.app.podcast.ui.playlist.PlaylistListActivity;
import com.elrinix.app.podcast.ui.playlist.SelectPlaylistActivity;
import com.elrinix.app.podcast.ui.playlist.SelectPodcastActivity;
import com.elrinix.app.podcast.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stub.server.Backend;

/**
 * Playlists, from the main page after a log-in, against the backend stand-in: adding episodes
 * from the episode sheet, the library's playlists, the editor, upload and delete on the stand-in,
 * and the channels tab's playlist tiles.
 */
@RunWith(BackendTestRunner.class)
public class PlaylistTest {
    /**
     * Titles of the Inside Demo channel's episodes, used to find rows and to compare list orders;
     * the queue and dump assertions below tie them to the ids 1001, 1002 and 1003, in this order.
     */
    private static final String WELCOME = "Welcome to Inside Demo";
    private static final String RESULTS = "Quarterly results in ten minutes";
    private static final String LISBON = "Interview: the new office in Lisbon";

    static MainActivity logIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's content root carries a data binding; its keywordInput field receives
        // the email and urlInput the password before confirm is clicked.
        HomeSearchBinding form = DataBindingUtil.findBinding(((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0));
        form.keywordInput.setText(email);
        form.urlInput.setText(password);
        form.confirmButton.performClick();
        // A one-element array holds the intent because a lambda can only capture effectively final
        // locals; the wait stores what nextIntent returns until that is non-null, and MainActivity
        // is then built from that intent.
        Intent[] main = new Intent[1];
        waitUntil(() -> (main[0] = nextIntent()) != null);
        return next(main[0], MainActivity.class);
    }

    static MainActivity logIn() throws Exception {
        return logIn("user@demo.example", "password1");
    }

    /** Adds the episode to the playlist from its sheet; creates the playlist there when create. */
    static void addToPlaylist(PodcastActivity page, String episode, String playlist, boolean create) throws Exception {
        sheet(page, episode, R.id.add_to_playlist).performClick();
        SelectPlaylistActivity select = next(SelectPlaylistActivity.class);
        if (create) {
            // With create, the picker's right button opens the form for a new playlist, and the
            // episode is added once the form is saved under the given name.
            select.findViewById(R.id.right_btn).performClick();
            CreatePlaylistActivity form = next(CreatePlaylistActivity.class);
            ((EditText) form.findViewById(R.id.etPlaylistName)).setText(playlist);
            form.findViewById(R.id.right_btn).performClick();
        } else {
            // The picker's rows appear only once its list has loaded, so the row is awaited before
            // it is clicked.
            waitUntil(() -> row(select, R.id.rvPlaylist, playlist) != null);
            row(select, R.id.rvPlaylist, playlist).performClick();
        }
        // Both branches end with the picker finishing, and the toast then names the playlist the
        // episode went into.
        waitUntil(select::isFinishing);
        assertEquals("Added to " + playlist, ShadowToast.getTextOfLatestToast());
    }

    /** The library tab's playlist row. */
    static PlaylistListActivity playlists(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        // Runs the main thread's pending work from the page change, so the library tab's menu is
        // in place before it is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.playlist_menu).performClick();
        return next(PlaylistListActivity.class);
    }

    static PlaylistActivity open(MainActivity main, String playlist, int episodes) throws Exception {
        PlaylistListActivity list = playlists(main);
        waitUntil(() -> row(list, R.id.rvPlaylist, playlist) != null);
        row(list, R.id.rvPlaylist, playlist).performClick();
        PlaylistActivity screen = next(PlaylistActivity.class);
        // Returns only once the list shows exactly the given number of episode titles, so a caller
        // passing the wrong count keeps the wait from succeeding.
        waitUntil(() -> column(screen, R.id.rvPlaylist, R.id.tv_episode_title).size() == episodes);
        return screen;
    }

    /** Drags a row by its handle onto the place of another, through the list's touch events. */
    static PlaylistFromHomeActivity openStarterPack(MainActivity main) throws Exception {
        // Waits for the channels tab's Starter pack tile, clicks its logo container rather than
        // the row itself, and returns the PlaylistFromHomeActivity that click started.
        waitUntil(() -> row(main, R.id.rv_categories, "Starter pack") != null);
        row(main, R.id.rv_categories, "Starter pack").findViewById(R.id.clLogoContainer).performClick();
        return next(PlaylistFromHomeActivity.class);
    }

    /**
     * Presses at x 10 on the centre of the child at index from, long-clicks its drag icon, then
     * moves in 20 even steps to 0.9 of a row height below the target's top when moving down, or
     * 0.1 when moving up. With rows 100 high, from 0 to 2 gives y 50 and target 200 + 90 = 290, so
     * each step moves 12. The indices are of laid-out children, not adapter positions.
     */
    static void drag(Activity activity, int from, int to) {
        RecyclerView list = laidOut(activity, R.id.rvPlaylist);
        View source = list.getChildAt(from);
        float x = 10, y = source.getTop() + source.getHeight() / 2f;
        float target = list.getChildAt(to).getTop() + source.getHeight() * (to > from ? 0.9f : 0.1f);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        source.findViewById(R.id.drag_icon).performLongClick();
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + (target - y) * i / 20, 0));
            // Each step lays the list out again and drains the main looper, so the drag sees the
            // new position before the next move.
            laidOut(activity, R.id.rvPlaylist);
            ShadowLooper.idleMainLooper();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, target, 0));
        // A second of idle lets the drop settle before the caller reads the order.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void episodesAddedFromTheSheetListInOrderAndPlayAsAQueue() throws Exception {
        MainActivity main = logIn();
        PodcastActivity page = openFromChannels(main, "Inside Demo", 3);
        addToPlaylist(page, WELCOME, "Commute", true);
        // a new playlist of a name already taken: the toast, the form stays open, nothing is saved
        sheet(page, RESULTS, R.id.add_to_playlist).performClick();
        next(SelectPlaylistActivity.class).findViewById(R.id.right_btn).performClick();
        CreatePlaylistActivity form = next(CreatePlaylistActivity.class);
        ((EditText) form.findViewById(R.id.etPlaylistName)).setText("Commute");
        form.findViewById(R.id.right_btn).performClick();
        assertEquals(form.getString(R.string.playlist_has_exist, "Commute"), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The repository still holds a single playlist, so the rejected name saved nothing.
        assertEquals(1, new PlaylistRepository().getAllPlaylists().size());
        // The second episode goes to the existing playlist, so the list holds WELCOME then LISBON,
        // in the order they were added.
        addToPlaylist(page, LISBON, "Commute", false);

        PlaylistActivity playlist = open(main, "Commute", 2);
        assertEquals("[" + WELCOME + ", " + LISBON + "]", column(playlist, R.id.rvPlaylist, R.id.tv_episode_title).toString());
        row(playlist, R.id.rvPlaylist, LISBON).performClick();
        // Clicking LISBON plays the whole playlist as the queue: the stored current id is 1003,
        // and the stored queue is the JSON array of both ids in list order.
        waitUntil(() -> "1003".equals(PrefsUtils.getString(playlist, "last_playing_list_current")));
        assertEquals("[\"1001\",\"1003\"]", PrefsUtils.getString(playlist, "last_playing_data_list_all"));
    }

    @Test
    public void theEditorReordersAndDeletesAndTheOrderIsStored() throws Exception {
        MainActivity main = logIn();
        PodcastActivity page = openFromChannels(main, "Inside Demo", 3);
        addToPlaylist(page, WELCOME, "Commute", true);
        addToPlaylist(page, RESULTS, "Commute", false);
        addToPlaylist(page, LISBON, "Commute", false);

        // The playlist screen's right button opens the editor, which lists the same three
        // episodes.
        open(main, "Commute", 3).findViewById(R.id.right_btn).performClick();
        EditPlaylistActivity editor = next(EditPlaylistActivity.class);
        waitUntil(() -> column(editor, R.id.rvPlaylist, R.id.tv_episode_title).size() == 3);
        // Dragging the first row onto the third moves WELCOME to the end, and the other two move
        // up by one.
        drag(editor, 0, 2);
        assertEquals("[" + RESULTS + ", " + LISBON + ", " + WELCOME + "]", column(editor, R.id.rvPlaylist, R.id.tv_episode_title).toString());
        // Tapping the select area marks LISBON, and the short idle lets the selection apply before
        // delete is pressed.
        row(editor, R.id.rvPlaylist, LISBON).findViewById(R.id.ll_select_area_container).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        editor.findViewById(R.id.tvDelete).performClick();
        // (the list is reloaded on an io thread into the adapter's own list: no layout before it shows)
        waitUntil(() -> editor.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        assertEquals("[" + RESULTS + ", " + WELCOME + "]", column(editor, R.id.rvPlaylist, R.id.tv_episode_title).toString());

        // Reopening from the library shows the edited order, so the editor stored it and did not
        // change only its own list.
        assertEquals("[" + RESULTS + ", " + WELCOME + "]", column(open(main, "Commute", 2), R.id.rvPlaylist, R.id.tv_episode_title).toString());
    }

    @Test
    public void aRenameAndANewSortAreStoredAndUploaded() throws Exception {
        MainActivity main = logIn();
        PodcastActivity page = openFromChannels(main, "Inside Demo", 3);
        addToPlaylist(page, WELCOME, "Commute", true);
        addToPlaylist(page, LISBON, "Commute", false);
        PlaylistListActivity list = playlists(main);
        waitUntil(() -> row(list, R.id.rvPlaylist, "Commute") != null);
        row(list, R.id.rvPlaylist, "Commute").performClick();
        // The playlist screen is built from the intent by hand rather than through next, so the
        // test holds its controller and can pause it while the form is open and resume it
        // afterwards.
        ActivityController<PlaylistActivity> screen = Robolectric.buildActivity(PlaylistActivity.class, nextIntent()).setup();
        waitUntil(() -> column(screen.get(), R.id.rvPlaylist, R.id.tv_episode_title).size() == 2);

        // The second right button opens the form for this playlist, filled with its current name.
        screen.get().findViewById(R.id.right_second_btn).performClick();
        screen.pause();
        CreatePlaylistActivity form = next(CreatePlaylistActivity.class);
        EditText name = form.findViewById(R.id.etPlaylistName);
        assertEquals("Commute", name.getText().toString());
        name.setText("Morning");
        ((Spinner) form.findViewById(R.id.spinner_sort)).setSelection(1);
        // Waits until a dialog has been shown and dismissed after the sort change, and only then
        // saves.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.right_btn).performClick();
        assertTrue(form.isFinishing());

        // After the resume, the title and the Backend both carry the new name, and the list shows
        // LISBON before WELCOME, the reverse of the order of adding.
        screen.resume();
        waitUntil(() -> Backend.running().dump().contains("\"name\":\"Morning\",\"protected_level\":\"private\",\"sort\":1,\"episodes\":[\"1003\",\"1001\"]"));
        assertEquals("Morning", ((TextView) screen.get().findViewById(R.id.title_tv)).getText().toString());
        assertEquals("[" + LISBON + ", " + WELCOME + "]", column(screen.get(), R.id.rvPlaylist, R.id.tv_episode_title).toString());
    }

    @Test
    public void aPublicPlaylistWithItsIncludedPodcastReachesTheStandIn() throws Exception {
        MainActivity main = logIn();
        PodcastActivity page = openFromChannels(main, "Inside Demo", 3);
        sheet(page, RESULTS, R.id.add_to_playlist).performClick();
        SelectPlaylistActivity select = next(SelectPlaylistActivity.class);
        select.findViewById(R.id.right_btn).performClick();
        CreatePlaylistActivity form = next(CreatePlaylistActivity.class);
        ((EditText) form.findViewById(R.id.etPlaylistName)).setText("Team picks");
        // The public switch gets a down and up touch pair rather than a click, and a second of
        // idle lets the change apply.
        View publicSwitch = form.findViewById(R.id.cb_public);
        long t = SystemClock.uptimeMillis();
        publicSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        publicSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the included podcasts' picker returns the checked ones
        form.findViewById(R.id.ll_add_podcast_btn).performClick();
        // The picker is built from the intent the add button started, so its result can be handed
        // back to the form below.
        Intent pick = nextIntent();
        SelectPodcastActivity picker = Robolectric.buildActivity(SelectPodcastActivity.class, pick).setup().get();
        ListView podcasts = (ListView) ((ViewGroup) picker.findViewById(R.id.ll_root_container)).getChildAt(0);
        // Clicks each entry whose item equals Inside Demo, checking it in the picker.
        for (int i = 0; i < podcasts.getCount(); i++) {
            if ("Inside Demo".equals(podcasts.getItemAtPosition(i))) {
                podcasts.performItemClick(null, i, i);
            }
        }
        picker.findViewById(R.id.right_btn).performClick();
        // Hands the picker's result code and intent to the form as the result of the request it
        // started; after that, the form lists Inside Demo among the included podcasts.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull(findText(form.findViewById(R.id.ll_included_podcasts_container), "Inside Demo"));

        form.findViewById(R.id.right_btn).performClick();
        waitUntil(select::isFinishing);
        // Saving uploads the playlist as public with sort 0, the one episode 1002 and the podcast
        // 101.
        assertTrue(Backend.running().dump().contains("\"name\":\"Team picks\",\"protected_level\":\"public\",\"sort\":0,\"episodes\":[\"1002\"],\"podcasts\":[\"101\"]"));
        // the playlist's screen keeps them on the stand-in
        open(main, "Team picks", 1);
        // Opening the playlist's screen leaves the episodes and podcasts stored on the Backend.
        waitUntil(() -> Backend.running().dump().contains("\"episodes\":[\"1002\"],\"podcasts\":[\"101\"]"));
    }

    @Test
    public void theUsersPlaylistsComeFromTheStandInAndADeletedOneLeavesIt() throws Exception {
        // The host account starts with a Starter pack playlist of three episodes on the Backend.
        MainActivity main = logIn("host@demo.example", "hostpass1");
        PlaylistListActivity list = playlists(main);
        waitUntil(() -> row(list, R.id.rvPlaylist, "Starter pack") != null);
        assertEquals("3 episodes", ((TextView) row(list, R.id.rvPlaylist, "Starter pack").findViewById(R.id.tv_episode_count)).getText().toString());

        row(list, R.id.rvPlaylist, "Starter pack").performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the long-press menu deletes the playlist: its row leaves the list, and
        // the id pl-starter leaves the dump.
        menu.getListView().performItemClick(menu.getListView().getChildAt(0), 0, 0);
        waitUntil(() -> row(list, R.id.rvPlaylist, "Starter pack") == null);
        assertFalse(Backend.running().dump().contains("pl-starter"));

        // the host may not publish: no public switch; leaving the form unnamed saves nothing
        list.findViewById(R.id.right_btn).performClick();
        CreatePlaylistActivity form = next(CreatePlaylistActivity.class);
        waitUntil(() -> form.findViewById(R.id.ll_playlist_public).getVisibility() == View.GONE);
        form.onBackPressed();
        assertTrue(form.isFinishing());
        // Backing out of the unnamed form finishes it with RESULT_FIRST_USER.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(form).getResultCode());
    }

    @Test
    public void aHomePlaylistListsItsEpisodesAndPlaysThem() throws Exception {
        PlaylistFromHomeActivity home = openStarterPack(logIn());
        // The home playlist lists WELCOME and then two items from elsewhere, in this order.
        waitUntil(() -> column(home, R.id.recycler_view, R.id.tv_episode_title).size() == 3);
        assertEquals("[" + WELCOME + ", Giving feedback (video), Meeting checklist (PDF)]",
                column(home, R.id.recycler_view, R.id.tv_episode_title).toString());
        row(home, R.id.recycler_view, WELCOME).performClick();
        waitUntil(() -> "1001".equals(PrefsUtils.getString(home, "last_playing_list_current")));
        // Playing its first row queues all three ids, 1001 then 1101 and 1102, with 1001 current.
        assertEquals("[\"1001\",\"1101\",\"1102\"]", PrefsUtils.getString(home, "last_playing_data_list_all"));
    }

    @Test
    public void aLikeFromTheHomePlaylistsSheetIsInFavoritesAndOnTheServerUntilUnliked() throws Exception {
        MainActivity main = logIn();
        PlaylistFromHomeActivity home = openStarterPack(main);
        String video = "Giving feedback (video)";
        waitUntil(() -> row(home, R.id.recycler_view, video) != null);
        // The info icon opens the episode's sheet as a dialog; its favorite entry sends a like,
        // which the Backend records for 1101.
        row(home, R.id.recycler_view, video).findViewById(R.id.iv_info).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.favorite_menu).performClick();
        waitUntil(() -> Backend.running().dump().contains("\"likedEpisodes\":[\"1101\"]"));
        // Finishing the home playlist screen returns to MainActivity before the library's like
        // menu is used.
        home.finish();

        libraryMenu(main, R.id.like_menu);
        FavoriteActivity favorites = next(FavoriteActivity.class);
        waitUntil(() -> row(favorites, R.id.rv_favorite, video) != null);
        // On a favorite's row, the iv_download_btn view removes the like: the row disappears, and
        // the Backend no longer lists 1101 as liked.
        row(favorites, R.id.rv_favorite, video).findViewById(R.id.iv_download_btn).performClick();
        waitUntil(() -> row(favorites, R.id.rv_favorite, video) == null);
        waitUntil(() -> !Backend.running().dump().contains("\"likedEpisodes\":[\"1101\"]"));
    }
}
