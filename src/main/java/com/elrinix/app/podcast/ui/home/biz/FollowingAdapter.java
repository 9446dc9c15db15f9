/*
 * Shows the podcasts a caller supplies as tappable rows, each marked with a count looked up by
 * podcast id. The list and the id-to-count map are filled separately through updatePodcasts and
 * updateDownloadCounts, and either call redraws every row. Binding a row stores its podcast in the
 * holder, and a tap on the row later reads that podcast to open the tag list screen for its id and
 * tag id.
 */
package com.elrinix.app.podcast.ui.home.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.databinding.PodcastItemBinding3;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.podcasttag.PodcastTagListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.orhanobut.logger.Logger;

public class FollowingAdapter  extends RecyclerView.Adapter<FollowingAdapter.FollowingViewHolder> {

    private List<Podcast> podcasts = new ArrayList<>();
    private Map<String, Integer> downloadCounts = new HashMap<>();

    private Context context;
    private LayoutInflater inflater;

    public FollowingAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowingViewHolder holder, int position) {
        holder.bind(this.podcasts.get(position));
    }

    @NonNull
    @Override
    public FollowingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PodcastItemBinding3 binding = DataBindingUtil.inflate(inflater, R.layout.following_item_layout, parent, false);
        return new FollowingViewHolder(binding);
    }

    /**
     * A null or empty list is ignored, so the previous rows stay on screen and this method can
     * never clear the list.
     */
    public void updatePodcasts(List<Podcast> podcasts){
        if(podcasts != null && podcasts.size() > 0) {
            this.podcasts.clear();
            this.podcasts.addAll(podcasts);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike updatePodcasts, a null map keeps the old counts but still redraws every row.
     */
    public void updateDownloadCounts(Map<String, Integer> downloadMap){
        if(downloadMap!= null) {
            this.downloadCounts.clear();
            this.downloadCounts.putAll(downloadMap);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return podcasts.size();
    }

    public class FollowingViewHolder extends RecyclerView.ViewHolder{

        Podcast podcast;
        PodcastItemBinding3 binding;

        public FollowingViewHolder(PodcastItemBinding3 binding){
            super(binding.getRoot());
            this.binding = binding;
            // The click handler reads the podcast field when tapped, so it acts on whatever
            // podcast bind stored last for this recycled holder.
            binding.getRoot().setOnClickListener(view -> openTagList(view));
        }

        private void openTagList(View v){
            PodcastTagListActivity.launch(context,podcast.getId(), podcast.getId_tag());
        }

        public void bind(Podcast podcast){
            this.podcast = podcast;
            binding.setPodcast(podcast);
            Integer i = downloadCounts.get(podcast.getId());
            Logger.i("in adapter view holder: downloaded count = %d" , i);
            // A count of 3 shows the index text with 3, while a missing id or a count of 0 hides
            // it and sets the index to 0.
            binding.indexText.setVisibility((i != null && i>0) ? View.VISIBLE : View.GONE);
            binding.setIndex(i != null ? i : 0);
        }
    }
}
