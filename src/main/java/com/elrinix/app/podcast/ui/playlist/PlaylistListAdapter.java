/*
 * Binds playlists to rows and reports taps through OnPlaylistSelectedListener with the playlist
 * object itself. Data arrives through setPlaylists, which copies the list without redrawing, so
 * the caller notifies afterwards. Each holder stores itself as the row's tag, and in selectOnly
 * mode rows are not registered for the context menu.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist rows: the first episode's logo, the name and the episode count; a tap hands the
 * playlist on. Unless the list only picks a playlist (selectOnly), a long press opens the
 * activity's context menu, whose item id is the row's position.
 */
public class PlaylistListAdapter extends RecyclerView.Adapter<PlaylistListAdapter.ViewHolder> {

    public interface OnPlaylistSelectedListener {
        void onPlaylistSelected(PlayListObject playlist);
    }

    private final Activity activity;
    private final OnPlaylistSelectedListener listener;
    private final boolean selectOnly;
    /**
     * The adapter's own copy; clicks read from it, so a tap maps to what the list held at the last
     * setPlaylists.
     */
    private final List<PlayListObject> playlists = new ArrayList<>();

    public PlaylistListAdapter(Activity activity, OnPlaylistSelectedListener listener, boolean selectOnly) {
        this.activity = activity;
        this.listener = listener;
        this.selectOnly = selectOnly;
    }

    public void setPlaylists(List<PlayListObject> playlists) {
        this.playlists.clear();
        this.playlists.addAll(playlists);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.playlist_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlayListObject playlist = playlists.get(position);
        holder.tvName.setText(playlist.getName());
        // The count comes from the episode_count the caller set, formatted into the
        // playlist_episode_count string.
        holder.tvCount.setText(activity.getString(R.string.playlist_episode_count, playlist.getEpisode_count()));
        ImageLoader.load(activity, playlist.getLast_episode_logo(), holder.ivLogo);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvCount;
        final ImageView ivLogo;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_playlist_name);
            tvCount = view.findViewById(R.id.tv_episode_count);
            ivLogo = view.findViewById(R.id.iv_episode_logo);
            // The activity's context-menu code casts this tag to read the row position.
            view.setTag(this);
            view.setOnClickListener(v -> listener.onPlaylistSelected(playlists.get(getAdapterPosition())));
            if (!selectOnly) {
                activity.registerForContextMenu(view);
            }
        }
    }
}
