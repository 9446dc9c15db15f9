/*
 * Fills the activity's five view fields by finding each id in the given root view and casting it
 * to the field's type. findRequiredViewAsType throws when a view is missing or of another type,
 * and its message names the quoted field. unbind does nothing, so the fields keep their views.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class EditPlaylistActivity_ViewBinding implements Unbinder {
    @UiThread
    public EditPlaylistActivity_ViewBinding(EditPlaylistActivity target, View source) {
        target.tvCheckAll = Utils.findRequiredViewAsType(source, R.id.tvCheckAll, "field 'tvCheckAll'", TextView.class);
        target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rvPlaylist, "field 'rvPlaylist'", RecyclerView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
