/*
 * Gives a podcast row typed access to its container, logo image, new-episode count, title and
 * publish time views, plus the bindable HomePageItem. PodcastItemBindingImpl2 implements setItem
 * and fills every one of these views except the container from the item's podcast and count.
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

public abstract class PodcastItemBinding2 extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView newCountText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView publishTimeText;
    @Bindable
    protected HomePageItem item;

    protected PodcastItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ImageView logoImage, TextView newCountText, TextView titleText, TextView publishTimeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.logoImage = logoImage;
        this.newCountText = newCountText;
        this.titleText = titleText;
        this.publishTimeText = publishTimeText;
    }

    /**
     * Implementations store the item and schedule a rebind; they do not update the views inside
     * this call.
     */
    public abstract void setItem(@Nullable HomePageItem item);

}
