/*
 * Shows the play history in activity_play_history, with its list and loading state taken from
 * HistoryViewModel's LiveData. onCreate sets up the observers; onResume asks for a reload.
 * showEpisodes copies each new list into the adapter's list. Each row reuses the favorite_item
 * layout with its button set up as a mark-unplayed action, and the status text is computed per
 * bind from the stored play position.
 */
package com.elrinix.app.podcast.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.databinding.EpisodeItemBinding;
import com.elrinix.app.podcast.databinding.HistoryListBinding;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Play history (activity_play_history): each row shows how far the episode was played; a tap
 * resumes it and the row's mark button marks it unplayed.
 */
public class PlayHistoryActivity extends BaseActivity {

    private HistoryListBinding binding;
    private HistoryViewModel viewModel;
    /**
     * The adapter reads this list; it is only changed inside showEpisodes.
     */
    private final List<Episode> episodes = new ArrayList<>();
    private final HistoryAdapter adapter = new HistoryAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_play_history);
        binding.titleBar.init(R.drawable.icon_left_bg, 0, R.string.menu_history);
        binding.titleBar.setDisplay(TitleBar.LEFT);
        binding.titleBar.setListener(TitleBar.simpleListener(this));
        binding.historyList.setLayoutManager(new LinearLayoutManager(this));
        binding.historyList.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(HistoryViewModel.class);
        binding.setViewModel(viewModel);
        // The loading bar follows the ViewModel's flag, so no code here shows or hides it
        // directly.
        viewModel.getLoading().observe(this, loading ->
                binding.loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE));
        // Observing with this activity means updates arrive only while it is started, and stop
        // when it is destroyed.
        viewModel.getEpisodes().observe(this, this::showEpisodes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so episodes played elsewhere show when the user comes back.
        viewModel.loadHistory();
    }

    /**
     * The list is copied, not kept, so the adapter's data only changes here, with a full notify
     * right after.
     */
    private void showEpisodes(List<Episode> list) {
        episodes.clear();
        episodes.addAll(list);
        adapter.notifyDataSetChanged();
        binding.emptyView.setVisibility(episodes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private String progressText(Episode episode) {
        // A completed episode shows as played, whatever its stored position.
        if (episode.isPlayedCompleted()) {
            return getString(R.string.played);
        }
        // The position is read from PodcastDao on each bind, on the thread that binds the row.
        long position = PodcastDao.getInstance().getPlayPosition(episode.getId());
        // A stored position of 0 or below shows as unplayed.
        if (position <= 0) {
            return getString(R.string.unplayed);
        }
        // For a position of 90 and a duration of 600, the text is the two formatted values joined
        // by " / ".
        return AppUtils.formatDuration(position) + " / " + AppUtils.formatDuration(episode.getLongDuration());
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {
        @NonNull
        @Override
        public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            EpisodeItemBinding row = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.favorite_item, parent, false);
            return new HistoryHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
            Episode episode = episodes.get(position);
            holder.row.setEpisode(episode);
            holder.row.executePendingBindings();
            // Set after executePendingBindings, so the layout's own binding for this view cannot
            // overwrite the progress text.
            holder.row.statusText.setText(progressText(episode));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }

    /**
     * Turns a favorite_item row's button into a mark-unplayed action once per holder, so every
     * recycled row keeps that setup.
     */
    private class HistoryHolder extends RecyclerView.ViewHolder {
        final EpisodeItemBinding row;

        HistoryHolder(EpisodeItemBinding row) {
            super(row.getRoot());
            this.row = row;
            // The episode is read from the binding at click time, so a recycled row plays the
            // episode it now shows.
            row.getRoot().setOnClickListener(v ->
                    PlayerManager.INSTANCE.play(PlayHistoryActivity.this, row.getEpisode().getId(), row.getEpisode().getId_tag()));
            ImageView mark = row.getRoot().findViewById(R.id.iv_download_btn);
            mark.setImageResource(R.mipmap.player_popwin_mark_played_menu);
            mark.setContentDescription(getString(R.string.mark_unplayed));
            ((TextView) row.getRoot().findViewById(R.id.tv_row_btn_label)).setText(R.string.mark_unplayed);
            // markUnplayed reloads the history, and the new list reaches showEpisodes through the
            // LiveData observer.
            mark.setOnClickListener(v -> viewModel.markUnplayed(row.getEpisode()));
        }
    }
}
