package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.databinding.HomeSearchBinding;
import com.elrinix.app.podcast.databinding.PodcastItemBinding2;
import com.elrinix.app.podcast.ui.favorite.FavoriteActivity;
import com.elrinix.app.podcast.ui.history.PlayHistoryActivity;
import com.elrinix.app.podcast.ui.home.LoginActivity;
import com.elrinix.app.podcast.ui.home.MainActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.ui.podcasttag.PodcastTagListActivity;
import com.elrinix.app.podcast.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static Intent nextIntent() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the app asked for last. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in as the seed user through the log-in form; returns the main page. */
    static MainActivity logIn() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        HomeSearchBinding form = DataBindingUtil.findBinding(((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0));
        form.keywordInput.setText("user@demo.example");
        form.urlInput.setText("password1");
        form.confirmButton.performClick();
        Intent[] main = new Intent[1];
        waitUntil(() -> (main[0] = nextIntent()) != null);
        return next(main[0], MainActivity.class);
    }

    static <T extends Activity> T next(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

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
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the podcast's tile in the channels tab and waits for its episodes. */
    static PodcastActivity openFromChannels(MainActivity main, String title, int episodes) throws InterruptedException {
        waitUntil(() -> row(main, R.id.rv_categories, title) != null);
        PodcastItemBinding2 tile = DataBindingUtil.getBinding(row(main, R.id.rv_categories, title));
        tile.logoImage.performClick();
        PodcastActivity page = next(PodcastActivity.class);
        waitUntil(() -> column(page, R.id.rv_episodes, R.id.tv_episode_title).size() == episodes);
        return page;
    }

    static View sheet(PodcastActivity page, String episode, int menuId) throws InterruptedException {
        row(page, R.id.rv_episodes, episode).findViewById(R.id.iv_download_btn).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().findViewById(menuId);
    }

    static void filter(PodcastActivity page, int choice) {
        page.findViewById(R.id.iv_filter_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void podcastFromTheChannelsTabListsItsEpisodesAndFollowsOnTheStandIn() throws Exception {
        PodcastActivity page = openFromChannels(logIn(), "Skills Lab", 3);
        assertEquals("Skills Lab", ((TextView) page.findViewById(R.id.tv_podcast_desc_title)).getText().toString());
        assertEquals("[Writing clear emails, Meeting checklist (PDF), Giving feedback (video)]",
                column(page, R.id.rv_episodes, R.id.tv_episode_title).toString());

        View follow = page.findViewById(R.id.ll_follow_btn_container);
        TextView label = follow.findViewById(R.id.tv_text);
        assertEquals(page.getString(R.string.follow), label.getText().toString());
        follow.findViewById(R.id.ll_root).performClick();
        assertEquals(page.getString(R.string.following), label.getText().toString());
        waitUntil(() -> Backend.running().dump().contains("\"follows\":[\"101\",\"102\"]"));
        follow.findViewById(R.id.ll_root).performClick();
        assertEquals(page.getString(R.string.follow), label.getText().toString());
        waitUntil(() -> Backend.running().dump().contains("\"follows\":[\"101\"]"));
    }

    @Test
    public void unplayedFilterAndOldToNewOrderAreKeptAfterReopening() throws Exception {
        MainActivity main = logIn();
        PodcastActivity page = openFromChannels(main, "Inside Demo", 3);
        sheet(page, "Quarterly results in ten minutes", R.id.mark_played).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        filter(page, R.id.rb_unplayed);
        waitUntil(() -> column(page, R.id.rv_episodes, R.id.tv_episode_title).size() == 2);
        filter(page, R.id.rb_old_to_new);
        waitUntil(() -> column(page, R.id.rv_episodes, R.id.tv_episode_title).get(0).startsWith("Welcome"));
        assertEquals("[Welcome to Inside Demo, Interview: the new office in Lisbon]",
                column(page, R.id.rv_episodes, R.id.tv_episode_title).toString());
        page.finish();

        PodcastActivity again = openFromChannels(main, "Inside Demo", 2);
        assertEquals(again.getString(R.string.unplayed), ((TextView) again.findViewById(R.id.tv_tool_title)).getText().toString());
        assertEquals("[Welcome to Inside Demo, Interview: the new office in Lisbon]",
                column(again, R.id.rv_episodes, R.id.tv_episode_title).toString());

        // the tapped episode plays with the filtered list as its queue
        row(again, R.id.rv_episodes, "Interview: the new office in Lisbon").performClick();
        waitUntil(() -> "1003".equals(PrefsUtils.getString(again, "last_playing_list_current")));
        assertEquals("[\"1001\",\"1003\"]", PrefsUtils.getString(again, "last_playing_data_list_all"));
    }
}
