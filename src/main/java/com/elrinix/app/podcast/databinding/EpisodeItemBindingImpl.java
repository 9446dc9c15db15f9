/*
 * Binds one Episode to a list-item layout. The constructor maps the layout's views, and setEpisode
 * stores the episode and raises a dirty bit. executeBindings later copies the title, the cover,
 * the formatted publish date and the formatted duration into the views. The setters and
 * executeBindings share the dirty bits under the object's lock: bit 1 means the episode changed
 * and bit 4 means everything is stale, so the mask 5 covers both. Setters only request a rebind,
 * so the views update when the data binding framework next calls executeBindings.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.ui.home.ViewBindingAdapters;
import com.elrinix.app.podcast.utils.AppUtils;

public class EpisodeItemBindingImpl extends EpisodeItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mRoot;

    /**
     * Starts at -1 with all bits set, but the constructor's markAllDirty replaces it with 4 at
     * once.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Views with no binding expression are mapped by id to slots 5 to 10 of the bindings
        // array. The lower slots hold the root and the views the layout tagged for binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_item, 5);
        sViewsWithIds.put(R.id.cb, 6);
        sViewsWithIds.put(R.id.iv_publish_date_icon, 7);
        sViewsWithIds.put(R.id.iv_clock_icon, 8);
        sViewsWithIds.put(R.id.tv_played_completion, 9);
        sViewsWithIds.put(R.id.iv_download_btn, 10);
    }

    public EpisodeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an array of 11 views, indexed by the
        // slot numbers the private constructor casts from.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private EpisodeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts must match the parameter order of the EpisodeItemBinding
        // constructor. localFieldCount 0 means no observable fields are tracked.
        super(bindingComponent, root, 0, (CheckBox) bindings[6], (ConstraintLayout) bindings[5], (ImageView) bindings[8], (ImageView) bindings[10], (ImageView) bindings[1], (ImageView) bindings[7], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[9]);
        // Clearing these tags removes the markers mapBindings used to find the bound views.
        this.coverImage.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.titleText.setTag(null);
        this.durationText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings fill every view even if setEpisode is never called. With
        // a null episode, the cover and all three texts receive null.
        markAllDirty();
    }

    @Override
    public void setEpisode(@Nullable Episode episode) {
        this.episode = episode;
        // The lock guards mDirtyFlags against a concurrent executeBindings that reads and clears
        // it.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void markAllDirty() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 4 alone already selects every binding block.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markAllDirty();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reading and clearing the flags in one locked step keeps the bit of a setter that
            // runs during binding for the next pass, instead of losing it.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Episode episode = this.episode;
        String episodeTitleE = null;
        String duration = null;
        String episodePublishedTimeE = null;
        String episodeCoverE = null;
        String episodeDurationE = null;
        long millis = 0L;
        // Both 4 from markAllDirty and 1 from setEpisode pass this mask.
        if ((dirtyFlags & 5L) != 0) {
            if (episode != null) {
                // read episode.title
                episodeTitleE = episode.getTitle();
                // read episode.publish_time
                duration = episode.getPublish_time();
                // read episode.logo
                episodeCoverE = episode.getLogo();
                // read episode.duration
                episodeDurationE = episode.getDuration();
            }

            // The publish time string is parsed as a long for formatDate. The duration string is
            // boxed and then unboxed through safeUnbox before formatDuration.
            // A missing or non-numeric time leaves both time views empty.
            try {
                // millis first holds the parsed publish time and is then reused for the unboxed
                // duration. For example, a duration of "90" becomes Long 90 and reaches
                // formatDuration as 90L. If valueOf throws, formatDate has not run yet, so neither
                // text gets a value.
                millis = Long.parseLong(duration);
                Long seconds = Long.valueOf(episodeDurationE);
                episodePublishedTimeE = AppUtils.formatDate(millis);
                millis = safeUnbox(seconds);
                duration = AppUtils.formatDuration(millis);
            } catch (NumberFormatException e) {
                episodePublishedTimeE = null;
                duration = null;
            }
        }

        // Runs after all reads, so a null episode passes null to the cover adapter and to all
        // three texts together.
        if ((dirtyFlags & 5L) != 0) {
            ViewBindingAdapters.bindImageSrc(this.coverImage, episodeCoverE);
            TextViewBindingAdapter.setText(this.dateText, episodePublishedTimeE);
            TextViewBindingAdapter.setText(this.titleText, episodeTitleE);
            TextViewBindingAdapter.setText(this.durationText, duration);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit reports pending work, including the 4 set during construction.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any other id, so the caller can tell that this layout has no such
        // variable.
        if (BR.episode == variableId) {
            setEpisode((Episode) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever handled here.
        switch (localFieldId) {
        }
        return false;
    }

}
