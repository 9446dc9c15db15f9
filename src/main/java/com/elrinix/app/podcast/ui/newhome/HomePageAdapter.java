/*
 * Feeds a RecyclerView with a mixed list of HomePageItem rows and picks one of two layouts for
 * each row from the item's own type value. Type 0 is drawn with the category layout and every
 * other type with the podcast layout. RecyclerView asks getItemViewType for a row's type and
 * passes it to onCreateViewHolder, which inflates the matching data-binding holder.
 * onBindViewHolder then hands the item to that holder. The item list is shared with the caller and
 * replaced in place. Taps on a podcast row's logo and follow button reach the optional
 * AdapterItemListener as adapter positions.
 */
package com.elrinix.app.podcast.ui.newhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.databinding.CategoryItemBinding;
import com.elrinix.app.podcast.databinding.HomePageItemBinding;
import com.elrinix.app.podcast.model.HomePageItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once in the constructor from the context and reused for every holder inflation.
     */
    private LayoutInflater inflater;
    @Nullable
    private HomePageAdapter.AdapterItemListener listener;
    @NotNull
    private Context context;
    @NotNull
    private ArrayList<HomePageItem> items;

    @Nullable
    public final AdapterItemListener getListener() {
        return listener;
    }

    public final void setListener(@Nullable AdapterItemListener itemListener) {
        listener = itemListener;
    }

    /**
     * newItems must be a different list object from the one held; if it were the same, clear would
     * empty it before addAll copied anything.
     */
    public final void replaceItems(@NotNull ArrayList<HomePageItem> newItems) {
        items.clear();
        items.addAll(newItems);
        // Triggers a full rebind of every row, with no per-item change animations.
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * The returned value is passed straight to onCreateViewHolder as viewType, where only 0 gets
     * special treatment.
     */
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides how it is bound; any holder that is not a CategoryViewHolder
        // is cast to PodcastViewHolder.
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(items.get(position));
        } else {
            ((PodcastViewHolder) holder).bind(items.get(position));
        }

    }

    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Object viewHolder;
        // For example, an item of type 0 gets the category layout, and type 1 or any other value
        // gets the podcast layout.
        if (viewType == 0) {
            // attachToParent is false because RecyclerView attaches the row view itself.
            CategoryItemBinding binding = (CategoryItemBinding) DataBindingUtil.inflate(inflater, R.layout.home_page_category_item, parent, false);
            viewHolder = new CategoryViewHolder(binding);
        } else {
            HomePageItemBinding binding = (HomePageItemBinding) DataBindingUtil.inflate(inflater, R.layout.home_page_podcast_item, parent, false);
            viewHolder = new PodcastViewHolder(binding);
        }

        return (RecyclerView.ViewHolder) viewHolder;
    }

    public HomePageAdapter(@NotNull Context context, @NotNull ArrayList<HomePageItem> items) {
        super();
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public interface AdapterItemListener {
        void onItemClick(int position);

        void onItemActionClick(int position);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private CategoryItemBinding binding;

        public final void bind(@NotNull HomePageItem item) {
            binding.setCategory(item.getCategory());
            // Applies the new binding values immediately rather than on the next frame, so a
            // recycled row does not briefly show the previous item's data.
            binding.executePendingBindings();
        }

        public CategoryViewHolder(@NotNull CategoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public final class PodcastViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private HomePageItemBinding binding;

        public final void bind(@NotNull HomePageItem item) {
            binding.setItem(item);
            binding.executePendingBindings();
        }

        public PodcastViewHolder(@NotNull HomePageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Listeners are attached once per holder rather than in bind, and they look up
            // getAdapterPosition at tap time so the reported position stays current after rows
            // move or are recycled.
            this.binding.followButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    AdapterItemListener itemListener = listener;
                    if (itemListener != null) {
                        itemListener.onItemActionClick(getAdapterPosition());
                    }
                }
            });
            this.binding.logo.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    AdapterItemListener itemListener = listener;
                    if (itemListener != null) {
                        itemListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
