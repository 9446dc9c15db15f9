/*
 * Connects a VPlayerMenuDialog to its inflated view. It stores the like menu view in the dialog's
 * mLikeMenu field and routes clicks on the like, comment and cancel views to the dialog's onLike,
 * commentMenu and onCancel methods. The constructor does all the work, so it must run once the
 * dialog's layout exists and before any of these clicks can happen.
 */
package com.elrinix.app.podcast.ui.customized;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.elrinix.app.bscpodcast.R;

public class VPlayerMenuDialog_ViewBinding implements Unbinder {
    @UiThread
    public VPlayerMenuDialog_ViewBinding(final VPlayerMenuDialog target, View source) {
        // findRequiredView throws if the id is absent from source, and the quoted text names the
        // field and method in that error.
        View view = Utils.findRequiredView(source, R.id.like_menu, "field 'mLikeMenu' and method 'onLike'");
        target.mLikeMenu = Utils.castView(view, R.id.like_menu, "field 'mLikeMenu'", ListItemMenu.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onLike(v);
            }
        });
        View commentView = Utils.findRequiredView(source, R.id.comment, "method 'commentMenu'");
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.commentMenu(v);
            }
        });
        View cancelView = Utils.findRequiredView(source, R.id.cancel_menu, "method 'onCancel'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onCancel(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
