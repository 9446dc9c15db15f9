/*
 * Shows one podcast's comments in a swipe-to-refresh list and sends replies to them. A refresh or
 * a load-more calls loadComments with an offset. The response either replaces the comments list or
 * is appended to it, then the adapter is given that list. Tapping a comment in
 * PodcastCommentAdapter calls startReply, which sets replyTo. onSend only posts while replyTo is
 * set, and a successful post clears replyTo and triggers a fresh refresh.
 */
package com.elrinix.app.podcast.ui.comments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.http.CallbackSubscriber;
import com.elrinix.app.podcast.http.ProgressSubscriber;
import com.elrinix.app.podcast.http.ProgressSubscriber.SubscriberCallback;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.Comment;
import com.elrinix.app.podcast.model.PodcastCommentsResult;
import com.elrinix.app.podcast.model.ReceivedComment;
import com.elrinix.app.podcast.model.json.SendCommentResult;
import com.elrinix.app.podcast.ui.adapter.PodcastCommentAdapter;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.RxUtils;
import com.elrinix.app.podcast.widget.TitleBar;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments left on a podcast's episodes, newest first, paged by offset and limit; a tap on a
 * comment starts a reply to it, sent with the podcast's id.
 */
public class PodcastCommentActivity extends TitleBarActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Both ids come from the launch intent and go with every load and every send; start() writes
     * them under the same keys that onCreate reads.
     */
    private String podcastId;
    private String idTag;
    /**
     * Every page loaded since the last refresh, in server order; its size is the offset of the
     * next page.
     */
    private final List<ReceivedComment> comments = new ArrayList<>();
    /**
     * False until the first page arrives, so a load-more before then only shows the no-more toast.
     */
    private boolean hasMore;
    /**
     * The comment a send answers; null means nothing has been tapped, and onSend then does
     * nothing.
     */
    private Comment replyTo;
    private PodcastCommentAdapter adapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    private EmojiEditText etComment;
    private View noCommentsYet;

    public static void start(Context context, String podcastId, String idTag) {
        Intent i = new Intent(context, PodcastCommentActivity.class);
        i.putExtra("podcast_id", podcastId);
        i.putExtra("id_tag", idTag);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        podcastId = getIntent().getStringExtra("podcast_id");
        idTag = getIntent().getStringExtra("id_tag");
        inflateContent(R.layout.activity_comments);
        getTitleBar().setDisplay(5);
        getTitleBar().init(R.drawable.icon_left_bg, 0, R.string.comments);
        titleBar.setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }

            @Override
            public void onRightBtnClick(View v) {
            }
        });

        noCommentsYet = findViewById(R.id.tv_no_comment_yet);
        RecyclerView recyclerView = findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PodcastCommentAdapter(this);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        etComment = findViewById(R.id.et_comments);
        EmojiPopup emojiKeyboard = EmojiPopup.Builder.fromRootView(findViewById(R.id.ll_comment_root)).build(etComment);
        findViewById(R.id.iv_comments_brow).setOnClickListener(v -> emojiKeyboard.toggle());
        findViewById(R.id.btn_send).setOnClickListener(v -> onSend());
        // Posted so that the layout is attached before the refresh state changes. Nothing else in
        // onCreate loads a page; turning refreshing on is what leads to onRefresh and
        // loadComments(0).
        swipeToLoadLayout.post(() -> swipeToLoadLayout.setRefreshing(true));
    }

    @Override
    public void onRefresh() {
        // Offset 0 asks for the first page and tells onSuccess to clear the old comments.
        loadComments(0);
    }

    @Override
    public void onLoadMore() {
        // The spinner must be stopped here, because no request follows to do it in onFinish.
        if (!hasMore) {
            swipeToLoadLayout.setLoadingMore(false);
            AppUtils.showToastWithGravity(getString(R.string.no_more_comments), this, 0, Gravity.CENTER);
            return;
        }
        // After two full pages of 20 the offset is 40, so the server is asked for comments 40 to
        // 59.
        loadComments(comments.size());
    }

    private void loadComments(int offset) {
        // Every page holds at most 20 comments. The subscription is registered with the activity
        // so its lifetime is tied to the screen.
        addSubscription(RetrofitClient.getRestApi().requestCommentsOfPodcast(offset, 20, podcastId, idTag)
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new CallbackSubscriber<>(new ResponseCallback<PodcastCommentsResult>(this) {
                    @Override
                    public void onFinish() {
                        // Both spinners are cleared, whichever kind of load started the request.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showCenterToast(msg);
                    }

                    @Override
                    public void onSuccess(PodcastCommentsResult result) {
                        // A refresh replaces the list; any other offset appends, so a page loaded
                        // twice would appear twice.
                        if (offset == 0) {
                            comments.clear();
                        }
                        comments.addAll(result.getComments());
                        // The server's flag decides whether the next onLoadMore requests a page or
                        // only shows the toast.
                        hasMore = result.isHas_more();
                        // The adapter gets the same list object each time, so later changes to
                        // comments reach it directly.
                        adapter.setComments(comments);
                        noCommentsYet.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, this)));
    }

    /** Called by PodcastCommentAdapter when a comment is tapped. */
    public void startReply(ReceivedComment receivedComment) {
        replyTo = receivedComment.getComment();
        // The hint reads as the reply label, a space, the nickname and a colon, so the user sees
        // whom they answer.
        etComment.setHint(getString(R.string.comment_reply) + " " + replyTo.getUser_profile().getNickname() + ":");
        etComment.requestFocus();
    }

    private void onSend() {
        // Surrounding whitespace is dropped before the checks, so a message of only spaces has
        // length 0.
        String content = etComment.getText().toString().trim();
        // 2001 characters after trimming is rejected with a toast; exactly 2000 is allowed.
        if (content.length() > 2000) {
            AppUtils.showToastWithGravity(getString(R.string.comment_too_long), this, 0, Gravity.CENTER);
            return;
        } else if (content.length() < 1 || replyTo == null) {
            return;
        }

        // The success handler resets the input to its empty state, then sets refreshing on, which
        // reloads from offset 0 so the new comment is listed.
        SubscriberCallback<SendCommentResult> callback = new SubscriberCallback<SendCommentResult>() {
            @Override
            public void onError2(String msg) {
                showCenterToast(msg);
            }

            @Override
            public void onNext(SendCommentResult result) {
                etComment.setText("");
                etComment.setHint(R.string.leave_your_comments);
                // Cleared so that the next send needs a fresh tap; otherwise it would answer the
                // same comment again.
                replyTo = null;
                hideKeyboard();
                AppUtils.showToastWithGravity(getString(R.string.success), PodcastCommentActivity.this, 0, Gravity.CENTER);
                swipeToLoadLayout.setRefreshing(true);
            }
        };
        // The tapped comment's id goes to the server as the parent of the new one;
        // ProgressSubscriber wraps the callback for the call.
        addSubscription(RetrofitClient.getRestApi().sendOnePdcComment(podcastId, idTag, content, replyTo.getId())
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new ProgressSubscriber<>(callback, this)));
    }
}
