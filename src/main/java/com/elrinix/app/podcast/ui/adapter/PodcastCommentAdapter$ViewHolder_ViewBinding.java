/*
 * Looks up all ten views of a comment row by resource id and stores them in the matching
 * ViewHolder fields, and unbind sets every one of them back to null. Each lookup is required, so a
 * missing id or a mismatched view type makes Butter Knife throw here. The containers found here
 * are the views that get click listeners after binding.
 */
package com.elrinix.app.podcast.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.vanniktech.emoji.EmojiTextView;

public class PodcastCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PodcastCommentAdapter.ViewHolder target;

  @UiThread
  public PodcastCommentAdapter$ViewHolder_ViewBinding(PodcastCommentAdapter.ViewHolder target,
      View source) {
    // The target is kept so unbind can clear the same holder later.
    this.target = target;
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserName'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    // The comment body and the quoted parent comment are emoji-capable text views, not plain
    // TextViews.
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", EmojiTextView.class);
    target.tvParentContent = Utils.findRequiredViewAsType(source, R.id.tv_parent_content, "field 'tvParentContent'", EmojiTextView.class);
    target.tvEpisodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_episode_title, "field 'tvEpisodeTitle'", TextView.class);
    target.ivEpisodeLogoLabel = Utils.findRequiredViewAsType(source, R.id.iv_episode_title_label, "field 'ivEpisodeLogoLabel'", ImageView.class);
    // The content container and the episode-info container are looked up here and get their click
    // listeners afterwards in the ViewHolder constructor, which depends on these fields being
    // non-null.
    target.llContentContainer = Utils.findRequiredViewAsType(source, R.id.ll_comment_content_container, "field 'llContentContainer'", LinearLayout.class);
    target.llUsernameContainer = Utils.findRequiredViewAsType(source, R.id.ll_username_container, "field 'llUsernameContainer'", LinearLayout.class);
    target.llEpisodeInfo = Utils.findRequiredViewAsType(source, R.id.ll_episode_info, "field 'llEpisodeInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PodcastCommentAdapter.ViewHolder target = this.target;
    if (target == null) {
      return;
    }
    // The target is cleared first, so a repeated unbind returns at the null check.
    this.target = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvCreateTime = null;
    target.tvCommentContent = null;
    target.tvParentContent = null;
    target.tvEpisodeTitle = null;
    target.ivEpisodeLogoLabel = null;
    target.llContentContainer = null;
    target.llUsernameContainer = null;
    target.llEpisodeInfo = null;
  }
}
