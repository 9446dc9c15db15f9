/*
 * Receives clicks from both the refresh and cancel menu items in one handler, which gets the
 * clicked view.
 */
package com.elrinix.app.podcast.ui.podcast;

import android.view.View;

import butterknife.OnClick;

import com.elrinix.app.bscpodcast.R;

public class PodcastInfoMenuViewHolder {

    @OnClick({R.id.refresh_menu, R.id.cancel_menu})
    public void onMenuClick(View view) {
        throw null;
    }
}
