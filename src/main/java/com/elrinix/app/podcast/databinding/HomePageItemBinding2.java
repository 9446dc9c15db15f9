/*
 * Gives a home page playlist row typed access to its logo container, outer container, five cover
 * image views and name label, plus the HomePageItem it displays. A subclass fills the bindable
 * item field through setItem. PlaylistItemBindingImpl in this package is one such subclass, and it
 * binds only the playlist name text.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.podcast.model.HomePageItem;

public abstract class HomePageItemBinding2 extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout logoContainer;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView fourImage;
    @NonNull
    public final ImageView oneImage;
    @NonNull
    public final ImageView onlyOneImage;
    @NonNull
    public final ImageView threeImage;
    @NonNull
    public final ImageView twoImage;
    @NonNull
    public final TextView playlistName;
    @Bindable
    protected HomePageItem item;

    protected HomePageItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout logoContainer, LinearLayout container, ImageView fourImage, ImageView oneImage, ImageView onlyOneImage, ImageView threeImage, ImageView twoImage, TextView playlistName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoContainer = logoContainer;
        this.container = container;
        this.fourImage = fourImage;
        this.oneImage = oneImage;
        this.onlyOneImage = onlyOneImage;
        this.threeImage = threeImage;
        this.twoImage = twoImage;
        this.playlistName = playlistName;
    }

    /**
     * Implementations store the item, mark it dirty and request a rebind. The views change later
     * in executeBindings, not inside this call.
     */
    public abstract void setItem(@Nullable HomePageItem item);
}
