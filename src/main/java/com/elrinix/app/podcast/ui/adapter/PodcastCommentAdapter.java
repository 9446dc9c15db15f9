/*
 * Shows a list of received comments. Each row has the author's avatar and nickname, the comment
 * text, the time since it was posted and, for top-level comments, the episode it belongs to. A
 * reply instead shows "Reply @name: text" with a highlighted name, plus the quoted parent comment,
 * and hides the episode row. Row clicks call back into the hosting PodcastCommentActivity: tapping
 * the content starts a reply to that comment, and tapping the episode info plays the episode. Each
 * ViewHolder remembers the comment it last bound so its click handlers act on the current row.
 */
package com.elrinix.app.podcast.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.Comment;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.ReceivedComment;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.ui.comments.PodcastCommentActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.vanniktech.emoji.EmojiTextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.Date;
import java.util.List;

public class PodcastCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<ReceivedComment> comments;
  private Context context;
  /**
   * The cast makes the adapter usable only from a PodcastCommentActivity; any other context throws
   * ClassCastException.
   */
  private PodcastCommentActivity activity;
  private LayoutInflater inflater;

  private int elrinixColor;

  public PodcastCommentAdapter(Context context) {
    this.context = context;
    this.activity = (PodcastCommentActivity) context;
    inflater = LayoutInflater.from(context);
    elrinixColor = ContextCompat.getColor(context, R.color.elrinix_color);
  }

  public void setComments(List<ReceivedComment> comments) {
    // The caller's list is kept by reference, not copied.
    this.comments = comments;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return comments == null ? 0 : comments.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    viewHolder.bind(comments.get(position));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.podcast_comment_item_layout, parent, false);
    return new ViewHolder(view);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_user_head)
    public ImageView ivUserHead;

    @BindView(R.id.tv_user_nickname)
    public TextView tvUserName;

    @BindView(R.id.tv_create_time)
    public TextView tvCreateTime;

    @BindView(R.id.tv_comment_content)
    public EmojiTextView tvCommentContent;

    @BindView(R.id.tv_parent_content)
    public EmojiTextView tvParentContent;

    @BindView(R.id.tv_episode_title)
    public TextView tvEpisodeTitle;

    @BindView(R.id.iv_episode_title_label)
    public ImageView ivEpisodeLogoLabel;

    @BindView(R.id.ll_comment_content_container)
    public LinearLayout llContentContainer;

    @BindView(R.id.ll_username_container)
    public LinearLayout llUsernameContainer;

    @BindView(R.id.ll_episode_info)
    public LinearLayout llEpisodeInfo;

    /**
     * Set by bind and read by both click handlers, so clicks always act on the comment currently
     * shown.
     */
    private ReceivedComment receivedComment;

    View itemView;

    public ViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      // The views must be bound before the listeners are attached, since the container fields are
      // null until this call.
      ButterKnife.bind(this, itemView);

      llEpisodeInfo.setOnClickListener(this::onEpisodeInfoClick);
      llContentContainer.setOnClickListener(v -> activity.startReply(receivedComment));
    }

    private SpannableString buildContentText() {
      SpannableString spannableString;
      Comment comment = receivedComment.getComment();
      // A missing comment or empty content gives an empty string.
      if (comment == null || TextUtils.isEmpty(comment.getContent())) {
        spannableString = new SpannableString("");
      } else if (comment.getParent_comment() != null) {
        // A parent comment whose user_profile is null is shown as "me", as bind does.
        String text = String.format("@%s", comment.getParent_comment().getUser_profile() == null
            ? "me" : comment.getParent_comment().getUser_profile().getNickname());
        String replyText = "Reply " + text + ": " + comment.getContent();
        spannableString = new SpannableString(replyText);
        // highlight the "@nickname" part that follows "Reply "
        spannableString.setSpan(new ForegroundColorSpan(elrinixColor), 6, 6 + text.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.1f), 6, 6 + text.length(), 0);
      } else {
        spannableString = new SpannableString(comment.getContent());
      }
      return spannableString;
    }

    private SpannableString buildParentText() {
      SpannableString spannableString;
      Comment comment = receivedComment.getComment();
      // Null is returned when there is no comment, no content or no parent comment, and setText
      // then shows nothing.
      if (comment == null || comment.getContent() == null || comment.getParent_comment() == null) {
        spannableString = null;
      } else {
        String text = String.format("@%s", comment.getParent_comment().getUser_profile() == null
            ? "me" : comment.getParent_comment().getUser_profile().getNickname());
        String replyText = text + ": " + comment.getParent_comment().getContent();
        spannableString = new SpannableString(replyText);
        // Here the "@name" prefix starts at index 0, so the spans run from 0 to the prefix length.
        spannableString.setSpan(new ForegroundColorSpan(elrinixColor), 0, text.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, text.length(), 0);
      }
      return spannableString;
    }

    private void onEpisodeInfoClick(View view) {
      Episode episode = receivedComment.getEpisode();
      if (episode != null) {
        // The episode's id is passed as both id arguments.
        PlayerManager.INSTANCE.play(activity, receivedComment.getEpisode().getId(), receivedComment.getEpisode().getId());
      }
    }

    public void bind(ReceivedComment receivedComment) {
      this.receivedComment = receivedComment;
      // A comment with no user profile is shown as the user's own, with the default avatar and the
      // name "me".
      if (receivedComment.getComment().getUser_profile() == null) {
        ivUserHead.setImageResource(R.mipmap.my_pdc_logo_default);
        tvUserName.setText("me");
      } else {
        // Returning here also skips the content, episode and time updates for this row. Glide.with
        // cannot be given a finishing or destroyed activity.
        if (activity.isFinishing()) return;
        // Activity.isDestroyed exists only from API 17, which is why it is guarded by the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          if (activity.isDestroyed()) return;
        }
        DrawableTypeRequest<String> photoRequest = Glide.with(context).load(receivedComment.getComment().getUser_profile().getPhoto());
        photoRequest.placeholder(R.mipmap.my_pdc_logo_default).error(R.mipmap.my_pdc_logo_default)
            .bitmapTransform(new CropCircleTransformation(context)).into(ivUserHead);
        tvUserName.setText(receivedComment.getComment().getUser_profile().getNickname());
      }

      // Top-level comments show the episode-info row; replies hide it and show the quoted parent
      // instead.
      if (receivedComment.getComment().getParent_comment() == null) {
        tvCommentContent.setText(receivedComment.getComment().getContent());
        tvParentContent.setVisibility(View.GONE);
        llEpisodeInfo.setVisibility(View.VISIBLE);
      } else {
        tvCommentContent.setText(buildContentText());
        tvParentContent.setVisibility(View.VISIBLE);
        llEpisodeInfo.setVisibility(View.GONE);
        tvParentContent.setText(buildParentText());
      }

      if (receivedComment.getEpisode() != null) {
        ivEpisodeLogoLabel.setImageResource(R.mipmap.comment_episode_icon);
        ivEpisodeLogoLabel.setVisibility(View.VISIBLE);
        tvEpisodeTitle.setText(receivedComment.getEpisode().getTitle());
        tvEpisodeTitle.setVisibility(View.VISIBLE);
      } else {
        ivEpisodeLogoLabel.setVisibility(View.GONE);
        tvEpisodeTitle.setVisibility(View.GONE);
      }

      Date curDate = new Date();
      // create_time is in seconds; the 1000L literal turns it into milliseconds using long
      // arithmetic. For example, a comment posted 90 s ago gives an elapsed time of 90000 ms.
      Date createDate = new Date(receivedComment.getComment().getCreate_time() * 1000L);
      tvCreateTime.setText(AppUtils.formatElapsedTime(context, curDate.getTime() - createDate.getTime()));
    }
  }
}
