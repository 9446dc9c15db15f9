/*
 * Renders a mixed home page list in which each item's type picks one of four row kinds: 0 is a
 * category, 1 a podcast, 2 a playlist, and any other value an invisible divider. The adapter keeps
 * the list handed to its constructor and updateItems clears and refills that same list before
 * redrawing. Podcast and playlist rows pass taps to an optional OnItemClickListener with the row's
 * adapter position. Category and divider rows have no click handling. Playlist rows load episode
 * logos with Glide, either four in a grid or a single image.
 */
package com.elrinix.app.podcast.ui.home.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.databinding.CategoryItemBinding;
import com.elrinix.app.podcast.databinding.HomePageItemBinding2;
import com.elrinix.app.podcast.databinding.PodcastItemBinding2;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.HomePageItem;
import com.elrinix.app.podcast.model.json.DownloadPlaylistObject;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

public final class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private LayoutInflater inflater;

  @NotNull
  private ArrayList<HomePageItem> data;

  @NotNull
  private Context context;

  @Nullable
  private OnItemClickListener listener;

  public HomePageAdapter(@NotNull Context context, @NotNull ArrayList<HomePageItem> it) {
    this.context = context;
    this.data = it;
    this.inflater = LayoutInflater.from(this.context);
  }

  @NotNull
  public final Context getContext() {
    return this.context;
  }

  @Nullable
  public final OnItemClickListener getListener() {
    return this.listener;
  }

  public final void setListener(@Nullable OnItemClickListener listener) {
    this.listener = listener;
  }

  /**
   * The contents are replaced in place and every row is redrawn, with no per-item change
   * notifications.
   */
  public final void updateItems(@NotNull ArrayList<HomePageItem> items) {
    this.data.clear();
    this.data.addAll(items);
    this.notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return this.data.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The value returned here reaches onCreateViewHolder as viewType, so item types must match the
    // numbers tested there.
    return this.data.get(position).getType();
  }

  @Override
  public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int pos) {
    // Divider holders match no branch and are left unbound, because they show no data.
    if (holder instanceof PodcastViewHolder) {
      ((PodcastViewHolder) holder).bind(this.data.get(pos));
    } else if (holder instanceof CategoryViewHolder) {
      ((CategoryViewHolder) holder).bind(this.data.get(pos));
    } else if (holder instanceof PlaylistViewHolder) {
      ((PlaylistViewHolder) holder).bind(this.data.get(pos));
    }
  }

  @NotNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // Any type other than 0, 1 or 2 falls through to a divider, so an unexpected type still gets a
    // holder.
    if (viewType == 0) {
      CategoryItemBinding binding = DataBindingUtil.inflate(this.inflater, R.layout.home_page_category_item, parent, false);
      holder = new CategoryViewHolder(binding);
    } else if (viewType == 1) {
      PodcastItemBinding2 binding = DataBindingUtil.inflate(this.inflater, R.layout.channels_podcast_item, parent, false);
      holder = new PodcastViewHolder(binding);
    } else if (viewType == 2) {
      HomePageItemBinding2 binding = DataBindingUtil.inflate(this.inflater, R.layout.channels_playlist_item, parent, false);
      holder = new PlaylistViewHolder(binding);
    } else {
      View view = this.inflater.inflate(R.layout.channels_invisible_divider_item, parent, false);
      holder = new DividerViewHolder(view);
    }

    return holder;
  }

  public final class DividerViewHolder extends RecyclerView.ViewHolder {
    public DividerViewHolder(@NotNull View view) {
      super(view);
    }
  }

  public final class PodcastViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private PodcastItemBinding2 binding;

    public final void bind(@NotNull HomePageItem item) {
      this.binding.setItem(item);
      this.binding.executePendingBindings();
    }

    public PodcastViewHolder(@NotNull PodcastItemBinding2 bindingRef) {
      super((View) bindingRef.getRoot());
      this.binding = bindingRef;
      // Only the logo image takes taps, not the whole row. The position is read when tapped, so it
      // reflects moves made after binding.
      this.binding.logoImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          OnItemClickListener listener = HomePageAdapter.this.getListener();
          if (listener != null) {
            listener.onItemClick(PodcastViewHolder.this.getAdapterPosition());
          }

        }
      });
    }
  }

  public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private CategoryItemBinding binding;

    public CategoryViewHolder(@NotNull CategoryItemBinding bindingRef) {
      super((View) bindingRef.getRoot());
      this.binding = bindingRef;
    }

    public final void bind(@NotNull HomePageItem item) {
      this.binding.setCategory(item.getCategory());
      this.binding.executePendingBindings();
    }
  }

  public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private HomePageItemBinding2 binding;
    /**
     * These are the four grid images in order, so episode i's logo goes into thumbnails[i].
     */
    private ImageView[] thumbnails;

    public final void bind(@NotNull HomePageItem item) {
      this.binding.setItem(item);
      DownloadPlaylistObject playlist = item.getPlaylist();
      List<Episode> episodes;
      int size;
      // A missing playlist or episode list counts as zero episodes.
      if (playlist != null && (episodes = playlist.getEpisodes()) != null) {
        size = episodes.size();
      } else {
        size = 0;
      }

      // Only exactly four episodes use the grid; for example, 3 or 5 episodes fall to the
      // single-logo branch.
      if (size == 4) {
        // four logos in a grid, the single logo hidden
        this.binding.oneImage.setVisibility(View.VISIBLE);
        this.binding.twoImage.setVisibility(View.VISIBLE);
        this.binding.threeImage.setVisibility(View.VISIBLE);
        this.binding.fourImage.setVisibility(View.VISIBLE);
        this.binding.onlyOneImage.setVisibility(View.INVISIBLE);

        // The indices 0 to 3 match the four thumbnails. A null episode or logo skips the load for
        // that slot, so the slot keeps whatever image it last had.
        for (int i = 0; i <= 3; i++) {
          DownloadPlaylistObject currentPlaylist = item.getPlaylist();
          if (currentPlaylist != null) {
            List<Episode> currentEpisodes = currentPlaylist.getEpisodes();
            if (currentEpisodes != null) {
              Episode episode = currentEpisodes.get(i);
              if (episode != null) {
                String logo = episode.getLogo();
                if (logo != null) {
                  DrawableRequestBuilder request = Glide.with(HomePageAdapter.this.getContext()).load(logo);
                  request.placeholder(R.mipmap.placeholder);
                  request.error(R.mipmap.placeholder);
                  request.into(this.thumbnails[i]);
                }
              }
            }
          }
        }
      } else {
        // only the first episode's logo is shown
        this.binding.oneImage.setVisibility(View.INVISIBLE);
        this.binding.twoImage.setVisibility(View.INVISIBLE);
        this.binding.threeImage.setVisibility(View.INVISIBLE);
        this.binding.fourImage.setVisibility(View.INVISIBLE);
        this.binding.onlyOneImage.setVisibility(View.VISIBLE);

        DownloadPlaylistObject currentPlaylist = item.getPlaylist();
        List<Episode> currentEpisodes;
        int currentSize;
        if (currentPlaylist != null && (currentEpisodes = currentPlaylist.getEpisodes()) != null) {
          currentSize = currentEpisodes.size();
        } else {
          currentSize = 0;
        }

        // With no episodes, nothing is loaded into the single image, so a recycled row keeps its
        // previous picture.
        if (currentSize > 0) {
          RequestManager requests = Glide.with(HomePageAdapter.this.getContext());
          DownloadPlaylistObject firstPlaylist = item.getPlaylist();
          List<Episode> firstEpisodes;
          Episode firstEpisode;
          String logo;
          // If the first episode is null, logo stays null and that null is still passed to load.
          if (firstPlaylist != null && (firstEpisodes = firstPlaylist.getEpisodes()) != null
              && (firstEpisode = firstEpisodes.get(0)) != null) {
            logo = firstEpisode.getLogo();
          } else {
            logo = null;
          }
          DrawableRequestBuilder request = requests.load(logo);
          request.placeholder(R.mipmap.placeholder);
          request.error(R.mipmap.placeholder);
          request.into(this.binding.onlyOneImage);
        }
      }

      // This applies the pending binding of item at once, so the row is drawn with its new data
      // rather than one frame later.
      this.binding.executePendingBindings();
    }

    public PlaylistViewHolder(@NotNull HomePageItemBinding2 bindingRef) {
      super((View) bindingRef.getRoot());
      this.binding = bindingRef;
      this.thumbnails = new ImageView[]{this.binding.oneImage, this.binding.twoImage, this.binding.threeImage, this.binding.fourImage};
      // Taps anywhere on the logo area report a playlist click, not an item click.
      this.binding.logoContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          OnItemClickListener listener = HomePageAdapter.this.getListener();
          if (listener != null) {
            listener.onPlaylistClick(PlaylistViewHolder.this.getAdapterPosition());
          }

        }
      });
    }
  }

  /**
   * onItemClick comes from podcast rows and onPlaylistClick from playlist rows, and each receives
   * the row's adapter position.
   */
  public interface OnItemClickListener {
    public void onItemClick(int position);

    public void onPlaylistClick(int position);
  }
}
