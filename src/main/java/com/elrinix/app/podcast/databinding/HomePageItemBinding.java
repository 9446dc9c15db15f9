/*
 * Declares the views of one home list row: a podcast logo, title, new-episode count and follow
 * button. A HomePageItem is its bindable variable. The subclass fills the five view fields once in
 * the constructor and implements setItem to trigger a rebind.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.podcast.model.HomePageItem;

public abstract class HomePageItemBinding extends ViewDataBinding {

    /**
     * Null until setItem runs; the subclass reads it when it rebinds.
     */
    @Bindable
    protected HomePageItem item;
    @NonNull
    public final TextView followButton;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final TextView newCountView;
    @NonNull
    public final TextView titleView;

    /**
     * The newCount and podcastTitle parameters become newCountView and titleView. The three
     * TextView arguments share a type, so they must be passed in exactly this order.
     */
    protected HomePageItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView followButton, LinearLayout container, ImageView logo, TextView newCount, TextView podcastTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.followButton = followButton;
        this.container = container;
        this.logo = logo;
        this.newCountView = newCount;
        this.titleView = podcastTitle;
    }

    public abstract void setItem(@Nullable HomePageItem item);

}
