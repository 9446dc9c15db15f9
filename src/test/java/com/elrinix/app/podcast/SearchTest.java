/*
 * Drives episode search through the real screens. Each test logs in, types a query into the search
 * field, advances the main looper past the typing delay, and waits until the progress view hides
 * before reading the result list. titles lays the RecyclerView out at a fixed size so its rows
 * exist, then collects their title texts in list order. The tests cover the search screen, its
 * no-match and too-short cases, and the search tab inside the main page.
 */
package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.ui.home.MainActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.ui.search.EpisodeSearchActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Episode search against the stand-in's seed: "through" is in episode 1202 (title) and 1002
 * (description), newest first; typing searches 500 ms after the last keystroke.
 */
@RunWith(BackendTestRunner.class)
public class SearchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // Every test starts with a saved session. The login is awaited with toBlocking, so the
        // token is stored before any screen is built.
        PrefsUtils.saveTokenInfo(RetrofitClient.getRestApi().login("user@demo.example", "password1", "demo",
                PbConf.API_SCOPE, PbConf.DEVICE_TYPE, PrefsUtils.getDeviceId(), PbConf.DEVICE_NAME, PbConf.OS,
                PbConf.OS_VERSION).toBlocking().first(), app);
    }

    /** Types the query as a user would, lets the debounce pass and waits for the answer. */
    private static void type(View screen, String query) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.pb_search_view)).setText(query);
        // Advancing the paused main looper by 500 ms runs the search that typing schedules;
        // without it the query would never be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The answer arrives asynchronously, so this polls until the progress view is no longer
        // visible before anything reads the list.
        InputOrganizationTest.await(() -> screen.findViewById(R.id.pb_searching).getVisibility() != View.VISIBLE);
    }

    /** The titles the result list shows. */
    private static List<String> titles(View screen) {
        RecyclerView list = screen.findViewById(R.id.listview_search_result);
        // A RecyclerView creates no child rows until it is measured and laid out. Only the rows
        // that fit in 480 by 800 pixels become children, and that is enough room for the expected
        // results.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_episode_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void searchScreenListsTheMatchesAndPlaysTheTappedOne() throws Exception {
        Activity screen = Robolectric.buildActivity(EpisodeSearchActivity.class,
                new Intent(app, EpisodeSearchActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        type(root, "through");
        // Newest first: episode 1202, which matches in its title, comes before 1002, which matches
        // only in its description.
        assertEquals(Arrays.asList("Leading through change", "Quarterly results in ten minutes"), titles(root));
        RecyclerView list = root.findViewById(R.id.listview_search_result);
        View row = list.getChildAt(1);
        // The expected date goes through AppUtils.formatDate, so the assertion follows the app's
        // own format rather than a fixed string.
        assertEquals(AppUtils.formatDate(1715155200), ((TextView) row.findViewById(R.id.tv_episode_publishdate)).getText().toString());
        assertEquals("01:30", ((TextView) row.findViewById(R.id.tv_loading_status)).getText().toString());

        // podcast 101 is not stored yet: it is fetched first, then the episode plays
        row.performClick();
        // The tapped row's podcast is not stored yet and is fetched first, so the player start is
        // awaited rather than expected at once.
        InputOrganizationTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AudioPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Playback is confirmed through the saved current item of the last playing list, which
        // becomes 1002, the tapped row's episode.
        PodcastPageTest.waitUntil(() -> "1002".equals(PrefsUtils.getString(app, "last_playing_list_current")));
    }

    @Test
    public void noMatchShowsTheEmptyTextAndShortTextHidesTheResults() throws Exception {
        Activity screen = Robolectric.buildActivity(EpisodeSearchActivity.class,
                new Intent(app, EpisodeSearchActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        type(root, "xyzzy");
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_search_result).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_empty_results).getVisibility());
        // With no match, the result area stays shown with its empty text, while the list itself is
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.listview_search_result).getVisibility());

        type(root, "xy");
        // A two-letter query is too short for typing to search, and it hides the whole result
        // area.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.rl_search_result).getVisibility());
        // the keyboard's search action ignores the length, but a blank query sends nothing
        EditText query = root.findViewById(R.id.pb_search_view);
        query.setText("  ");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // After 10 ms a started search would already show its progress view, so the view staying
        // hidden shows that nothing was sent.
        assertNotEquals(View.VISIBLE, root.findViewById(R.id.pb_searching).getVisibility());
    }

    @Test
    public void searchTabOfTheMainPage() throws Exception {
        Activity main = StartTest.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(MainActivity.class, main.getClass());
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        type(main.getWindow().getDecorView(), "through");
        // Only the presence of the title is checked here, not the full ordered list asserted on
        // the search screen.
        assertTrue(titles(main.getWindow().getDecorView()).contains("Leading through change"));
    }
}
