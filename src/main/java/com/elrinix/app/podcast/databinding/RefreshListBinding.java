/*
 * Holds typed handles for a pull-to-refresh list layout: the RecyclerView, its SwipeRefreshLayout
 * and an empty-state hint. It declares setViewModel taking a ChannelsFragmentVM, for a subclass to
 * bind.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrinix.app.podcast.ui.home.biz.ChannelsFragmentVM;

public abstract class RefreshListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView list;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView emptyHint;

    /**
     * Stores three of the views passed in as fields. The int goes unchanged to ViewDataBinding.
     */
    protected RefreshListBinding(Object obj, View view, int i, ProgressBar progressBar, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, TextView textView) {
        super(obj, view, i);
        this.list = recyclerView;
        this.refreshLayout = swipeRefreshLayout;
        this.emptyHint = textView;
    }

    public abstract void setViewModel(@Nullable ChannelsFragmentVM homeViewModel);
}
