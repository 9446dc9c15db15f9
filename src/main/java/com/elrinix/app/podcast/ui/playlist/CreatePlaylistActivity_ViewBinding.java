/*
 * Connects CreatePlaylistActivity's annotated fields and click handler to its views and resources.
 * The constructor looks each view up by id in source and fails if one is missing or of the wrong
 * type. It then assigns the fields, attaches the add-podcast click handler and copies the two sort
 * labels from resources. unbind leaves the fields in place.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.suke.widget.SwitchButton;

public class CreatePlaylistActivity_ViewBinding implements Unbinder {
    @UiThread
    public CreatePlaylistActivity_ViewBinding(final CreatePlaylistActivity target, View source) {
        target.etPlaylistName = Utils.findRequiredViewAsType(source, R.id.etPlaylistName, "field 'etPlaylistName'", EditText.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_sort, "field 'spinner'", Spinner.class);
        target.mIncludedPodcastsContainer = Utils.findRequiredViewAsType(source, R.id.ll_included_podcasts_container, "field 'mIncludedPodcastsContainer'", LinearLayout.class);
        target.cbPublic = Utils.findRequiredViewAsType(source, R.id.cb_public, "field 'cbPublic'", SwitchButton.class);
        target.llPlaylistPublic = Utils.findRequiredViewAsType(source, R.id.ll_playlist_public, "field 'llPlaylistPublic'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.ll_add_podcast_btn, "method 'onAddPodcast'");
        // DebouncingOnClickListener drops a click that comes too soon after another, so rapid taps
        // open the selector once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddPodcast(v);
            }
        });
        // The labels come from the view's context resources and feed the sort spinner.
        Resources res = source.getContext().getResources();
        target.oldToNew = res.getString(R.string.old_new);
        target.newToOld = res.getString(R.string.new_old);
    }

    public void unbind() {
    }
}
