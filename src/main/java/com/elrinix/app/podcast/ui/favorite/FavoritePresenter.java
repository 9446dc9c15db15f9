/*
 * Runs the favorites list for an activity's activity_favorite binding. It keeps the episodes list
 * that FavoriteAdapter reads, reloads that list from the repository, and refreshes the rows and
 * the empty hint in showEpisodes. Row holders route taps to onEpisodeClick and onUnlikeClick. An
 * unlike changes the repository first, then shows the shortened list without a reload.
 */
package com.elrinix.app.podcast.ui.favorite;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.EpisodeRepository;
import com.elrinix.app.podcast.databinding.EpisodeItemBinding;
import com.elrinix.app.podcast.databinding.FavoriteListBinding;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * The favorites list: liked episodes from the local database, a tap plays one, and the heart of a
 * row unlikes it and takes it off the list.
 */
public class FavoritePresenter {

    private final Activity activity;
    private final FavoriteListBinding binding;
    private final EpisodeRepository repository = new EpisodeRepository();
    /**
     * The one list the adapter reads, which is why it is only changed in place and followed by a
     * notify.
     */
    private final List<Episode> episodes = new ArrayList<>();
    private final FavoriteAdapter adapter = new FavoriteAdapter();

    public FavoritePresenter(Activity activity, FavoriteListBinding binding) {
        this.activity = activity;
        this.binding = binding;
        binding.list.setLayoutManager(new LinearLayoutManager(activity));
        binding.list.setAdapter(adapter);
    }

    /**
     * The caller owns the returned subscription. The repository read runs inside map, on the
     * thread the composed schedulers choose.
     */
    public Subscription loadFavorites() {
        binding.loadingBar.setVisibility(View.VISIBLE);
        return Observable.just("")
                .map(s -> repository.getLikedEpisodes())
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(this::showEpisodes, e -> {
                    // On error the loading bar is hidden and the message is shown; the previous
                    // rows stay as they were.
                    binding.loadingBar.setVisibility(View.GONE);
                    AppUtils.showToast(e.getMessage(), activity);
                });
    }

    private void showEpisodes(List<Episode> list) {
        binding.loadingBar.setVisibility(View.GONE);
        // Cleared before copying, so a caller must not pass episodes itself or the copy would
        // start from an empty list.
        episodes.clear();
        episodes.addAll(list);
        adapter.notifyDataSetChanged();
        // The divider slot of the binding is the empty hint of activity_favorite.
        binding.divider.setVisibility(episodes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onEpisodeClick(Episode episode) {
        PlayerManager.INSTANCE.play(activity, episode.getId(), episode.getId_tag());
    }

    public void onUnlikeClick(Episode episode) {
        Logger.i("unlike favorite episode %s", episode.getId());
        // The like is removed from storage before the row goes, so a reload can no longer bring
        // the episode back.
        repository.unlikeEpisode(episode.getId());
        // List.remove matches by equals; the episode comes from the row's binding, so it is the
        // same object the list holds.
        episodes.remove(episode);
        // A copy is passed because showEpisodes clears episodes before copying; with 3 rows,
        // unliking one leaves 2 in the copy and 2 shown.
        showEpisodes(new ArrayList<>(episodes));
    }

    /**
     * Inflates favorite_item rows bound by EpisodeItemBinding and always reads the presenter's
     * current episodes list.
     */
    private class FavoriteAdapter extends RecyclerView.Adapter<FavoriteHolder> {
        @NonNull
        @Override
        public FavoriteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            EpisodeItemBinding row = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.favorite_item, parent, false);
            return new FavoriteHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull FavoriteHolder holder, int position) {
            // executePendingBindings applies the new episode at once, so a recycled row never
            // shows the previous one's data.
            holder.row.setEpisode(episodes.get(position));
            holder.row.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }

    /**
     * Turns a row's button into an unlike heart once per holder, so every recycled row keeps that
     * setup.
     */
    private class FavoriteHolder extends RecyclerView.ViewHolder {
        final EpisodeItemBinding row;

        FavoriteHolder(EpisodeItemBinding row) {
            super(row.getRoot());
            this.row = row;
            // Both listeners read row.getEpisode() at click time, so they act on whatever episode
            // the row is bound to now, not the first one.
            row.getRoot().setOnClickListener(v -> onEpisodeClick(row.getEpisode()));
            ImageView heart = row.getRoot().findViewById(R.id.iv_download_btn);
            heart.setImageResource(R.mipmap.pdc_popmenu_liked_menu_icon);
            heart.setContentDescription(activity.getString(R.string.unlike));
            ((TextView) row.getRoot().findViewById(R.id.tv_row_btn_label)).setText(R.string.unlike);
            heart.setOnClickListener(v -> onUnlikeClick(row.getEpisode()));
        }
    }
}
