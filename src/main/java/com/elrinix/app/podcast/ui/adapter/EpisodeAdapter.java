/*
 * Lists a podcast's episodes in a RecyclerView, optionally followed by a load-more footer row. Row
 * order comes from the tag list, and each tag's episode id is looked up in the episode map.
 * Setters replace the data or current episode and redraw the whole list. The title of the
 * currently playing episode is drawn in the playing color. The footer shows "load more" or "no
 * more" depending on hasMore, and a click on it posts an EventBus event only while more is
 * available.
 */
package com.elrinix.app.podcast.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.event.PlaybackResetEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2WithTag;
import com.elrinix.app.podcast.ui.holder.EpisodeHolder;
import com.elrinix.app.podcast.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int EPISODE_TYPE = 0;
  private static final int FOOTER_TYPE = 1;
  protected Context context;
  protected String currentEpisodeId;

  /**
   * Row order; each entry's getEpisodeId is the key into episodes.
   */
  private List<EpisodeIdV2WithTag> tags = new ArrayList<>();
  private int sourceType;
  private Map<String, Episode> episodes = new HashMap<>();

  private int playingColor;
  private int defaultColor;

  /**
   * Both default to true, so a footer reading "load more" appears unless the caller turns them
   * off.
   */
  private boolean hasMore = true;
  private boolean footerVisible = true;

  public EpisodeAdapter(Context context) {
    this.context = context;
    this.currentEpisodeId = "";
    // The playing color is picked once here from the app flag, so a later flag change does not
    // affect an existing adapter.
    playingColor =
        ContextCompat.getColor(
            context,
            AppUtils.useAltPlayingColor() ? R.color.ibkc_playing_color : R.color.title_bar_bg);
    defaultColor = ContextCompat.getColor(this.context, R.color.default_text_color);
  }

  public void setFooterVisible(boolean footerVisible) {
    this.footerVisible = footerVisible;
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }

  /**
   * Redraws all rows because the old and new current rows are not tracked.
   */
  public void setCurrentEpisodeId(String currentEpisodeId) {
    this.currentEpisodeId = currentEpisodeId;
    notifyDataSetChanged();
  }

  public void setEpisodes(List<EpisodeIdV2WithTag> tags, Map<String, Episode> episodes, int type) {
    // The contents are copied into the adapter's own list and map, so later changes to the
    // caller's collections are not seen.
    this.tags.clear();
    this.tags.addAll(tags);

    this.episodes.clear();
    this.episodes.putAll(episodes);

    this.sourceType = type;

    notifyDataSetChanged();
  }

  public void updatePlayedState(Episode episode) {
    // Scans the stored episodes for the first one with a matching id, copies its played flag, and
    // redraws the list; if nothing matches, there is no redraw.
    for (Episode one : episodes.values()) {
      if (one.getId().equals(episode.getId())) {
        one.setPlayedCompleted(episode.isPlayedCompleted());
        notifyDataSetChanged();
        break;
      }
    }
  }

  @Override
  public int getItemCount() {
    // The count is the smaller of the tag count and the map size. Nothing is shown, not even the
    // footer, when there are no tags. For 3 tags mapping to 3 episodes with the footer on, the
    // count is 4.
    int count = Math.min(tags.size(), episodes.size());
    return tags.size() > 0
        ? footerVisible ? count + 1 : count
        : 0;
  }

  @Override
  public long getItemId(int position) {
    // Ids equal positions, so ids shift whenever rows are inserted or removed.
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // The footer is the last row, for example position 3 when the count is 4.
    if (footerVisible && position == getItemCount() - 1) {
      return FOOTER_TYPE;
    }
    return EPISODE_TYPE;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = holder.getItemViewType();
    if (viewType == EPISODE_TYPE) {
      Episode one = this.episodes.get(this.tags.get(position).getEpisodeId());
      // A tag with no episode in the map returns without binding, so the holder keeps its previous
      // content.
      if (one == null){
        return;
      }
      EpisodeIdV2WithTag item =this.tags.get(position);
      EpisodeHolder vh = (EpisodeHolder) holder;
      vh.bind(item,one, sourceType);
        // An empty episode id never counts as playing, even though currentEpisodeId starts as "".
        if (!TextUtils.isEmpty(one.getId()) && one.getId().equals(currentEpisodeId)) {

          vh.tvTitle.setTextColor(playingColor);
        } else {
          vh.tvTitle.setTextColor(defaultColor);
        }
    } else {
      ((LoadMoreHolder) holder).setLoading(hasMore);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    if (viewType == EPISODE_TYPE) {
      // Inflated against the parent, so the row's own layout_width (match_parent) applies.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.podcastinfo_episode_item, parent, false);
      holder = new EpisodeHolder(view);
    } else if (viewType == FOOTER_TYPE) {
      // Inflated without a parent, so the footer layout's root layout params are not applied.
      View view = View.inflate(parent.getContext(), R.layout.podcastinfo_episode_loadmore, null);
      holder = new LoadMoreHolder(view);
    }
    return holder;
  }

  static class LoadMoreHolder extends RecyclerView.ViewHolder {

    TextView textView;
    boolean loading;

    public LoadMoreHolder(View itemView) {
      super(itemView);
      textView = (TextView) itemView.findViewById(R.id.tv_load_more);
      itemView.setOnClickListener(this::onLoadMoreClick);
    }

    private void onLoadMoreClick(View view) {
      // Clicks while the footer shows "no more" do nothing.
      if (loading) {
        EventBus.getDefault().post(new PlaybackResetEvent());
      }
    }

    public void setLoading(boolean loading) {
      this.loading = loading;
      if (loading) {
        textView.setText(R.string.load_more);
      } else {
        textView.setText(R.string.no_more);
      }
    }
  }

}
