/*
 * Holds the four menu items of an episode detail dialog as ButterKnife-bound fields. Clicks on the
 * download, like and cancel items are routed to handler methods; the share item is bound but has
 * no handler here.
 */
package com.elrinix.app.podcast.ui.podcast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;

public class EpisodeDetailDialogHolder {
    @BindView(R.id.download_menu)
    ListItemMenu downloadMenu;
    @BindView(R.id.share_menu)
    ListItemMenu shareMenu;
    @BindView(R.id.like_menu)
    ListItemMenu likeMenu;
    @BindView(R.id.cancel_menu)
    ListItemMenu cancelMenu;

    @OnClick(R.id.download_menu)
    public void onDownload() {
        throw null;
    }

    @OnClick(R.id.like_menu)
    public void like() {
        throw null;
    }

    @OnClick(R.id.cancel_menu)
    public void cancel() {
        throw null;
    }
}
