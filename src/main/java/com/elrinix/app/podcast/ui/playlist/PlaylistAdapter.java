/*
 * Binds a list of episodes to playlist rows and forwards row taps and info taps to a
 * PlaylistItemListener by adapter position. The owner supplies data through updateEpisodes,
 * setPlayPositions and setCurrentId; only setCurrentId redraws by itself, so after the other two
 * the caller must trigger the refresh. Each holder stores itself as the row's tag and registers
 * the row for the activity's context menu, which is how the menu finds the position.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayPosition;
import com.elrinix.app.podcast.model.PlaylistEpisode;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Episode rows of a playlist: title, publish date, and the saved position, the played mark or the
 * download state; the playing episode's title is coloured. A tap plays, the info button opens the
 * episode sheet, and a long press opens the activity's context menu, which reads the holder from
 * the row's tag.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

    public interface PlaylistItemListener {
        void onItemClick(int position);

        void onInfoClick(int position);
    }

    private final Activity activity;
    private final PlaylistItemListener listener;
    /**
     * A private copy; later changes to the list passed to updateEpisodes do not reach the rows
     * until it is called again.
     */
    private final List<Episode> episodes = new ArrayList<>();
    /**
     * Keyed by episode id; while it is null, no saved positions are shown.
     */
    private Map<String, PlayPosition> playPositions;
    /**
     * The id of the episode the player currently has; null highlights no row.
     */
    private String currentId;

    public PlaylistAdapter(Activity activity, PlaylistItemListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The playlist rows are not needed to draw; only the episodes are kept. */
    public void updateEpisodes(List<Episode> episodes, List<PlaylistEpisode> playlistEpisodes) {
        this.episodes.clear();
        // No notification is sent here; the caller calls notifyDataSetChanged afterwards.
        this.episodes.addAll(episodes);
    }

    public void setPlayPositions(Map<String, PlayPosition> playPositions) {
        this.playPositions = playPositions;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
        // The whole list is redrawn because both the old and the new playing rows change colour,
        // and their positions are not tracked.
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.playlist_episode_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Episode episode = episodes.get(position);
        holder.tvTitle.setText(episode.getTitle());
        holder.tvTitle.setTextColor(ContextCompat.getColor(activity, episode.getId().equals(currentId)
                ? R.color.playing_item_color : R.color.default_text_color));
        holder.tvPubTime.setText(AppUtils.formatDate(AppUtils.getPublishTime(episode)));
        ImageLoader.load(activity, episode.getLogo(), holder.ivLogo);
        // The indicator shows only for finished downloads.
        holder.ivDlInd.setVisibility(episode.getState() == HttpHandler.State.SUCCESS ? View.VISIBLE : View.GONE);
        String duration = AppUtils.formatDuration(episode.getLongDuration());
        PlayPosition saved = playPositions == null ? null : playPositions.get(episode.getId());
        // The duration line takes the first case that matches: an active download (state neither
        // NULL nor SUCCESS), then a finished episode, then a saved position above zero shown as
        // "position / length", and otherwise the length alone. A downloaded episode that was
        // played to the end therefore reads as played, with the indicator visible.
        if (episode.getState() != HttpHandler.State.NULL && episode.getState() != HttpHandler.State.SUCCESS) {
            holder.tvDuration.setText(R.string.downloading);
        } else if (episode.isPlayedCompleted()) {
            holder.tvDuration.setText(R.string.played);
        } else if (saved != null && saved.getPlay_position() > 0) {
            holder.tvDuration.setText(AppUtils.formatDuration(saved.getPlay_position()) + " / " + duration);
        } else {
            holder.tvDuration.setText(duration);
        }
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvPubTime;
        final TextView tvDuration;
        final ImageView ivLogo;
        final ImageView ivDlInd;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_episode_title);
            tvPubTime = view.findViewById(R.id.tv_pub_time);
            tvDuration = view.findViewById(R.id.tv_duration);
            ivLogo = view.findViewById(R.id.iv_episode_logo);
            ivDlInd = view.findViewById(R.id.ivDlInd);
            // The context-menu handler casts the row's tag back to this holder to get its
            // position.
            view.setTag(this);
            view.setOnClickListener(v -> listener.onItemClick(getAdapterPosition()));
            view.findViewById(R.id.iv_info).setOnClickListener(v -> listener.onInfoClick(getAdapterPosition()));
            activity.registerForContextMenu(view);
        }
    }
}
