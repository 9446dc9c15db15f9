/*
 * Holds typed references to the views of one episode row, and to the Episode that the row shows.
 * Subclasses supply setEpisode. getEpisode returns whatever a subclass last stored in the
 * protected field, and stays null until a subclass assigns it.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.podcast.model.Episode;

public abstract class EpisodeItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView statusText;

  /**
   * Marked bindable, so a subclass's setEpisode is expected to store the value here before it
   * requests a rebind; getEpisode reads it back.
   */
  @Bindable
  protected Episode episode;

  protected EpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, ConstraintLayout container, ImageView clockIcon, ImageView downloadButton,
      ImageView coverImage, ImageView publishDateIcon, TextView dateText, TextView titleText,
      TextView durationText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.durationText = durationText;
    this.dateText = dateText;
    this.statusText = statusText;
  }

  @Nullable
  public Episode getEpisode() {
    return this.episode;
  }

  /**
   * Implementations decide how the episode reaches the row's views; this class only keeps the
   * reference.
   */
  public abstract void setEpisode(@Nullable Episode episode);
}
