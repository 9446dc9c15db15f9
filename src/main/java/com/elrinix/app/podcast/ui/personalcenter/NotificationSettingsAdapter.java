/*
 * Feeds a RecyclerView with one row per podcast, each showing a logo, a title and a notification
 * switch. Rows are inflated in onCreateViewHolder and filled in bindPodcast from the adapter's
 * podcast list and a map of switch states keyed by podcast id. Every row's switch shares the
 * single listener handed to the constructor and carries its podcast id as the view tag, so that
 * listener can tell the rows apart.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationSettingsAdapter extends RecyclerView.Adapter<NotificationSettingsAdapter.ViewHolder> {
    private List<Podcast> podcasts = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private SwitchButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Keyed by podcast id; a podcast with no entry is shown as switched on.
     */
    private Map<String, Boolean> switchStates = new HashMap<>();

    public NotificationSettingsAdapter(Context mcontext, SwitchButton.OnCheckedChangeListener checkListen) {
        this.context = mcontext;
        inflater = LayoutInflater.from(context);
        checkedChangeListener = checkListen;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Podcast podcast = podcasts.get(position);
        holder.bindPodcast(podcast);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.notification_settings_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    public void setPodcasts(List<Podcast> podcasts) {
        // A null or empty list is ignored, so the previous rows stay on screen and no refresh is
        // triggered.
        if (podcasts != null && podcasts.size() > 0) {
            this.podcasts.clear();
            this.podcasts.addAll(podcasts);
            notifyDataSetChanged();
        }
    }

    public void putSwitchState(String podcastId, boolean isOpen) {
        switchStates.put(podcastId, isOpen);
    }

    @Override
    public int getItemCount() {
        return this.podcasts.size();
    }

    public void setSwitchStates(Map<String, Boolean> switchStates) {
        // Keeps the caller's map itself rather than a copy, so later putSwitchState calls write
        // into that same map.
        this.switchStates = switchStates;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_podcast_logo)
        ImageView ivPdcLogo;

        @BindView(R.id.tv_podcast_title)
        TextView tvPdcTitle;

        @BindView(R.id.tb_notify)
        SwitchButton tbNotify;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Attached once per holder rather than on every bind, since one listener serves every
            // row.
            tbNotify.setOnCheckedChangeListener(checkedChangeListener);
        }

        public void bindPodcast(Podcast podcast) {
            ImageLoader.load(context, podcast.getLogo(), ivPdcLogo);
            tvPdcTitle.setText(podcast.getTitle());
            // podcasts without a stored state default to notifications on
            if (switchStates.get(podcast.getId()) != null) {
                tbNotify.setChecked(switchStates.get(podcast.getId()));
            } else {
                tbNotify.setChecked(true);
            }

            // Rewritten on every bind because holders are recycled across different podcasts.
            tbNotify.setTag(podcast.getId());
        }
    }
}
