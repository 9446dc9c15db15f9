/*
 * Holds typed handles for the favorites list layout (a divider, a progress bar, a RecyclerView and
 * a title bar) and declares setViewModel taking a FavoritePresenter, for a concrete subclass to
 * implement.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.ui.favorite.FavoritePresenter;
import com.elrinix.app.podcast.widget.TitleBar;

public abstract class FavoriteListBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final TitleBar titleBar;

    /**
     * Each view passed in is stored in its field. The int goes unchanged to ViewDataBinding.
     */
    protected FavoriteListBinding(Object obj, View view, int i, View view2, ProgressBar progressBar, RecyclerView recyclerView, TitleBar titleBar2) {
        super(obj, view, i);
        this.divider = view2;
        this.loadingBar = progressBar;
        this.list = recyclerView;
        this.titleBar = titleBar2;
    }

    public abstract void setViewModel(@Nullable FavoritePresenter favoritePresenter);
}
