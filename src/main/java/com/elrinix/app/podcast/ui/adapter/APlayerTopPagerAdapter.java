/*
 * Supplies the player's top ViewPager with either two pages (episode logo with subtitles, then
 * episode description) or, in description-only mode, the description page alone. Each page view is
 * inflated once, cached in a field and bound to its holder with Butter Knife. Every later
 * instantiateItem reuses that view and rebinds the current episode. updateEpisode and setSubtitles
 * push new data through the holders. Holder fields stay null until a page is inflated, so the
 * holders' null checks let those calls run safely before the pager asks for a page.
 */
package com.elrinix.app.podcast.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.orhanobut.logger.Logger;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.SubtitleUtils;
import com.elrinix.app.podcast.widget.WebViewDes;

import java.util.List;

public class APlayerTopPagerAdapter extends PagerAdapter {

  /**
   * Cached page views, created lazily in instantiateItem and reused; destroyItem only detaches
   * them from the container.
   */
  private View logoView;
  private View descView;
  protected Episode episode;
  protected Podcast podcast;

  private Context context;
  /**
   * Created up front so setSubtitles and updateEpisode can be called before any page exists.
   */
  private LogoHolder logoHolder;
  private DescHolder descHolder;

  public APlayerTopPagerAdapter(Context context, Episode episode, Podcast podcast) {
    this.context = context;
    this.episode = episode;
    this.podcast = podcast;

    logoHolder = new LogoHolder();
    descHolder = new DescHolder();
  }

  @Override
  public int getCount() {

    // No episode means no pages; otherwise the page count follows the description-only flag: 1
    // page, or else 2.
    if (episode != null) {
      if (AppUtils.isDescriptionOnlyPlayer()){
        return 1;
      } else {
        return 2;
      }
    }
    return 0;
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view == o;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = null;
    // In description-only mode the position is ignored and the single description page is
    // returned.
    if (AppUtils.isDescriptionOnlyPlayer()) {
      if (this.descView == null) {
        Logger.d("instantiateItem  pos=1");
        this.descView =
            LayoutInflater.from(container.getContext())
                .inflate(R.layout.aplayer_desc_layout, container, false);
        // Fills descHolder's view fields from the newly inflated view; this happens once per
        // cached view.
        ButterKnife.bind(descHolder, descView);

      }
      descHolder.bindEpisode(episode);
      view = descView;
    }else {
      switch (position) {
        case 0:
          if (logoView == null) {
            logoView =
                LayoutInflater.from(container.getContext())
                    .inflate(R.layout.aplayer_logo_layout, container, false);

            ButterKnife.bind(logoHolder, logoView);
          }
          logoHolder.bindLogo(episode, podcast);
          view = logoView;
          break;
        case 1:
          if (this.descView == null) {
            Logger.d("instantiateItem  pos=1");
            this.descView =
                LayoutInflater.from(container.getContext())
                    .inflate(R.layout.aplayer_desc_layout, container, false);
            ButterKnife.bind(descHolder, descView);
          }
          descHolder.bindEpisode(episode);
          view = descView;
          break;

      }
    }

    // In two-page mode a position other than 0 or 1 leaves view null, so nothing is added and null
    // is returned.
    if (view != null) {
      container.addView(view);
    }
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    View view = null;
    // This removes by position. In description-only mode the description page sits at position 0,
    // so descView is looked up there.
    switch (position) {
      case 0:
        view = AppUtils.isDescriptionOnlyPlayer() ? descView : logoView;
        break;
      case 1:
        view = descView;
        break;
    }
    if (view !=null){
    container.removeView(view);}
  }

  /**
   * Cues are dropped if the logo page is not yet inflated or cues is null; see setCues.
   */
  public void setSubtitles(List<Cue> cues) {
    if (logoHolder != null) {
      logoHolder.setCues(cues);
    }
  }

  public void updateEpisode(Episode episode) {
    // Assigned before bindLogo runs, because bindLogo reads this field rather than its episode
    // argument.
    this.episode = episode;
    logoHolder.bindLogo(episode, podcast);
    descHolder.bindEpisode(episode);
  }

  /**
   * Fields are filled by ButterKnife.bind in instantiateItem and are null until then.
   */
  class LogoHolder {
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;

    @BindView(R.id.subtitle_view)
    public SubtitleView subtitleView;

    public void bindLogo(Episode episode, Podcast podcast) {
      // Description-only mode has no logo page to fill.
      if (AppUtils.isDescriptionOnlyPlayer()) {
        return;
      }
      if (APlayerTopPagerAdapter.this.episode != null) {
        Logger.d("load podcast logo = %s", APlayerTopPagerAdapter.this.episode.getLarge_logo());
        if (this.ivLogo != null) {
            DrawableTypeRequest<String> requestBuilder =
               Glide.with(context)
                    .load(APlayerTopPagerAdapter.this.episode.getLarge_logo());
            // Disk caching keeps the downloaded source image, and the half-size thumbnail request
            // is shown while the full image loads.
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            requestBuilder.thumbnail(0.5f);
            requestBuilder.into(this.ivLogo);
        }

        if (subtitleView != null) {
          // Styles the subtitle view on every bind, so it follows the current subtitle settings
          // when the episode changes.
          SubtitleUtils.INSTANCE.applyStyle(subtitleView);
        }
      }
    }

    public void setCues(List<Cue> cues) {
      if (subtitleView != null && cues != null) {
        subtitleView.setCues(cues);
      }
    }
  }

  class DescHolder {
    @BindView(R.id.tv_podcast_desc_title)
    public TextView tvTitle;

    @BindView(R.id.wv_description)
    public WebViewDes wvDes;

    public void bindEpisode(Episode episode) {
      // A null episode leaves the page showing whatever it was last bound to.
      if (episode == null) {
        return;
      }
      if (tvTitle != null) {
        tvTitle.setText(episode.getTitle());
      }
      if (wvDes != null) {
        // The second argument is a URL string resource passed with the episode's HTML content to
        // the custom web view.
        wvDes.loadContent(episode.getContent(), context.getString(R.string.player_description_url));
      }
    }
  }
}
