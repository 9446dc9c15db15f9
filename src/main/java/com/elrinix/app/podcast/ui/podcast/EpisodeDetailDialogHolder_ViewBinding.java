/*
 * Connects an EpisodeDetailDialogHolder to a dialog view. The constructor finds the four menu
 * views and assigns them to the holder's fields. It also attaches debouncing click listeners that
 * forward to onDownload, like and cancel, and keeps those three views so their listeners can be
 * removed later. unbind may run only once: it nulls the holder's fields, detaches the listeners
 * and drops every view reference the binding holds.
 */
package com.elrinix.app.podcast.ui.podcast;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;

public class EpisodeDetailDialogHolder_ViewBinding implements Unbinder {
    private EpisodeDetailDialogHolder target;
    /**
     * Kept only for views that got a listener. shareMenu has none, so it has no field here.
     */
    private View viewDownloadMenu;
    private View viewLikeMenu;
    private View viewCancelMenu;

    @UiThread
    public EpisodeDetailDialogHolder_ViewBinding(EpisodeDetailDialogHolder target, View source) {
        this.target = target;
        View view;
        // The shared local view holds each found view, so the same instance is cast into the
        // field, stored for unbind and given the listener. The error text names both the field and
        // the method that need the view.
        target.downloadMenu = Utils.castView(view = Utils.findRequiredView(source, R.id.download_menu, "field 'downloadMenu' and method 'onDownload'"), R.id.download_menu, "field 'downloadMenu'", ListItemMenu.class);
        viewDownloadMenu = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownload();
            }
        });
        target.shareMenu = Utils.findRequiredViewAsType(source, R.id.share_menu, "field 'shareMenu'", ListItemMenu.class);
        target.likeMenu = Utils.castView(view = Utils.findRequiredView(source, R.id.like_menu, "field 'likeMenu' and method 'like'"), R.id.like_menu, "field 'likeMenu'", ListItemMenu.class);
        viewLikeMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.like();
            }
        });
        target.cancelMenu = Utils.castView(view = Utils.findRequiredView(source, R.id.cancel_menu, "field 'cancelMenu' and method 'cancel'"), R.id.cancel_menu, "field 'cancelMenu'", ListItemMenu.class);
        viewCancelMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EpisodeDetailDialogHolder target = this.target;
        // A second call finds target null and throws here, because the fields and listeners were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.downloadMenu = null;
        target.shareMenu = null;
        target.likeMenu = null;
        target.cancelMenu = null;

        // Listeners are removed from the stored views, since the holder's fields are already null
        // at this point.
        viewDownloadMenu.setOnClickListener(null);
        viewDownloadMenu = null;
        viewLikeMenu.setOnClickListener(null);
        viewLikeMenu = null;
        viewCancelMenu.setOnClickListener(null);
        viewCancelMenu = null;
    }
}
