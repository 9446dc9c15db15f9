/*
 * Shows a list of HomePageItem entries in a RecyclerView, one data-bound row per item, and reports
 * taps on a row's logo and follow button to an optional listener by position. The adapter holds
 * the item list itself, and updateItems refills that list and redraws everything. Each row is a
 * FollowingViewHolder inflated from the following_podcast_item layout, and binding a row hands the
 * item to the layout's data binding.
 */
package com.elrinix.app.podcast.ui.following;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.databinding.HomePodcastItemBinding;
import com.elrinix.app.podcast.model.HomePageItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FollowingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  @NotNull
  private Context context;

  @NotNull
  private LayoutInflater inflater;

  @NotNull
  private ArrayList<HomePageItem> items;

  @Nullable
  private OnItemClickListener listener;

  /**
   * Keeps the passed list, not a copy, so later updateItems calls change the caller's list as
   * well.
   */
  public FollowingAdapter(@NotNull Context context, @NotNull ArrayList<HomePageItem> items) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(items, "it");
    this.context = context;
    this.items = items;
    LayoutInflater from = LayoutInflater.from(context);
    Intrinsics.checkNotNullExpressionValue(from, "LayoutInflater.from(context)");
    this.inflater = from;
  }

  @NotNull
  public final ArrayList<HomePageItem> getItems() {
    return this.items;
  }

  @Nullable
  public final OnItemClickListener getListener() {
    return this.listener;
  }

  public final void setListener(@Nullable OnItemClickListener onItemClickListener) {
    this.listener = onItemClickListener;
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  /**
   * Empties the held list and copies every element of the argument into it. notifyDataSetChanged
   * then asks RecyclerView to rebind all rows, since no finer change is reported.
   */
  public final void updateItems(@NotNull ArrayList<HomePageItem> items) {
    Intrinsics.checkNotNullParameter(items, "items");
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int pos) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // The cast below holds because onCreateViewHolder only ever returns a FollowingViewHolder.
    HomePageItem item = this.items.get(pos);
    Intrinsics.checkNotNullExpressionValue(item, "data[pos]");
    ((FollowingViewHolder) holder).bind(item);
  }

  @Override
  @NotNull
  public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // The inflated binding is cast to HomePodcastItemBinding, and checkNotNull throws if inflation
    // gives no binding.
    HomePodcastItemBinding binding = (HomePodcastItemBinding) DataBindingUtil.inflate(this.inflater, R.layout.following_podcast_item, parent, false);
    Intrinsics.checkNotNull(binding);
    return new FollowingViewHolder(binding);
  }

  public final class FollowingViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    private HomePodcastItemBinding binding;

    public FollowingViewHolder(@NotNull HomePodcastItemBinding binding) {
      super(binding.getRoot());
      Intrinsics.checkNotNullParameter(binding, "binding");
      this.binding = binding;
      binding.followButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The listener is read at click time, so a listener set after rows exist still gets
          // clicks. getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
          // removed.
          OnItemClickListener listener = FollowingAdapter.this.getListener();
          if (listener != null) {
            listener.onSecondaryClick(FollowingViewHolder.this.getAdapterPosition());
          }
        }
      });
      this.binding.logoView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OnItemClickListener listener = FollowingAdapter.this.getListener();
          if (listener != null) {
            listener.onItemClick(FollowingViewHolder.this.getAdapterPosition());
          }
        }
      });
    }

    public final void bind(@NotNull HomePageItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      this.binding.setItem(item);
      // executePendingBindings applies the new item to the views right away instead of on the next
      // frame, so a recycled row does not briefly show its previous item.
      this.binding.executePendingBindings();
    }
  }

  /**
   * onItemClick fires for the logo and onSecondaryClick for the follow button.
   */
  public interface OnItemClickListener {
    void onItemClick(int position);

    void onSecondaryClick(int position);
  }
}
