/*
 * Shows podcasts in a RecyclerView, binding each row through a data-binding item layout. Each row
 * also gets a download count, looked up by podcast id in a map. The list and the counts are
 * replaced independently through their setters. Each holder reads its count at bind time, so a new
 * map shows on the next rebind. Tapping a row opens either the tag list screen or the podcast
 * screen, depending on an app-wide flag, and passes the podcast's id and tag id.
 */
package com.elrinix.app.podcast.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.databinding.PodcastItemBinding;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.podcasttag.PodcastTagListActivity;
import com.elrinix.app.podcast.utils.AppUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PodcastListAdapter extends RecyclerView.Adapter<PodcastListAdapter.PodcastViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Podcast> podcasts = new ArrayList<>();
    private Map<String, Integer> downloadCounts = new HashMap<>();

    public PodcastListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(PodcastViewHolder holder, int position) {
        holder.bind(podcasts.get(position));
    }

    @Override
    public PodcastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PodcastItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.channels_item_layout,
                parent, false);
        return new PodcastViewHolder(binding);
    }

    public void setPodcasts(List<Podcast> val) {
        // A null or empty list is ignored, so the previous rows stay on screen; this setter cannot
        // empty the list.
        if (val != null && val.size() > 0) {
            podcasts.clear();
            podcasts.addAll(val);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setPodcasts, notifyDataSetChanged runs even for null data, in which case rows rebind
     * against the unchanged map.
     */
    public void setDownloadCounts(Map<String, Integer> data) {
        if (data != null) {
            downloadCounts.clear();
            downloadCounts.putAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return podcasts.size();
    }


    public class PodcastViewHolder extends RecyclerView.ViewHolder {
        PodcastItemBinding binding;
        /**
         * Reassigned on every bind, so the click listener, attached once in the constructor, acts
         * on the podcast this recycled holder currently shows.
         */
        Podcast podcast;

        public PodcastViewHolder(PodcastItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            if (AppUtils.isTagListEnabled()) {
                PodcastTagListActivity.launch(context, podcast.getId(), podcast.getId_tag());
            } else {
                PodcastActivity.startPodcast(context, podcast.getId(), podcast.getId_tag());
            }
        }

        public void bind(Podcast p) {
            podcast = p;
            binding.setPodcast(p);
            Integer downloadedCount = downloadCounts.get(p.getId());
            Logger.i("in adapter viewholder: downloaded count = %d", downloadedCount);
            // A missing id or a count of 0 hides the badge, while a count of 3 shows it. The
            // count, or 0 when absent, is passed to the binding as position.
            binding.countText.setVisibility((null != downloadedCount && downloadedCount > 0) ?
                    View.VISIBLE : View.GONE);
            binding.setPosition(downloadedCount != null ? downloadedCount : 0);
        }
    }
}
