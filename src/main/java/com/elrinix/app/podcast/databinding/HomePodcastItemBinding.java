/*
 * Gives one home-page podcast row typed access to its follow button, logo, new-count text and
 * title. It also holds a bindable HomePageItem slot that a subclass turns into view state.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.podcast.model.HomePageItem;

public abstract class HomePodcastItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView followButton;
    /**
     * The subclass reads this in its binding pass. setItem is the way to change it, and each call
     * schedules a rebind.
     */
    @Bindable
    protected HomePageItem mItem;
    @NonNull
    public final ImageView logoView;
    @NonNull
    public final TextView newCountView;
    @NonNull
    public final TextView titleView;

    protected HomePodcastItemBinding(Object obj, View view, int i, TextView textView, ImageView imageView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.followButton = textView;
        this.logoView = imageView;
        this.newCountView = textView2;
        this.titleView = textView3;
    }

    public abstract void setItem(@Nullable HomePageItem homePageItem);
}
