/*
 * Fills each view field of an EpisodeHolder from a row view by id, with no click handling, since
 * EpisodeHolder sets its own listeners after binding. Every lookup throws if its id is missing or
 * the view is not of the stated class, so the row layout must contain all nine views.
 */
package com.elrinix.app.podcast.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class EpisodeHolder_ViewBinding implements Unbinder {
    @UiThread
    public EpisodeHolder_ViewBinding(EpisodeHolder target, View source) {
        target.ivPremium = Utils.findRequiredViewAsType(source, R.id.ivPremium, "field 'ivPremium'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_episode_title, "field 'tvTitle'", TextView.class);
        target.ivClockIcon = Utils.findRequiredViewAsType(source, R.id.iv_clock_icon, "field 'ivClockIcon'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_loading_status, "field 'tvStatus'", TextView.class);
        target.tvPubTime = Utils.findRequiredViewAsType(source, R.id.tv_episode_publishdate, "field 'tvPubTime'", TextView.class);
        target.ivDlBtn = Utils.findRequiredViewAsType(source, R.id.iv_download_btn, "field 'ivDlBtn'", ImageView.class);
        target.ivDlInd = Utils.findRequiredViewAsType(source, R.id.ivDlInd, "field 'ivDlInd'", ImageView.class);
        target.tvPlayedComletion = Utils.findRequiredViewAsType(source, R.id.tv_played_completion, "field 'tvPlayedComletion'", TextView.class);
        target.tvLikedCount = Utils.findRequiredViewAsType(source, R.id.tv_liked_count, "field 'tvLikedCount'", TextView.class);
    }

    /**
     * unbind does nothing, so the holder keeps its view references after it is called.
     */
    @Override
    public void unbind() {
    }
}
