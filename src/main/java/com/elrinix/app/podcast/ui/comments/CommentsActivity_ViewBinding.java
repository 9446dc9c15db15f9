/*
 * Fills CommentsActivity's view fields, its send-button click and three colour fields from a given
 * root view, in the form ButterKnife's generated bindings take. Everything is resolved once, in
 * the constructor. The target's fields hold these views and colours from then on.
 */
package com.elrinix.app.podcast.ui.comments;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elrinix.app.bscpodcast.R;
import com.vanniktech.emoji.EmojiEditText;

/**
 * Binds the views, colours and send click of CommentsActivity, as ButterKnife's compiler writes
 * for its annotations.
 */
public class CommentsActivity_ViewBinding implements Unbinder {
    @UiThread
    public CommentsActivity_ViewBinding(final CommentsActivity target, View source) {
        // findRequiredViewAsType fails at once when the id is absent from source or the view has
        // another type. The quoted text names the field in that error, so layout and field must
        // agree.
        target.noCommentsYet = Utils.findRequiredViewAsType(source, R.id.tv_no_comment_yet, "field 'noCommentsYet'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.ivCommentBrow = Utils.findRequiredViewAsType(source, R.id.iv_comments_brow, "field 'ivCommentBrow'", ImageView.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comments, "field 'etComment'", EmojiEditText.class);
        // The description names both the field and onSend because this one view backs both
        // bindings.
        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend' and method 'onSend'", Button.class);
        target.tvLoginHints = Utils.findRequiredViewAsType(source, R.id.tv_login_hints, "field 'tvLoginHints'", TextView.class);
        target.llCommentsEditView = Utils.findRequiredViewAsType(source, R.id.comments_edit_view, "field 'llCommentsEditView'", LinearLayout.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_comment_root, "field 'llRoot'", LinearLayout.class);
        // ButterKnife's debouncing listener drops further clicks until the current one has been
        // handled, so a quick double tap reaches onSend once.
        target.btnSend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSend(v);
            }
        });
        // Colours come from the view's own context, so getColor resolves them against that
        // context's resources rather than some other one.
        Context context = source.getContext();
        target.pbColor = ContextCompat.getColor(context, R.color.elrinix_color);
        target.likeColor = ContextCompat.getColor(context, R.color.playing_item_color);
        target.listLittleColor = ContextCompat.getColor(context, R.color.list_item_little);
    }

    /**
     * Does nothing: the target keeps its view fields and the send listener stays attached after
     * unbind.
     */
    public void unbind() {
    }
}
