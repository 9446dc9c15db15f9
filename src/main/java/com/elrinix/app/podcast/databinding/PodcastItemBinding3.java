/*
 * Declares the views and the two bindable variables of a podcast list row, a Podcast and an
 * Integer index, for a subclass that maps the views and implements the setters. Four views are
 * kept as public fields for direct access by callers.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.podcast.model.Podcast;

public abstract class PodcastItemBinding3 extends ViewDataBinding {

    // variables
    @Bindable
    protected Podcast podcast;
    /**
     * Boxed so it may be null; the implementation unboxes null to 0.
     */
    @Bindable
    protected Integer index;

    // views
    @NonNull
    public final ImageView logo;
    @NonNull
    public final TextView indexText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView dateText;

    protected PodcastItemBinding3(Object bindingComponent, View root, int localFieldCount, ImageView arrowIcon, ImageView logo, TextView indexText, TextView titleText, TextView dateText) {
        super(bindingComponent, root, localFieldCount);
        this.logo = logo;
        this.indexText = indexText;
        this.titleText = titleText;
        this.dateText = dateText;

    }

    public abstract void setPodcast(@Nullable Podcast podcast);
    public abstract void setIndex(@Nullable Integer index);


}
