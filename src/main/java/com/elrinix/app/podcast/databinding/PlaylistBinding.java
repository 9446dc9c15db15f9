/*
 * Declares the views and the PlaylistViewModel variable of the playlist layout, and leaves to a
 * subclass how the variable reaches the views. The constructor only stores the three views it is
 * handed. The subclass maps them from the layout and implements setPlaylist.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.ui.playlist.PlaylistViewModel;
import com.elrinix.app.podcast.widget.TitleBar;

public abstract class PlaylistBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected PlaylistViewModel playlist;

    // views
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TitleBar titleBar;

    protected PlaylistBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar, RecyclerView recyclerView, TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;

    }

    /**
     * Implementations store the view model and schedule a rebind so the views reflect it.
     */
    public abstract void setPlaylist(@Nullable PlaylistViewModel viewModel);


}
