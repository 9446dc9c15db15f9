/*
 * Shows the comment thread of one episode and lets the user post, reply to, like, unlike, delete
 * or block comments. onCreate reads the intent extras and wires the views. onResume restores
 * comments from the disk cache; if the cache is missing or stale it starts a refresh, and the
 * refresh listener calls loadComments against the REST API. Every result lands in commentResult,
 * the one in-memory model. The adapter copies its list through setData, the like and delete
 * handlers change it in place, and onStop writes it back to the cache. A bottom popup opened by
 * tapping a comment sets selectedComment, which the reply, delete and block actions then read.
 */
package com.elrinix.app.podcast.ui.comments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.account.CommentRepository;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.http.CallbackSubscriber;
import com.elrinix.app.podcast.http.ProgressSubscriber;
import com.elrinix.app.podcast.http.ProgressSubscriber.SubscriberCallback;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.Comment;
import com.elrinix.app.podcast.model.json.CommentResult;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.model.json.SendCommentResult;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.RxUtils;
import com.elrinix.app.podcast.utils.SimpleDiskCache;
import com.elrinix.app.podcast.widget.TitleBar;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.EmojiTextView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.orhanobut.logger.Logger;
import rx.Observable;

/**
 * The swipe layout calls back into this activity as its refresh and load-more listener, and both
 * callbacks end in loadComments.
 */
public class CommentsActivity extends TitleBarActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindColor(R.color.elrinix_color)
    int pbColor;
    @BindColor(R.color.playing_item_color)
    int likeColor;
    @BindColor(R.color.list_item_little)
    int listLittleColor;
    @BindView(R.id.tv_no_comment_yet)
    TextView noCommentsYet;
    /**
     * The scrolling target of swipeToLoadLayout, whose pull-to-refresh and load-more gestures
     * drive paging.
     */
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.iv_comments_brow)
    ImageView ivCommentBrow;
    @BindView(R.id.et_comments)
    EmojiEditText etComment;
    @BindView(R.id.btn_send)
    Button btnSend;
    /**
     * onResume always hides this hint and shows the edit bar below.
     */
    @BindView(R.id.tv_login_hints)
    TextView tvLoginHints;
    @BindView(R.id.comments_edit_view)
    LinearLayout llCommentsEditView;
    /**
     * Root view of the screen. The emoji popup uses it as its root, and the comment menu popup is
     * anchored to its bottom.
     */
    @BindView(R.id.ll_comment_root)
    LinearLayout llRoot;

    private LinearLayoutManager layoutManager;
    private CommentAdapter adapter;

    /**
     * Set from the "show_keyboard" extra. refreshList acts on it once, then clears it inside the
     * delayed runnable.
     */
    private boolean showKeyboard = false;
    /**
     * While true, focus changes leave the input hint as it is and tapping a comment does not open
     * the menu.
     */
    private boolean hintLocked = false;
    private String episodeId;
    // true once the current comments have been written to the cache
    private boolean cacheSaved = false;
    /**
     * Set by startReply. It is cleared when the input loses focus or after onSend sends a reply,
     * so it decides whether the next send is a reply to selectedComment.
     */
    private boolean replying = false;
    /**
     * The comment the popup menu and reply act on. onContentClick sets it, or onResume sets it
     * from intentComment.
     */
    private Comment selectedComment;
    private PopupWindow popupWindow;
    /**
     * Holds the comment list, has_more and rights. Loading, like counts, deletion and the cache
     * all share it. It stays null until the cache or the network fills it, and onResume uses that
     * null to decide whether to load.
     */
    private CommentResult commentResult;
    private View popupView;
    /**
     * Read from the optional "comment" extra. When present, onResume starts a reply to it on the
     * first resume.
     */
    private Comment intentComment;
    private InputMethodManager inputMethodManager;
    private EmojiPopup emojiKeyboard;
    /**
     * Ids of comments this user liked. It is restored from CommentRepository in onCreate and saved
     * again before each like or unlike request. It picks the praise icon and decides whether a tap
     * likes or unlikes.
     */
    private List<String> likedIds = new ArrayList<>();
    private CommentRepository commentCache = new CommentRepository();
    private String idTag;

    /**
     * All four menu rows share this listener. It always dismisses the popup first; the cancel row
     * matches no case, so it only dismisses.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissPopup();

            switch (v.getId()) {
                case R.id.comment_reply:
                    if (selectedComment != null) {
                        startReply();
                    }
                    break;
                case R.id.comment_delete:
                    if (selectedComment != null) {
                        deleteComment(selectedComment.getId());
                    }
                    break;
                case R.id.comment_block:
                    if (selectedComment != null) {
                        blockComment(selectedComment.getId());
                    }
                    break;
            }
        }
    };

    /**
     * Sends a block request behind a progress subscriber. The local list is not changed, and the
     * outcome only shows as a toast.
     */
    private void blockComment(String id) {
        SubscriberCallback<CommonBean> callback = new SubscriberCallback<CommonBean>() {
            @Override
            public void onError2(String error) {
                Logger.i("blockOneComment:onFailure");
                showCenterToast(error);
            }

            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean != null) {
                    // A non-null msg means success and shows the generic success string. Otherwise
                    // the server's error text is shown.
                    String msg = commonBean.getMsg() != null ? CommentsActivity.this.getString(R.string.success) : commonBean.getError();
                    AppUtils.showToastWithGravity(msg, CommentsActivity.this, 0, Gravity.CENTER);
                }
            }

        };
        addSubscription(RetrofitClient.getRestApi().blockOneComment(id, "").compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new ProgressSubscriber<>(callback, this)));
    }

    /**
     * Lowers the like count of the first comment whose id matches, stopping at 0 so the count
     * never goes negative. If no id matches, nothing changes. commentResult must already be
     * loaded.
     */
    private void decrementLikeCount(String id) {
        for (Comment c : commentResult.getComments()) {
            if (c.getId().equals(id)) {
                if (c.getLike_count() > 0) {
                    c.setLike_count(c.getLike_count() - 1);
                }
                break;
            }
        }
    }

    /**
     * Asks the server to delete a comment. Only a response with no error removes it from
     * commentResult and reloads the adapter, so a failed delete leaves the list as it was.
     */
    private void deleteComment(String id) {
        SubscriberCallback<CommonBean> callback = new SubscriberCallback<CommonBean>() {
            @Override
            public void onError2(String error) {
                showCenterToast(error);
            }

            @Override
            public void onNext(CommonBean bean) {
                Logger.d("delete one comment:%s", bean.toString());
                if (bean != null && bean.getError() == null) {
                    removeComment(id);
                    // The adapter keeps its own copy of the list, so a removal from commentResult
                    // only shows up after setData.
                    adapter.setData(commentResult.getComments());
                }
            }

        };
        addSubscription(RetrofitClient.getRestApi().deleteOneComment(id, "").compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new ProgressSubscriber<>(callback, this)));
    }

    /**
     * popupWindow is created in initPopupMenu during onCreate. Callers such as onStop rely on that
     * having run.
     */
    private void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Opens the screen without forcing the keyboard open.
     */
    public static void start(Context context, String episodeId, String idTag) {
        start(context, episodeId, idTag, false);
    }

    /**
     * onCreate reads these extra keys by the same names. An empty episodeId makes the activity
     * show a toast and finish at once.
     */
    public static void start(Context context, String episodeId, String idTag, boolean showKeyboard) {
        Intent i = new Intent(context, CommentsActivity.class);
        i.putExtra("episode_id", episodeId);
        i.putExtra("id_tag", idTag);
        i.putExtra("show_keyboard", showKeyboard);
        context.startActivity(i);
    }

    /**
     * Raises the matching comment's count by one, with no upper bound. Only the first id match is
     * changed.
     */
    private void incrementLikeCount(String id) {
        for (Comment c : commentResult.getComments()) {
            if (c.getId().equals(id)) {
                c.setLike_count(c.getLike_count() + 1);
                break;
            }
        }
    }

    /**
     * Builds the bottom menu once and reuses it for every comment. Being focusable with a
     * background drawable lets the popup close on an outside touch or Back.
     */
    private void initPopupMenu() {
        popupView = LayoutInflater.from(this).inflate(R.layout.comments_pop_menu_layout, null);
        ListItemMenu reply = popupView.findViewById(R.id.comment_reply);
        reply.setOnClickListener(menuClickListener);
        ListItemMenu delete = popupView.findViewById(R.id.comment_delete);
        delete.setOnClickListener(menuClickListener);
        ListItemMenu block = popupView.findViewById(R.id.comment_block);
        block.setOnClickListener(menuClickListener);
        View cancelMenu = popupView.findViewById(R.id.cancel_menu);
        cancelMenu.setOnClickListener(menuClickListener);
        popupView.findViewById(R.id.comment_delete_divider);
        popupView.findViewById(R.id.comment_block_divider);

        // Full width and wrap-content height make it a bottom sheet when shown with Gravity.BOTTOM
        // in onContentClick.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwin_menu_anim);
    }

    /**
     * The left title button closes the screen; the right button has no action.
     */
    private void initTitleBar() {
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
    }

    /**
     * The adapter and the refresh and load-more listeners are attached before any load can start.
     * The popup is built last, once the fields that menuClickListener uses exist.
     */
    private void initViews() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CommentAdapter(this);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Switches the hint between a reply prompt and the default prompt. For example, replying
        // to nickname "Ann" gives the comment_reply string, then " Ann:". On focus loss replying
        // is cleared, so the next send becomes a top-level comment.
        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.i("onFocusChange:" + hasFocus);
                if (hintLocked) {
                    return;
                }
                if (hasFocus) {
                    if (replying) {
                        etComment.setHint(getString(R.string.comment_reply) + " " + selectedComment.getUser_profile().getNickname() + ":");
                    } else {
                        etComment.setHint(getString(R.string.leave_your_comments));
                    }
                    // Puts the cursor after any existing draft so typing continues at the end.
                    etComment.setSelection(etComment.getText().toString().length());
                } else {
                    replying = false;
                    etComment.setHint(getString(R.string.leave_your_comments));
                }
            }
        });

        // The keyboard's Send action goes through onSend, the same path as the send button.
        etComment.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // The emoji panel is attached to the root view and types into etComment.
        emojiKeyboard = EmojiPopup.Builder.fromRootView(llRoot)
                .build(etComment);

        ivCommentBrow.setOnClickListener((v) -> onCommentBrowClick(v));
        initPopupMenu();
    }

    /**
     * Consumes only IME_ACTION_SEND. Returning false for other actions leaves them to the default
     * handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onSend(null);
            return true;
        }
        return false;
    }

    /**
     * Focusing the input first makes the emoji panel type into etComment.
     */
    private void onCommentBrowClick(View v) {
        Logger.i("on comment brow opened...");
        etComment.requestFocus();
        emojiKeyboard.toggle();
    }

    /**
     * Runs inside map on the io scheduler and blocks on execute(). likedIds is saved before the
     * network call, so the liked state is stored whatever the request does. After the call
     * returns, the episode's comment cache is cleared so the next visit fetches fresh counts. An
     * IOException gives a null result, which the subscriber just logs.
     */
    private CommonBean likeRequest(String id, String dummy) {
        CommonBean commonBean = null;
        commentCache.saveLikedCommentIds(likedIds);
        try {
            commonBean = RetrofitClient.getRestApi().likeOneComment(id, "").execute().body();
            commentCache.removeCommentsCache(episodeId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return commonBean;
    }

    /**
     * Turning the refresh indicator on is how a load starts here: the layout's refresh listener,
     * set in initViews, is onRefresh.
     */
    private void startRefresh() {
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Uses SHOW_IMPLICIT, so the input method may decide not to appear.
     */
    private void showKeyboard() {
        inputMethodManager.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Same flow as likeRequest: it saves likedIds first and blocks on execute(), but leaves the
     * comment cache in place.
     */
    private CommonBean unlikeRequest(String id, String dummy) {
        CommonBean commonBean = null;
        commentCache.saveLikedCommentIds(likedIds);
        try {
            commonBean = RetrofitClient.getRestApi().unlikeOneComment(id, "").execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return commonBean;
    }

    /**
     * Updates likedIds, the count and the list at once, then sends the request off the main
     * thread. The response is only logged; the local change stays either way.
     */
    private void likeComment(String id) {
        likedIds.add(id);
        incrementLikeCount(id);
        adapter.notifyDataSetChanged();

        // The empty item only serves to run likeRequest inside map on the io scheduler.
        addSubscription(Observable.just("")
                .map(s -> likeRequest(id, s))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(result -> Logger.i("like result: %s", result), error -> Logger.e("error: %s", error)));
    }

    /**
     * Replaces the in-memory ids only when the stored list is non-empty. A null or empty store
     * keeps the current list.
     */
    private void loadLikedIds() {
        List<String> ids = commentCache.getLikedCommentIds();
        if (ids != null && ids.size() > 0) {
            likedIds.clear();
            likedIds.addAll(ids);
        }
    }

    /**
     * Restores commentResult from cached JSON. It returns without a network call only when the
     * entry parses, has metadata, and update_time plus EPISODE_COMMENTS_CACHE_TIME_MS is at least
     * now. For example, written at T with cache time C, the cache is still used at T+C and
     * refreshed at T+C+1. Any other case, including a stale entry that was still parsed into
     * commentResult, falls through to a refresh.
     */
    private void loadCache() {
        try {
            SimpleDiskCache.StringEntry cacheEntry = commentCache.getCommentsCache(episodeId);

            if (cacheEntry != null) {
                Type type = new TypeToken<CommentResult>() {
                }.getType();
                Gson gson = new Gson();
                commentResult = gson.fromJson(cacheEntry.getString(), type);
                if (commentResult != null && commentResult.getComments() != null && cacheEntry.getMetadata() != null) {
                    Logger.i("read cache: comments size = %d", commentResult.getComments().size());
                    // The stored time must be a Long. A missing or differently typed value throws,
                    // and the catch below turns that into a refresh.
                    long time = (Long) cacheEntry.getMetadata().get("update_time");
                    if (time + (PbConf.EPISODE_COMMENTS_CACHE_TIME_MS) >= System.currentTimeMillis()) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.i("e = %s", e);
        }

        // Posted so the refresh starts after the layout is attached rather than during onResume.
        swipeToLoadLayout.post(() -> startRefresh());
    }

    /**
     * Pushes commentResult into the adapter and shows either the list or the empty-state text. It
     * expects getComments() to be non-null once commentResult is set. It also serves a pending
     * show_keyboard request after a 100 ms delay.
     */
    private void refreshList() {
        if (commentResult != null && adapter != null) {
            adapter.setData(commentResult.getComments());

            if (commentResult.getComments().size() <= 0) {
                noCommentsYet.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setVisibility(View.GONE);
            } else {
                noCommentsYet.setVisibility(View.GONE);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
            }
        }

        // showKeyboard is cleared inside the runnable, so later refreshes do not reopen the
        // keyboard.
        if (showKeyboard && etComment != null) {
            etComment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etComment.requestFocus();
                    inputMethodManager.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
                    showKeyboard = false;
                }
            }, 100);
        }
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException while looping. Only
     * the first matching id is removed.
     */
    private void removeComment(String id) {
        Logger.i("removeOneCommen:" + id);

        for (Iterator<Comment> it = commentResult.getComments().iterator(); it.hasNext(); ) {
            Comment c = it.next();
            if (c.getId().equals(id)) {
                it.remove();
                Logger.i("removeOneCommen: comment.getId() = " + c.getId());
                break;
            }
        }
    }

    /**
     * When loading more after the last page reported has_more false, no request is sent: it shows
     * a toast, stops both indicators and disables load-more until the next refresh turns it back
     * on. Otherwise onSuccess uses whichever indicator is active: refreshing replaces
     * commentResult, and loading more appends the page and takes the new rights and has_more.
     */
    private void loadComments(int offset, int limit) {
        if (commentResult != null && !commentResult.isHas_more() && swipeToLoadLayout.isLoadingMore()) {
            AppUtils.showToastWithGravity(getString(R.string.no_more_comments), this, 0, Gravity.CENTER);
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            swipeToLoadLayout.setLoadMoreEnabled(false);
            return;
        }

        addSubscription(RetrofitClient.getRestApi().requestCommentsOfEpisode(offset, limit, episodeId, idTag)
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new CallbackSubscriber<>(new ResponseCallback<CommentResult>(this) {
                    @Override
                    public void onFinish() {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showCenterToast(msg);
                    }

                    @Override
                    public void onSuccess(CommentResult result) {
                        if (result != null) {
                            if (swipeToLoadLayout.isRefreshing()) { //refresh
                                commentResult = result;
                            } else if (swipeToLoadLayout.isLoadingMore()) { //load more
                                // Load-more assumes commentResult already exists; it only runs
                                // from onLoadMore, which checks that.
                                commentResult.setRights(result.getRights());
                                commentResult.getComments().addAll(result.getComments());
                                commentResult.setHas_more(result.isHas_more());
                            }

                            refreshList();
                            // The new data is not in the cache yet, so onStop will write it.
                            cacheSaved = false;
                        }

                        // Only a refresh turns load-more back on, in case the no-more guard turned
                        // it off, and jumps back to the first item.
                        if (swipeToLoadLayout.isRefreshing()) {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            recyclerView.scrollToPosition(0);
                        }
                    }
                }, this)));
    }

    /**
     * id is the parent comment's id for a reply, or null for a top-level comment. The trimmed text
     * must be 1 to 2000 characters: longer text shows a toast, and empty text returns silently. On
     * success the input is cleared, the keyboard hidden and a refresh started so the new comment
     * appears.
     */
    private void sendComment(String id) {
        String content = etComment.getText().toString().trim();
        if (content.length() > 2000) {
            AppUtils.showToastWithGravity(getString(R.string.comment_too_long), this, 0, Gravity.CENTER);
            return;
        } else if (content.length() < 1) {
            return;
        }

        SubscriberCallback<SendCommentResult> callback = new SubscriberCallback<SendCommentResult>() {
            @Override
            public void onError2(String msg) {
                showCenterToast(msg);
            }

            @Override
            public void onNext(SendCommentResult result) {
                etComment.setText("");
                etComment.clearFocus();
                hideKeyboard();
                AppUtils.showToastWithGravity(getString(R.string.success), CommentsActivity.this, 0, Gravity.CENTER);
                swipeToLoadLayout.setRefreshing(true);
            }
        };

        addSubscription(RetrofitClient.getRestApi().sendOneComment(episodeId, idTag, content, id)
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new ProgressSubscriber<>(callback, this)));
        // The cache is cleared as soon as the request is subscribed, without waiting for the
        // server's answer.
        commentCache.removeCommentsCache(episodeId);
    }

    /**
     * replying is set before requestFocus so the focus listener already shows the reply hint. The
     * keyboard is shown in a post so it runs after focus settles.
     */
    private void startReply() {
        replying = true;
        etComment.requestFocus();
        etComment.post(() -> showKeyboard());
    }

    /**
     * Mirrors likeComment: it updates the local state and list first, then sends the unlike
     * request off the main thread and only logs the result.
     */
    private void unlikeComment(String id) {
        likedIds.remove(id);
        decrementLikeCount(id);
        adapter.notifyDataSetChanged();

        addSubscription(Observable.just(id)
                .map(s -> unlikeRequest(id, s))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(result -> Logger.i("unlike result: %s", result), error -> Logger.e("error: %s", error)));
    }

    /**
     * Decides whether an ACTION_DOWN should close the keyboard. Touches on the back button, emoji
     * icon or send button count as inside, so those clicks still work. Otherwise it returns true
     * only when the focused view is an EditText and the touch is strictly outside its window
     * rectangle. For example, with the field at left 0, top 1500, width 900 and height 120, a
     * touch at (10,1400) is outside and (10,1550) is inside. Touches exactly on an edge, such as
     * x=0, count as outside.
     */
    @Override
    public boolean isOutsideEditText(View targetView, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (AppUtils.isTouchInside(x, y, titleBar.leftBtn)) {
            Logger.i("===========================-3-3");
            return false;
        }

        if (AppUtils.isTouchInside(x, y, ivCommentBrow)) {
            Logger.i("===========================-2-2");
            return false;
        }

        if (AppUtils.isTouchInside(x, y, btnSend)) {
            Logger.i("===========================-1-1");
            return false;
        }

        Logger.i("===========================00");
        if (targetView instanceof EditText && targetView != null) {
            Logger.i("===========================11");
            int[] location = {0, 0};
            targetView.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + targetView.getHeight(), right = left + targetView.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }

        Logger.i("===========================33");
        return false;
    }

    @Override
    public void onRefresh() {
        Logger.i("===on onRefresh");
        // A refresh always reloads from offset 0 with a page of 20.
        loadComments(0, 20);
    }

    /**
     * The offset is the number of comments already held, so 20 loaded gives offset 20 and limit
     * 20. Without a model it does nothing.
     */
    @Override
    public void onLoadMore() {
        Logger.i("===on loadmore");
        if (commentResult != null && commentResult.getComments() != null) {
            loadComments(commentResult.getComments().size(), 20);
        }
    }

    /**
     * On an ACTION_DOWN outside the input, it closes the emoji panel, hides the soft keyboard,
     * clears focus and consumes the event, so that touch does not reach the views below. Other
     * actions follow Activity's default order: window first, then onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                if (emojiKeyboard.isShowing()) {
                    emojiKeyboard.dismiss();
                }

                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    etComment.clearFocus();
                    return true;
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    /**
     * The extras are read before inflation so an empty episode id can finish the screen early.
     * ButterKnife.bind must follow inflateContent so the bound views exist. inputMethodManager is
     * set before any keyboard call. Loading itself waits for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        episodeId = getIntent().getStringExtra("episode_id");
        idTag = getIntent().getStringExtra("id_tag");
        showKeyboard = getIntent().getBooleanExtra("show_keyboard", false);
        intentComment = (Comment) getIntent().getSerializableExtra("comment");
        if (TextUtils.isEmpty(episodeId)) {
            AppUtils.showToast(R.string.invalid_param, this, 0);
            finish();
            return;
        }

        Logger.i("in comments activity:episode id= %s", episodeId);
        Logger.i("in comments activity:showKeyboard=%b", showKeyboard);
        inflateContent(R.layout.activity_comments);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initTitleBar();
        initViews();
        loadLikedIds();
    }

    /**
     * Cancelling every subscription drops any request still in flight. A first load cut off this
     * way leaves commentResult null, so the next onResume tries again.
     */
    @Override
    protected void onPause() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

        RxUtils.unsubscribeAll(subscriptions);
        hideKeyboard();
        super.onPause();
    }

    /**
     * Only the first resume, while commentResult is still null, reads the cache or refreshes and
     * starts the intent reply. Later resumes keep the list in memory.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tvLoginHints.setVisibility(View.GONE);
        llCommentsEditView.setVisibility(View.VISIBLE);

        if (commentResult == null) {
            loadCache();
            if (commentResult != null) {
                refreshList();
            }

            if (intentComment != null) {
                selectedComment = intentComment;
                startReply();
            }
        }
    }

    /**
     * A reply is sent with selectedComment's id as the parent, and replying is cleared right
     * after.
     */
    @OnClick(R.id.btn_send)
    public void onSend(View v) {
        if (replying) {
            sendComment(selectedComment.getId());
            replying = false;
        } else {
            sendComment(null);
        }
    }

    /**
     * The cache is written only when commentResult has changed since the last save. cacheSaved
     * becomes true even when there was nothing to write.
     */
    @Override
    protected void onStop() {
        if (commentResult != null && !cacheSaved && commentResult.getComments() != null) {
            commentCache.saveCommentsCache(episodeId, commentResult);
            Logger.i("on stop:comments size = %d", commentResult.getComments().size());
        }

        cacheSaved = true;
        dismissPopup();
        super.onStop();
    }

    /**
     * An inner class, so its view holders read the activity's likedIds, popupWindow, colors and
     * selectedComment directly.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<Comment> comments = new ArrayList<>();

        public CommentAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            holder.bind(comments.get(position));
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Logger.i("====onCreateViewHolder");
            View itemView = inflater.inflate(R.layout.comment_list_item_layout, parent, false);
            return new CommentViewHolder(itemView);
        }

        /**
         * The list is copied but the Comment objects are shared. Count changes made in place show
         * after notifyDataSetChanged, while removals from commentResult need a new setData.
         */
        public void setData(List<Comment> data) {
            comments.clear();
            comments.addAll(data);
            Logger.i("setdata: data= " + data.toString());
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            Logger.i("data.size=" + comments.size());
            return comments.size();
        }

        /**
         * comment is replaced on each bind, and the click handlers read it, so a recycled holder
         * acts on the comment it currently shows.
         */
        public class CommentViewHolder extends RecyclerView.ViewHolder {
            public ImageView avatarView;
            public TextView nicknameView;
            public TextView timeView;
            public TextView praiseCountView;
            public ImageView praiseIcon;
            public EmojiTextView contentView;
            public EmojiTextView parentContentView;
            public LinearLayout contentContainer;
            public LinearLayout usernameContainer;

            private Comment comment;

            public CommentViewHolder(View v) {
                super(v);
                avatarView = v.findViewById(R.id.iv_user_head);
                nicknameView = v.findViewById(R.id.tv_user_nickname);
                timeView = v.findViewById(R.id.tv_create_time);
                praiseCountView = v.findViewById(R.id.tv_praise_count);
                praiseIcon = v.findViewById(R.id.iv_praise_label);
                contentView = v.findViewById(R.id.tv_comment_content);
                parentContentView = v.findViewById(R.id.tv_parent_content);
                contentContainer = v.findViewById(R.id.ll_comment_content_container);
                usernameContainer = v.findViewById(R.id.ll_username_container);

                praiseIcon.setOnClickListener((view) -> onPraiseClick(view));
                View.OnClickListener onContentClickListener = (view) -> onContentClick(view);
                usernameContainer.setOnClickListener(onContentClickListener);
                contentContainer.setOnClickListener(onContentClickListener);
            }

            private SpannableString buildReplyText() {
                SpannableString ss = null;
                if (comment != null && comment.getContent() != null && comment.getParent_comment() != null) {
                    String userTag = "@" + (comment.getParent_comment().getUser_profile() == null
                            ? "me" : comment.getParent_comment().getUser_profile().getNickname());
                    String quote = "Reply " + userTag + ":" + comment.getContent();
                    ss = new SpannableString(quote);
                    ss.setSpan(new ForegroundColorSpan(pbColor), 6, userTag.length() + 6, 0);
                    ss.setSpan(new RelativeSizeSpan(1.1f), 6, userTag.length() + 6, 0);
                }
                return ss;
            }

            private SpannableString buildParentQuote() {
                SpannableString ss = null;
                if (comment != null && comment.getContent() != null && comment.getParent_comment() != null) {
                    String userTag = "@" + (comment.getParent_comment().getUser_profile() == null
                            ? "me" : comment.getParent_comment().getUser_profile().getNickname());
                    String quote = userTag + ":" + comment.getParent_comment().getContent();
                    ss = new SpannableString(quote);
                    ss.setSpan(new ForegroundColorSpan(pbColor), 0, userTag.length(), 0);
                    ss.setSpan(new RelativeSizeSpan(1.1f), 0, userTag.length(), 0);
                }
                return ss;
            }

            /**
             * Toggles the like: ids not in likedIds are liked, ids already in it are unliked.
             */
            private void onPraiseClick(View v) {
                if (!likedIds.contains(comment.getId())) {
                    likeComment(comment.getId());
                } else {
                    unlikeComment(comment.getId());
                }
            }

            /**
             * Remembers the tapped comment for the menu actions, then opens the popup at the
             * bottom of the screen.
             */
            private void onContentClick(View v) {
                if (hintLocked) {
                    return;
                }
                selectedComment = comment;
                popupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            }

            /**
             * The avatar is loaded with a circle crop and falls back to the default logo. A
             * comment without a profile shows "me" and loads no avatar. A negative like_count
             * hides both like views; otherwise the icon and color show whether this user liked it.
             */
            public void bind(Comment c) {
                Logger.i("comment = " + c.toString());
                comment = c;
                String nickname;
                if (c.getUser_profile() != null) {
                    nickname = c.getUser_profile().getNickname();
                    String photo = c.getUser_profile().getPhoto();
                    Glide.with(context)
                            .load(photo)
                            .placeholder(R.mipmap.my_pdc_logo_default)
                            .error(R.mipmap.my_pdc_logo_default)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .into(avatarView);
                } else {
                    nickname = "me";
                }
                nicknameView.setText(nickname);

                if (c.getParent_comment() == null) {
                    contentView.setText(c.getContent());
                    parentContentView.setVisibility(View.GONE);
                } else {
                    contentView.setText(buildReplyText());
                    parentContentView.setVisibility(View.VISIBLE);
                    parentContentView.setText(buildParentQuote());
                }
                Date now = new Date();
                // create_time is in seconds. Multiplying by 1000L keeps the product in long
                // milliseconds, so a comment made 90 seconds ago gives a diff of 90000.
                Date creation = new Date(c.getCreate_time() * 1000L);
                long diff = now.getTime() - creation.getTime();
                timeView.setText(AppUtils.formatElapsedTime(CommentsActivity.this, diff));

                if (c.getLike_count() < 0) {
                    praiseCountView.setVisibility(View.GONE);
                    praiseIcon.setVisibility(View.GONE);
                } else {
                    praiseCountView.setVisibility(View.VISIBLE);
                    praiseIcon.setVisibility(View.VISIBLE);

                    if (likedIds.contains(c.getId())) {
                        praiseIcon.setImageResource(R.mipmap.comments_zan_pressed);
                        praiseCountView.setTextColor(likeColor);
                    } else {
                        praiseIcon.setImageResource(R.mipmap.comments_zan);
                        praiseCountView.setTextColor(listLittleColor);
                    }
                    praiseCountView.setText(Integer.toString(c.getLike_count()));
                }
            }

        }
    }
}
