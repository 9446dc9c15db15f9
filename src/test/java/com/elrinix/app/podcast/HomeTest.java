/*
 * Drives the app's home, library, following and category screens under Robolectric against the
 * Backend's seeded data, and checks both what the lists show and what the Backend then records.
 * Each test first calls logIn, which runs AccountManager.login2 and waits for the activity that
 * the login result starts, then brings up more screens with StartTest.launch. The helpers read a
 * screen by flattening the visible text of a view tree (texts) and poll with await while the main
 * looper's clock moves. They find a RecyclerView row by its text so a test can click a view of
 * that row's data binding. Follow state is checked on the server side by parsing the Backend's
 * dump.
 */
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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.databinding.HomePageItemBinding;
import com.elrinix.app.podcast.databinding.HomePodcastItemBinding;
import com.elrinix.app.podcast.databinding.PodcastItemBinding2;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.ui.favorite.FavoriteActivity;
import com.elrinix.app.podcast.ui.following.FollowingActivity;
import com.elrinix.app.podcast.ui.history.PlayHistoryActivity;
import com.elrinix.app.podcast.ui.home.CategoryActivity;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.LoginActivity;
import com.elrinix.app.podcast.ui.home.MainActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.newhome.HomePageActivity;
import com.elrinix.app.podcast.utils.NavigationUtils;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import stub.server.Backend;

/**
 * The home screens against the backend stand-in. Its seed: categories "Company News" (podcast 101
 * "Inside Demo") and "Learning" (102 "Skills Lab", 103 "Leadership Masterclass"); the user follows
 * 101. The session comes from AccountManager's own login call, whose result goes to
 * handleLoginResult as the login screens hand it on; that opens the main page.
 */
@RunWith(BackendTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeTest {
    /**
     * The Robolectric application, whose shadow records every activity start the screens ask for;
     * started reads and consumes those starts from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Every text shown under the view, one a line. */
    private static String texts(View view) {
        // An invisible or gone view adds nothing, and neither do any of its children, so hidden
        // rows or placeholders never match an expected title.
        if (view.getVisibility() != View.VISIBLE) return "";
        // A TextView, buttons included, is a leaf here: its text and a newline. A row with a title
        // and a follow button therefore yields the title line and then the button's label line,
        // the form the following-screen test compares whole.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        // Other groups are walked depth-first in child order, so the lines come in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Lets the app's threads and the main looper's clock run until done, for at most 5 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // When time runs out it returns without failing, so every caller asserts the condition
        // itself afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            // The real sleep gives the app's background threads time to answer. The idle then runs
            // the main looper tasks due within the next 20 ms of its clock, which delivers those
            // answers and any delayed UI posts.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** The list's text once it shows the expected one. */
    private static String shown(Activity activity, int listId, String expected) throws InterruptedException {
        View list = activity.findViewById(listId);
        await(() -> texts(list).contains(expected));
        // Fails with the list's whole text as the message, so a missing row shows what was there
        // instead.
        assertTrue(texts(list), texts(list).contains(expected));
        // Reads the text again, so the returned string is what the list shows after the wait.
        return texts(list);
    }

    /** The list's row that shows the title. */
    private static View row(Activity activity, int listId, String title) {
        // Only rows currently laid out are children of a RecyclerView, so the title must be on
        // screen; the class's h1200dp screen height leaves room for more rows.
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row whose text contains the title is returned, so a title that is part of
            // a longer one matches whichever row comes first.
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        // Throws rather than returning null, so the test fails here and the message shows the
        // list's contents.
        throw new AssertionError(title + " not in " + texts(list));
    }

    /** A view of that row's binding. */
    private static <B extends ViewDataBinding> View row(Activity activity, int listId, String title, Function<B, View> view) {
        // B is taken from the lambda's parameter type. DataBindingUtil.getBinding returns the
        // binding that inflated the row, and a row of another binding class fails with a
        // ClassCastException when the lambda runs.
        return view.apply(DataBindingUtil.getBinding(row(activity, listId, title)));
    }

    private Intent started() throws InterruptedException {
        // Waits for the next start the app asks for and then takes it off the queue, so each call
        // consumes one start. Two calls in a row see two different intents, and if nothing started
        // in time the result is null.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The podcast ids the stand-in's user follows. */
    private static String follows() {
        try {
            // Parses the Backend's full state and returns the first user's follows array as JSON
            // text, for example ["101"] for the seed. Tests compare that exact text, so order
            // counts.
            return new JSONObject(Backend.running().dump()).getJSONObject("data").getJSONArray("users")
                    .getJSONObject(0).getJSONArray("follows").toString();
        } catch (JSONException e) {
            // Turns a malformed dump into a test failure instead of a checked exception that every
            // caller would have to handle.
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in as the seeded user and returns the main page. The LoginActivity built first is both
     * the callback's context and the activity that handleLoginResult continues from.
     */
    private MainActivity logIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The third argument is the app's email login code string resource. The callback below
        // receives the token info on success.
        AccountManager.login2("user@demo.example", "password1", app.getString(R.string.email_login_code),
                new ResponseCallback<TokenInfo>(login) {
                    @Override
                    public void onSuccess(TokenInfo info) {
                        AccountManager.handleLoginResult(info, login);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A rejected login fails the test with the server's message.
                        throw new AssertionError(message);
                    }
                });
        // The login result arrives through the main looper, so started() both lets it run and
        // collects the main page's intent; StartTest.launch then brings that intent up.
        return (MainActivity) StartTest.launch(started());
    }

    /**
     * Checks four tabs with settings last. The category grid must group the seeded podcasts under
     * their categories, and tapping a podcast's logo must open PodcastActivity with its id as a
     * string extra.
     */
    @Test
    public void loginOpensTheMainPageWhoseChannelsTabOpensAPodcast() throws Exception {
        MainActivity main = logIn();
        TabLayout tabs = main.findViewById(R.id.tab_main);
        assertEquals(4, tabs.getTabCount());
        assertEquals(app.getString(R.string.settings), tabs.getTabAt(3).getText().toString());

        // Waits for the last seeded podcast, so the whole grid, both category names included, has
        // arrived before the other titles are checked.
        String grid = shown(main, R.id.rv_categories, "Leadership Masterclass");
        assertTrue(grid, grid.contains("Company News") && grid.contains("Learning") && grid.contains("Inside Demo"));
        // In the seed Skills Lab is podcast 102, which is the podcast_id value checked below.
        row(main, R.id.rv_categories, "Skills Lab", (PodcastItemBinding2 b) -> b.logoImage).performClick();
        Intent podcast = started();
        assertEquals(PodcastActivity.class.getName(), podcast.getComponent().getClassName());
        assertEquals("102", podcast.getStringExtra("podcast_id"));
    }

    @Test
    public void theLibraryListsAPodcastOnceItIsFollowed() throws Exception {
        MainActivity main = logIn();
        // Tab 1 is the library. At first it shows only the seeded follow, Inside Demo (101).
        main.<TabLayout>findViewById(R.id.tab_main).getTabAt(1).select();
        assertFalse(shown(main, R.id.rv_following, "Inside Demo").contains("Skills Lab"));
        main.findViewById(R.id.history_menu).performClick();
        // started() consumes the history screen's start, so the next start the test reads is a new
        // one.
        assertEquals(PlayHistoryActivity.class.getName(), started().getComponent().getClassName());

        Activity home = StartTest.launch(new Intent(app, HomePageActivity.class));
        shown(home, R.id.rv_categories, "Skills Lab");
        // Clicking the follow button of the newer home page posts the follow to the server. The
        // dump then lists 102 after 101, as asserted below.
        row(home, R.id.rv_categories, "Skills Lab", (HomePageItemBinding b) -> b.followButton).performClick();
        await(() -> follows().contains("102"));
        assertEquals("[\"101\",\"102\"]", follows());

        // A fresh main page loads its library from the server again, so the new follow must appear
        // in it.
        MainActivity again = (MainActivity) StartTest.launch(NavigationUtils.IntentFactory.getHomeIntent(app, false));
        TabLayout tabs = again.findViewById(R.id.tab_main);
        tabs.getTabAt(1).select();
        shown(again, R.id.rv_following, "Skills Lab");

        // a follow removed on the server (from another device) leaves the tab when it is next shown
        View loading = ((View) again.findViewById(R.id.rv_following).getParent()).findViewById(R.id.pb_loading);
        await(() -> !loading.isShown());
        // execute() runs the call on the test thread, so the server has already dropped 101 before
        // the tabs are switched.
        RetrofitClient.getRestApi().unfollowPdc("101", "").execute();
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        // First waits for Inside Demo to leave, then requires Skills Lab to still be listed, so
        // the reload replaced the list rather than emptying it.
        await(() -> !texts(again.findViewById(R.id.rv_following)).contains("Inside Demo"));
        assertFalse(shown(again, R.id.rv_following, "Skills Lab").contains("Inside Demo"));
    }

    @Test
    public void theFollowingScreenUnfollowsAndFollowsAgainOnTheServer() throws Exception {
        MainActivity main = logIn();
        // Waiting for the grid makes sure the main page has loaded before the following screen
        // opens over it.
        shown(main, R.id.rv_categories, "Inside Demo");
        Activity following = StartTest.launch(new Intent(app, FollowingActivity.class));
        shown(following, R.id.rv_following, "Inside Demo");
        assertEquals("[\"101\"]", follows());

        // Unfollowing here keeps the row, and its button now shows the follow label, so the list's
        // text is exactly the title line and that label line.
        row(following, R.id.rv_following, "Inside Demo", (HomePodcastItemBinding b) -> b.followButton).performClick();
        assertEquals("Inside Demo\n" + app.getString(R.string.follow) + "\n", shown(following, R.id.rv_following, app.getString(R.string.follow) + "\n"));
        // The server change lands after the button change, so it gets its own wait; the dump then
        // holds an empty array.
        await(() -> !follows().contains("101"));
        assertEquals("[]", follows());
        main.<TabLayout>findViewById(R.id.tab_main).getTabAt(1).select();
        // The empty hint is a sibling of the list, found through the list's parent. With no
        // follows left, the library shows the hint and hides the list.
        TextView hint = ((View) main.findViewById(R.id.rv_following).getParent()).findViewById(R.id.tv_empty_hint);
        await(hint::isShown);
        assertEquals(app.getString(R.string.no_following_podcasts), hint.getText().toString());
        assertFalse(main.findViewById(R.id.rv_following).isShown());

        // The same row's button follows again, which restores the seed's single follow.
        row(following, R.id.rv_following, "Inside Demo", (HomePodcastItemBinding b) -> b.followButton).performClick();
        await(() -> follows().contains("101"));
        assertEquals("[\"101\"]", follows());
    }

    @Test
    public void theCategoryGridOpensTheChannelsOfACategory() throws Exception {
        // openChannels starts from the main page that logIn returned. Because logIn already
        // consumed the main page's start, started() here gets the channels intent.
        NavigationUtils.INSTANCE.openChannels(logIn(), false);
        Activity channels = StartTest.launch(started());
        // The channels list opened this way shows podcasts of every category, Inside Demo among
        // them.
        assertTrue(shown(channels, R.id.rv_channels_list, "Leadership Masterclass").contains("Inside Demo"));
        channels.findViewById(R.id.like_menu).performClick();
        assertEquals(FavoriteActivity.class.getName(), started().getComponent().getClassName());

        Activity categories = StartTest.launch(new Intent(app, CategoryActivity.class));
        shown(categories, R.id.rv_cate, "Learning");
        // Clicking the Learning row starts its channels with category_id "2" as a string.
        // Launching that intent lists only Learning's two podcasts, without Company News' Inside
        // Demo.
        row(categories, R.id.rv_cate, "Learning").performClick();
        Intent category = started();
        assertEquals("2", category.getStringExtra("category_id"));
        String learning = shown(StartTest.launch(category), R.id.rv_channels_list, "Skills Lab");
        assertTrue(learning, learning.contains("Leadership Masterclass") && !learning.contains("Inside Demo"));
    }
}
