/*
 * Binds a Podcast and its list position to a row: the podcast supplies the logo, title and last
 * publish time, and the index is shown as decimal text. Each setter sets its own dirty bit, 1 for
 * podcast and 2 for index, and bit 4 means everything. executeBindings tests mask 5 for the
 * podcast views and mask 6 for the index view, so changing one variable touches only its own
 * views. The setters and executeBindings share mDirtyFlags under the object's lock.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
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
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.home.ViewBindingAdapters;

public class PodcastItemBindingImpl3 extends PodcastItemBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mRoot;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the arrow icon is found by id, in slot 5. Slots 1 to 4 hold the tagged views passed
        // to the super constructor.
        sViewsWithIds.put(R.id.iv_arrow, 5);
    }

    public PodcastItemBindingImpl3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PodcastItemBindingImpl3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's order: arrow, logo, index, title, date.
        // localFieldCount 0 means nothing observable is tracked.
        super(bindingComponent, root, 0, (ImageView) bindings[5], (ImageView) bindings[1], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[3]);
        this.logo.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.indexText.setTag(null);
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    @Override
    public void setIndex(@Nullable Integer index) {
        this.index = index;
        synchronized (this) {
            // Setting index to 3 leaves only bit 2 set. The next pass then matches mask 6 but not
            // mask 5 and rewrites only indexText.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setPodcast(@Nullable Podcast podcast) {
        this.podcast = podcast;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void markAllDirty() {
        synchronized (this) {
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
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing under the lock keeps the bit of a concurrent setter for the
            // following pass.
            this.mDirtyFlags = 0L;
        }
        Podcast podcast = this.podcast;
        Integer index = this.index;

        int javaLangIntegerIndexJavaLangStringInt = 0;
        String podcastLogoE = null;
        String podcastNameE = null;
        String podcastLastPublishTimeE = null;
        long longPodcastLastPLong = 0;

        if ((dirtyFlags & 5L) != 0) {



                // With a null podcast, the logo and title stay null and the time stays 0, and
                // these still go to the adapters.
                if (podcast != null) {
                    // read podcast.last_publish_time
                    longPodcastLastPLong = podcast.getLast_publish_time();
                    // read podcast.title
                    podcastLastPublishTimeE = podcast.getTitle();
                    // read podcast.logo
                    podcastLogoE = podcast.getLogo();
                }
        }

        // safeUnbox maps a null index to 0, so a missing index shows "0", and an index of 3
        // becomes "3".
        if ((dirtyFlags & 6L) != 0) {



                // read index
                javaLangIntegerIndexJavaLangStringInt = safeUnbox(index);
        }

        if((dirtyFlags & 6L) != 0) {
            podcastNameE = Integer.toString(javaLangIntegerIndexJavaLangStringInt);
        }
        if ((dirtyFlags & 5L) != 0) {
            ViewBindingAdapters.bindImageSrc(this.logo, podcastLogoE);
            TextViewBindingAdapter.setText(this.titleText, podcastLastPublishTimeE);
            // The time reaches bindDateTime as the raw long from getLast_publish_time.
            ViewBindingAdapters.bindDateTime(this.dateText, longPodcastLastPLong);
        }
        if ((dirtyFlags & 6L) != 0) {
            TextViewBindingAdapter.setText(this.indexText, podcastNameE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Checks index before podcast; an unknown id returns false and changes nothing.
        if (BR.index == variableId) {
            setIndex((Integer) variable);
        } else if (BR.podcast == variableId) {
            setPodcast((Podcast) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

}
