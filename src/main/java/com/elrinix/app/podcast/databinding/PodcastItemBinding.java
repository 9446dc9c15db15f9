/*
 * Abstract holder for one podcast row: a cover image plus count, title and date texts. It also
 * declares two bindable variables, a Podcast and an Integer position, which subclasses store and
 * then bind into those views.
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

public abstract class PodcastItemBinding extends ViewDataBinding {
  @Bindable
  protected Podcast mPodcast;

  /**
   * The position is kept as a boxed Integer, so it can be null. PodcastItemBindingImpl treats null
   * as 0.
   */
  @Bindable
  protected Integer mPosition;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  /**
   * Only four of the passed views are stored. ivCover becomes coverImage, tvCount countText,
   * tvTitle titleText and tvUpdate dateText.
   */
  protected PodcastItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow, ImageView ivCover, TextView tvCount, TextView tvTitle, TextView tvUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = ivCover;
    this.countText = tvCount;
    this.titleText = tvTitle;
    this.dateText = tvUpdate;
  }

  public abstract void setPosition(@Nullable Integer position);

  public abstract void setPodcast(@Nullable Podcast podcast);
}
