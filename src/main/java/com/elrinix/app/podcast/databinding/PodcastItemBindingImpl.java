/*
 * Binds a Podcast and a position to one list row. setPodcast sets bit 0x1 and setPosition sets bit
 * 0x2, and each requests a rebind. markDirtyAll sets bit 0x4. executeBindings takes a snapshot of
 * the bits and updates only the views tied to the bits that are set.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.Podcast;

public class PodcastItemBindingImpl extends PodcastItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the arrow is found by id, in slot 5. Slots 1 to 4 are tagged views: slot 1 is the
    // cover, slot 2 the title, slot 3 the date and slot 4 the count.
    sViewsWithIds.put(R.id.iv_arrow, 5);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public PodcastItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private PodcastItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[1],
        (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3]
        );
    // Clears the tags that mapBindings used to find the tagged views.
    this.coverImage.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.countText.setTag(null);
    this.titleText.setTag(null);
    this.dateText.setTag(null);
    setRootTag(root);
    markDirtyAll();
  }

  public void markDirtyAll() {
    synchronized(this) {
      // Bit 0x4 falls in both 0x5 and 0x6, so a full rebind refreshes every view.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public void invalidateAll() {
    markDirtyAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setPosition(@Nullable Integer Position) {
    // Stores the value before setting its bit, so the next executeBindings reads the new position.
    this.mPosition = Position;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Only bit 0x2 is set, so just countText is refreshed.
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setPodcast(@Nullable Podcast Podcast) {
    this.mPodcast = Podcast;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Only bit 0x1 is set, so the cover, title and date are refreshed and the count is left alone.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.position == variableId) {
      setPosition((Integer) variable);
    } else if (BR.podcast == variableId) {
      setPodcast((Podcast) variable);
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
    // Takes a snapshot and clears the flags under the lock, so a set call during the bind
    // schedules a new pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    long podcastLastPublishTime = 0;
    java.lang.String podcastTitle = null;
    java.lang.String positionStringValueOf = null;
    java.lang.String podcastLogo = null;
    com.elrinix.app.podcast.model.Podcast podcast = mPodcast;
    java.lang.Integer position = mPosition;

    // 0x5 is podcast or all. With a null podcast the title and logo stay null and the publish time
    // stays 0, and those defaults are still passed on to the views.
    if ((dirtyFlags & 0x5L) != 0) {

            if (podcast != null) {
                // read podcast.lastPublishTime
                podcastLastPublishTime = podcast.getLast_publish_time();
                // read podcast.title
                podcastTitle = podcast.getTitle();
                // read podcast.logo
                podcastLogo = podcast.getLogo();
            }
    }
    // 0x6 is position or all. A null position unboxes to 0 and shows as "0"; a position of 3 shows
    // as "3".
    if ((dirtyFlags & 0x6L) != 0) {

            // read ViewDataBinding.safeUnbox(position)
            int positionInt = ViewDataBinding.safeUnbox(position);

            // read String.valueOf(position)
            positionStringValueOf = java.lang.String.valueOf(positionInt);
    }
        if ((dirtyFlags & 0x5L) != 0) {
            // The logo string and the raw publish time go to ViewBindingAdapters, which fill the
            // cover image and the date text.
            com.elrinix.app.podcast.ui.home.ViewBindingAdapters.bindImageSrc(this.coverImage, podcastLogo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, podcastTitle);
            com.elrinix.app.podcast.ui.home.ViewBindingAdapters.bindDateTime(this.dateText, podcastLastPublishTime);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, positionStringValueOf);
        }
    }

  /* flag mapping
        flag 0 (0x1L): podcast
        flag 1 (0x2L): position
        flag 2 (0x4L): all bindings
    flag mapping end*/
}
