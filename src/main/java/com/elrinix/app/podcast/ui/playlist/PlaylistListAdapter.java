package com.elrinix.app.podcast.ui.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.model.PlayListObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's playlists to pick one from (SelectPlaylistActivity): each row shows the name and,
 * when asked, the episode count; a tap hands the playlist to the listener.
 */
public class PlaylistListAdapter extends RecyclerView.Adapter<PlaylistListAdapter.ViewHolder> {
    private final Context context;
    private final OnPlaylistSelectedListener listener;
    private final boolean showEpisodeCount;
    private final List<PlayListObject> playlists = new ArrayList<>();

    public PlaylistListAdapter(Context context, OnPlaylistSelectedListener listener, boolean showEpisodeCount) {
        this.context = context;
        this.listener = listener;
        this.showEpisodeCount = showEpisodeCount;
    }

    public void setPlaylists(List<PlayListObject> playlists) {
        this.playlists.clear();
        this.playlists.addAll(playlists);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlayListObject playlist = playlists.get(position);
        holder.name.setText(playlist.getName());
        holder.count.setVisibility(showEpisodeCount ? View.VISIBLE : View.GONE);
        holder.count.setText(String.valueOf(playlist.getEpisode_count()));
        holder.itemView.setOnClickListener(v -> listener.onPlaylistSelected(playlist));
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public interface OnPlaylistSelectedListener {
        void onPlaylistSelected(PlayListObject playlist);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            count = view.findViewById(android.R.id.text2);
        }
    }
}
