/*
 * Fills a podcast row from a HomePageItem. The podcast's logo and last publish time go through
 * ViewBindingAdapters, the title goes straight into its text view, and the new-episode count is
 * shown only when it is above zero. setItem marks bit 0x1 and invalidateAll marks bit 0x2.
 * executeBindings runs its one read-and-write block when either bit is set, so all bound views are
 * refreshed together.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.podcast.model.HomePageItem;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.home.ViewBindingAdapters;

public class PodcastItemBindingImpl2 extends PodcastItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No views are mapped by id, so all five views come from tagged slots 0 to 4.
        sViewsWithIds = null;
    }

    private long dirtyFlags = -1;

    public PodcastItemBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, one for each view the constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PodcastItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        // Each view was located by its tag during mapping. The tags are cleared once the
        // references are held.
        this.container.setTag(null);
        this.logoImage.setTag(null);
        this.newCountText.setTag(null);
        this.titleText.setTag(null);
        this.publishTimeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2, which falls inside the 0x3 mask and forces a
            // full refresh on the next pass.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(@Nullable HomePageItem item) {
        // The item is stored before its bit is set, so the pass that requestRebind triggers reads
        // the new value.
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((HomePageItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so a setItem during this pass sets
            // a new bit and causes another pass.
            this.dirtyFlags = 0;
        }
        HomePageItem item = this.item;
        int podcastIdGtIntegerValueOf1NewCountTextViewVisibleNewCountTextViewGone = 0;
        java.lang.String podcastLogo = null;
        Podcast podcast = null;
        long podcastLastPublishTime = 0L;
        java.lang.String podcastTitle = null;
        java.lang.String podcastIdEmptyNewCountText = null;
        int newCount = 0;
        boolean podcastIdGtIntegerValueOf1Boolean = false;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null item leaves newCount at 0 and podcast at null. The count is then hidden with
            // text "0", the title and logo are null, and bindDate receives 0L.
            if (item != null) {
                // read item.newCount
                newCount = item.getNewCount();
                // read item.podcast
                podcast = item.getPodcast();
            }

            // read item.newCount > 0
            podcastIdGtIntegerValueOf1Boolean = (newCount) > (0);
            // read Integer.toString(item.newCount)
            podcastIdEmptyNewCountText = Integer.toString(newCount);
            // 0x8 and 0x4 record which branch the count test took, and are set only in the local
            // copy.
            if ((dirtyFlags & 0x3L) != 0) {
                if (podcastIdGtIntegerValueOf1Boolean) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // Without a podcast, the logo and title stay null and the publish time stays 0L.
            if (podcast != null) {
                // read item.podcast.logo
                podcastLogo = podcast.getLogo();
                // read item.podcast.last_publish_time
                podcastLastPublishTime = podcast.getLast_publish_time();
                // read item.podcast.title
                podcastTitle = podcast.getTitle();
            }

            // read item.newCount > 0 ? View.VISIBLE : View.GONE
            podcastIdGtIntegerValueOf1NewCountTextViewVisibleNewCountTextViewGone = ((podcastIdGtIntegerValueOf1Boolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // How a null logo or a time of 0 is shown is decided inside ViewBindingAdapters, not
            // here.
            ViewBindingAdapters.bindImageSrc(this.logoImage, podcastLogo);
            // For example, newCount 3 gives VISIBLE and the text "3". A newCount of 0 or below
            // gives GONE, though the text is still set, for instance to "0".
            this.newCountText.setVisibility(podcastIdGtIntegerValueOf1NewCountTextViewVisibleNewCountTextViewGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newCountText, podcastIdEmptyNewCountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, podcastTitle);
            ViewBindingAdapters.bindDate(this.publishTimeText, podcastLastPublishTime);
        }
    }
}
