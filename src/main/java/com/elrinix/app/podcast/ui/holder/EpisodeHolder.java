package com.elrinix.app.podcast.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.event.TextEvent;
import com.elrinix.app.podcast.event.EpisodeClickEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2WithTag;
import com.elrinix.app.podcast.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import com.orhanobut.logger.Logger;

/**
 * Row holder for an episode list. The holder is stored as the item view's tag so code holding only
 * the view can reach it.
 */
public class EpisodeHolder extends RecyclerView.ViewHolder {
    public Episode episode;
    @BindView(R.id.iv_clock_icon)
    public ImageView ivClockIcon;
    @BindView(R.id.iv_download_btn)
    public ImageView ivDlBtn;
    @BindView(R.id.ivDlInd)
    public ImageView ivDlInd;
    @BindView(R.id.ivPremium)
    public ImageView ivPremium;
    public View itemView;
    @BindView(R.id.tv_liked_count)
    public TextView tvLikedCount;
    @BindView(R.id.tv_played_completion)
    public TextView tvPlayedComletion;
    @BindView(R.id.tv_episode_publishdate)
    public TextView tvPubTime;
    @BindView(R.id.tv_loading_status)
    public TextView tvStatus;
    @BindView(R.id.tv_episode_title)
    public TextView tvTitle;

    public EpisodeHolder(View view) {
        super(view);
        this.itemView = view;
        ButterKnife.bind((Object) EpisodeHolder.this, view);
        // The tag is set after ButterKnife.bind, so anything reading it finds the fields already
        // filled.
        this.itemView.setTag(EpisodeHolder.this);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses whatever episode the last bind with a non-null episode stored. Before any
                // such bind, the field is still null when the click happens.
                EventBus.getDefault().post(new TextEvent(EpisodeHolder.this.episode.getId()));
            }
        });
        // The download button is optional in this layout, so its listener is set only when the
        // view was found.
        if (this.ivDlBtn != null) {
            this.ivDlBtn.setOnClickListener(v -> onDownloadClick(v));
        }
    }

    private void onDownloadClick(View v) {
        Logger.i("On the item, download button is clicked.");
        EventBus.getDefault().post(new EpisodeClickEvent(EpisodeHolder.this.episode, v, true));
    }

    /**
     * A null episode leaves every view as the previous bind left it.
     */
    public void bind(EpisodeIdV2WithTag tag, Episode episode, int pos) {
        if (episode != null) {
            EpisodeHolder.this.episode = episode;
            // ivPremium is only changed for non-premium users. For premium users it keeps whatever
            // visibility it already had.
            if (!AppUtils.isPremiumUser()) {
                if (episode.isPremium()) {
                    EpisodeHolder.this.ivPremium.setVisibility(View.VISIBLE);
                } else {
                    EpisodeHolder.this.ivPremium.setVisibility(View.GONE);
                }
            }
            EpisodeHolder.this.tvTitle.setText(episode.getTitle());
            EpisodeHolder.this.tvPubTime.setText(AppUtils.formatPublishTime(Long.valueOf(episode.getPublish_time()).longValue()));
            EpisodeHolder.this.tvLikedCount.setText("" + tag.getLikedCount());
            if (episode.isPlayedCompleted()) {
                EpisodeHolder.this.tvPlayedComletion.setVisibility(View.VISIBLE);
            } else {
                EpisodeHolder.this.tvPlayedComletion.setVisibility(View.GONE);
            }
            // NULL state shows the duration without a download mark. SUCCESS shows the duration
            // with the mark. Any other state counts as downloading.
            if (episode.getState() == HttpHandler.State.NULL) {
                EpisodeHolder.this.tvStatus.setText(AppUtils.formatDuration(Integer.valueOf(episode.getDuration()).intValue()));
                EpisodeHolder.this.ivDlInd.setVisibility(View.GONE);
            } else if (episode.getState() == HttpHandler.State.SUCCESS) {
                EpisodeHolder.this.tvStatus.setText(AppUtils.formatDuration(Long.valueOf(episode.getDuration()).longValue()));
                EpisodeHolder.this.ivDlInd.setVisibility(View.VISIBLE);
            } else {
                EpisodeHolder.this.ivDlInd.setVisibility(View.GONE);
                // Percent is the downloaded amount over the file length. For example, 2,500,000 of
                // 10,000,000 gives 25. A zero or unknown length can push the value outside 0..100.
                int progress = (int) (PodcastDao.getInstance().getDownloadedProgress(episode.getId()) * 100.0f / episode.getFileLength());
                String downloading = EpisodeHolder.this.tvStatus.getContext().getString(R.string.downloading);
                // Values outside 0..100 show "downloading..." with no number.
                if (progress >= 0 && progress <= 100) {
                    // If the view's context returns an empty string, the text is read again from
                    // the app context.
                    if (!TextUtils.isEmpty(downloading)) {
                        EpisodeHolder.this.tvStatus.setText(downloading + " " + progress + "%");
                    } else {
                        EpisodeHolder.this.tvStatus.setText(App.appContext.getString(R.string.downloading) + " " + progress + "%");
                    }
                } else if (!TextUtils.isEmpty(downloading)) {
                    EpisodeHolder.this.tvStatus.setText(downloading + "...");
                } else {
                    EpisodeHolder.this.tvStatus.setText(App.appContext.getString(R.string.downloading) + "...");
                }
            }
            // Trial episodes hide the clock and status but keep their layout space (INVISIBLE, not
            // GONE).
            if (AppUtils.isTrialEpisode(episode)) {
                EpisodeHolder.this.ivClockIcon.setVisibility(View.INVISIBLE);
                EpisodeHolder.this.tvStatus.setVisibility(View.INVISIBLE);
            } else {
                EpisodeHolder.this.ivClockIcon.setVisibility(View.VISIBLE);
                EpisodeHolder.this.tvStatus.setVisibility(View.VISIBLE);
            }
        }
    }
}
