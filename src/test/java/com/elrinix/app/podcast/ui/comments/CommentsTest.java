/*
 * Opens CommentsActivity and PodcastCommentActivity from a plain activity through their start
 * methods. It checks listing, paging, caching, sending, replies, likes, delete and block against
 * what the Backend server holds. A fresh sign-in and an emptied disk cache precede each test.
 * Helpers lay out the RecyclerView so rows can be read, drive the SwipeToLoadLayout for refresh
 * and load-more, and parse the server's JSON dump to find stored comments. await polls with the
 * main looper drained and fails the test if its condition never holds.
 */
package com.elrinix.app.podcast.ui.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.BackendTestRunner;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.account.CommentRepository;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.utils.CacheUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.Backend;

/** The comments screens against the backend stand-in, signed in as its seed user (Demo User, id 1). */
@RunWith(BackendTestRunner.class)
public class CommentsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen that the comments are opened from (the player, the episode sheet, DispatchActivity). */
    private Activity from;
    /**
     * Set by the login callback and reset before each sign-in, so await waits for this login and
     * not an earlier one.
     */
    private boolean signedIn;

    @Before
    public void signIn() {
        CacheUtils.clear(); // the disk cache stays open across the tests of one JVM
        signIn("user@demo.example", "password1");
    }

    private void signIn(String email, String password) {
        signedIn = false;
        // Failure is ignored here: a failed login leaves signedIn false, and await's assertion
        // then fails after about 5 s.
        AccountManager.login2(email, password, null, new ResponseCallback<TokenInfo>(app) {
            @Override
            public void onSuccess(TokenInfo data) {
                signedIn = true;
            }

            @Override
            public void onFailure(String message) {
            }
        });
        await(() -> signedIn);
        // A new source activity per sign-in means started() reads only intents sent after this
        // login.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void await(BooleanSupplier condition) {
        // Up to 500 rounds of 10 ms; the main looper is idled each round so posted callbacks and
        // UI updates run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle and a check, so a timeout fails with an assertion instead of passing
        // silently.
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /** The activity that the entry point's start(...) asks for, created from its Intent. */
    private <T extends Activity> ActivityController<T> started(Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks that the intent names the expected activity before building it, so a wrong target
        // fails here.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private ActivityController<CommentsActivity> openComments(String episodeId) {
        CommentsActivity.start(from, episodeId, "tag", false);
        ActivityController<CommentsActivity> c = started(CommentsActivity.class);
        // The first load is done once the swipe layout stops refreshing.
        await(() -> !swipe(c.get()).isRefreshing());
        return c;
    }

    private static SwipeToLoadLayout swipe(Activity a) {
        return a.findViewById(R.id.swipeToLoadLayout);
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.swipe_target);
        // Without a measure and layout pass the RecyclerView binds no view holders and rows cannot
        // be found. The 8000 px height lets rows far down the list be bound too.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv;
    }

    private static View row(Activity a, int position) {
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void send(Activity a, String content) {
        ((EditText) a.findViewById(R.id.et_comments)).setText(content);
        a.findViewById(R.id.btn_send).performClick();
    }

    private void popupMenu(int id) {
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** The stand-in's comments, oldest first. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> serverComments() {
        // Gson reads the dump as nested maps and lists; the comments sit under data.comments.
        Map<String, Object> all = new Gson().fromJson(Backend.running().dump(), Map.class);
        return (List<Map<String, Object>>) ((Map<String, Object>) all.get("data")).get("comments");
    }

    private static Map<String, Object> serverComment(String content) {
        // Returns null when no comment has exactly this content, which is how deletion and
        // trimming are checked.
        return serverComments().stream().filter(c -> content.equals(c.get("content"))).findFirst().orElse(null);
    }

    @Test
    public void listsNewestFirstPagesAndRefreshesPastTheCache() {
        for (int i = 1; i <= 21; i++) {
            // 21 added comments plus the two seed comments make 23: a first page of 20 and a
            // second page of 3.
            RetrofitClient.getRestApi().sendOneComment("1001", "tag", "c" + i, null).toBlocking().first();
        }
        ActivityController<CommentsActivity> c = openComments("1001");
        CommentsActivity a = c.get();
        assertEquals(20, list(a).getAdapter().getItemCount());
        assertEquals("c21", text(row(a, 0), R.id.tv_comment_content));

        // Triggering load-more fetches the second page, bringing the list to 23.
        swipe(a).setLoadingMore(true);
        await(() -> list(a).getAdapter().getItemCount() == 23);
        // the seed's reply (5002) and its parent (5001) are the oldest
        assertTrue(text(row(a, 21), R.id.tv_comment_content).endsWith(":More interviews, please."));
        assertEquals("@Studio Host:Thanks for listening! Tell us what you want to hear.", text(row(a, 21), R.id.tv_parent_content));
        // A second load-more finds nothing further, so it shows the toast and leaves the count at
        // 23.
        swipe(a).setLoadingMore(true);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.no_more_comments), ShadowToast.getTextOfLatestToast());
        assertEquals(23, list(a).getAdapter().getItemCount());

        // leaving saves the list; reopening within 30 minutes shows it without asking the server
        c.pause().stop().destroy();
        // The new comment is posted while the screen is closed, so only a fetch from the server
        // can show it.
        RetrofitClient.getRestApi().sendOneComment("1001", "tag", "later", null).toBlocking().first();
        CommentsActivity again = openComments("1001").get();
        assertEquals(23, list(again).getAdapter().getItemCount());
        // A pull-to-refresh goes to the server and replaces the list with the first page of 20,
        // topped by the new comment.
        swipe(again).setRefreshing(true);
        await(() -> !swipe(again).isRefreshing());
        assertEquals("later", text(row(again, 0), R.id.tv_comment_content));
        assertEquals(20, list(again).getAdapter().getItemCount());
    }

    @Test
    public void writesACommentAndARepliesWithTheParent() {
        CommentsActivity a = openComments("1002").get();
        // The padding must be trimmed before sending, because the server must hold the bare text
        // with no parent.
        send(a, "  First!  ");
        await(() -> serverComment("First!") != null);
        assertNull(serverComment("First!").get("parent"));
        // The list reloads to show the new comment above the one seed comment of 1002.
        await(() -> !swipe(a).isRefreshing() && list(a).getAdapter().getItemCount() == 2);
        assertEquals("First!", text(row(a, 0), R.id.tv_comment_content));

        // tapping the seed comment (5003) opens the menu; Reply sends with its id
        row(a, 1).findViewById(R.id.ll_comment_content_container).performClick();
        popupMenu(R.id.comment_reply);
        ShadowLooper.idleMainLooper();
        // The input hint names the author being replied to.
        assertEquals(app.getString(R.string.comment_reply) + " Studio Host:", ((EditText) a.findViewById(R.id.et_comments)).getHint().toString());
        send(a, "Where exactly?");
        await(() -> serverComment("Where exactly?") != null);
        assertEquals("5003", serverComment("Where exactly?").get("parent"));
        await(() -> list(a).getAdapter().getItemCount() == 3);
        // The reply's row shows the parent's author and text.
        assertEquals("@Studio Host:Slides are on the intranet.", text(row(a, 0), R.id.tv_parent_content));
    }

    @Test
    public void anEmptyCommentSendsNothing() {
        CommentsActivity a = openComments("1002").get();
        // Compares the server's totals before and after: whitespace-only input sends nothing and
        // shows no toast.
        int before = serverComments().size();
        send(a, "   ");
        ShadowLooper.idleMainLooper();
        assertEquals(before, serverComments().size());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void likeThenUnlikeChangesTheCountOnTheServer() {
        CommentsActivity a = openComments("1001").get();
        // On episode 1001, row 1 is the seed comment 5001, which starts with 2 likes.
        View seed = row(a, 1);
        assertEquals("2", text(seed, R.id.tv_praise_count));
        seed.findViewById(R.id.iv_praise_label).performClick();
        // The count must update in the list, on the server and in CommentRepository's locally kept
        // liked ids.
        await(() -> "3".equals(text(row(a, 1), R.id.tv_praise_count)));
        await(() -> likeCount("5001") == 3);
        assertTrue(new CommentRepository().getLikedCommentIds().contains("5001"));

        // A second tap must undo all three.
        row(a, 1).findViewById(R.id.iv_praise_label).performClick();
        await(() -> likeCount("5001") == 2);
        assertEquals("2", text(row(a, 1), R.id.tv_praise_count));
        assertFalse(new CommentRepository().getLikedCommentIds().contains("5001"));
    }

    /** like_count as the stand-in lists it. */
    private static int likeCount(String id) {
        // Reads the first page of 20 straight from the API; get() throws if the id is not on it.
        return RetrofitClient.getRestApi().requestCommentsOfEpisode(0, 20, "1001", "tag").toBlocking().first()
                .getComments().stream().filter(c -> id.equals(c.getId())).findFirst().get().getLike_count();
    }

    @Test
    public void deletesOwnCommentAndBlocksAnother() {
        // the seed's host may not delete 5002: the server refuses, and it stays listed
        signIn("host@demo.example", "hostpass1");
        // Row 0 is 5002, the seed user's comment; the server's refusal text comes back as the
        // toast.
        CommentsActivity host = openComments("1001").get();
        row(host, 0).findViewById(R.id.ll_comment_content_container).performClick();
        popupMenu(R.id.comment_delete);
        await(() -> "You can only delete your own comments.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list(host).getAdapter().getItemCount());

        // Signing in again also creates a new source activity, and the next screen opens from it.
        signIn("user@demo.example", "password1");
        CommentsActivity a = openComments("1001").get();
        assertEquals(2, list(a).getAdapter().getItemCount());
        // 5002 (newest) is the signed-in user's own
        row(a, 0).findViewById(R.id.ll_comment_content_container).performClick();
        popupMenu(R.id.comment_delete);
        // The deletion must reach the server before the list drops to one row.
        await(() -> serverComment("More interviews, please.") == null);
        await(() -> list(a).getAdapter().getItemCount() == 1);

        row(a, 0).findViewById(R.id.ll_comment_content_container).performClick();
        // Blocking the remaining comment shows the success toast; after a refresh the list is
        // empty and the no-comments label shows.
        popupMenu(R.id.comment_block);
        await(() -> app.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        swipe(a).setRefreshing(true);
        await(() -> !swipe(a).isRefreshing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_comment_yet).getVisibility());
    }

    @Test
    public void podcastCommentsListAndReply() {
        // the comments button of the podcast's screen
        PodcastActivity.startPodcast(from, "101", "a1c3");
        // The podcast page is built from the intent startPodcast sent and becomes the source for
        // the next screen.
        from = started(PodcastActivity.class).get();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) from.findViewById(R.id.ll_pdc_comment)).getChildAt(0).performClick();
        PodcastCommentActivity a = started(PodcastCommentActivity.class).get();
        // The podcast-wide list holds three comments across its episodes, and each row names its
        // episode.
        await(() -> list(a).getAdapter().getItemCount() == 3);
        View newest = row(a, 0);
        assertEquals("Slides are on the intranet.", text(newest, R.id.tv_comment_content));
        assertEquals("Quarterly results in ten minutes", text(newest, R.id.tv_episode_title));

        // No menu step is taken here: tapping the row and then sending is enough to reply with
        // parent 5003.
        newest.findViewById(R.id.ll_comment_content_container).performClick();
        send(a, "Found them, thanks");
        await(() -> serverComment("Found them, thanks") != null);
        assertEquals("5003", serverComment("Found them, thanks").get("parent"));
        await(() -> list(a).getAdapter().getItemCount() == 4);
    }
}
