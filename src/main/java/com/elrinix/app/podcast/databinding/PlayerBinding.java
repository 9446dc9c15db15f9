/*
 * Abstract holder for the twelve view references of the player layout. These include a
 * StyledPlayerView, a SubtitleView and a MediaRouteButton, along with back, podcast, share and
 * speed controls, a menu icon, a title and the status, controller and root layouts.
 * PlayerBindingImpl supplies all twelve through the constructor. The class declares no bindable
 * variables, so callers use only these fields.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;

public abstract class PlayerBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final Button podcastButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final Button speedButton;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout controllerLayout;

  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final TextView titleText;

  /**
   * Each parameter is stored in the field of the same name. PlayerBindingImpl passes the root
   * RelativeLayout from slot 0 as rootLayout.
   */
  protected PlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, Button podcastButton, ImageButton shareButton, Button speedButton,
      ImageView menuIcon, LinearLayout statusLayout, MediaRouteButton mediaRouteButton,
      StyledPlayerView playerView, RelativeLayout rootLayout, LinearLayout controllerLayout,
      SubtitleView subtitleView, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.podcastButton = podcastButton;
    this.shareButton = shareButton;
    this.speedButton = speedButton;
    this.menuIcon = menuIcon;
    this.statusLayout = statusLayout;
    this.mediaRouteButton = mediaRouteButton;
    this.playerView = playerView;
    this.rootLayout = rootLayout;
    this.controllerLayout = controllerLayout;
    this.subtitleView = subtitleView;
    this.titleText = titleText;
  }
}
