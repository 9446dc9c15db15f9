/*
 * Declares typed view handles and a presenter slot for the channel list layout, and leaves the
 * binding logic to a concrete subclass. The subclass constructor finds each view in the inflated
 * hierarchy and passes it to the protected constructor here. That constructor stores the view in a
 * public final field, so screens can reach views without lookups. The only input is a presenter
 * set through setPresenter, which the subclass uses to attach click listeners.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.ui.home.ChannelsClickHandler;
import com.elrinix.app.podcast.widget.TitleBar;

public abstract class ChannelListBinding extends ViewDataBinding {

    @Bindable
    protected ChannelsClickHandler mPresenter;

    @NonNull
    public final DrawerLayout channelListDrawerLayout;
    @NonNull
    public final ImageView logoView;
    @NonNull
    public final ListItemMenu menuDownload;

    /**
     * Stores twelve of the views passed in as fields. The int argument goes unchanged to
     * ViewDataBinding.
     */
    protected ChannelListBinding(Object obj, View view, int i, DrawerLayout drawerLayout, ImageView imageView, ListItemMenu listItemMenu, View view2, View view3, View view4, View view5, ConstraintLayout constraintLayout, ListItemMenu listItemMenu2, View view6, ProgressBar progressBar, ListItemMenu listItemMenu3, RecyclerView recyclerView, ListItemMenu listItemMenu4, TitleBar titleBar, TextView textView) {
        super(obj, view, i);
        this.channelListDrawerLayout = drawerLayout;
        this.logoView = imageView;
        this.menuDownload = listItemMenu;
        this.container = constraintLayout;
        this.menuSubscribe = listItemMenu2;
        this.divider = view6;
        this.loadingBar = progressBar;
        this.menuTopic = listItemMenu3;
        this.channelList = recyclerView;
        this.menuSuggest = listItemMenu4;
        this.titleBar = titleBar;
        this.emptyHint = textView;
    }

    /**
     * These fields are declared after the constructor, but because they are final the constructor
     * must still assign each of them, and it does.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ListItemMenu menuSubscribe;
    @NonNull
    public final View divider;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final ListItemMenu menuTopic;
    @NonNull
    public final RecyclerView channelList;
    @NonNull
    public final ListItemMenu menuSuggest;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView emptyHint;

    /**
     * Implementations store the handler and schedule a rebind, so views change on a later binding
     * pass, not during this call.
     */
    public abstract void setPresenter(@Nullable ChannelsClickHandler channelsClickHandler);
}
