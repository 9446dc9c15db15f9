/*
 * Wires the channel list layout to a ChannelsClickHandler. The constructor maps the inflated views
 * into an array, hands them to the base class and marks everything dirty. Every later change goes
 * through a bit in mDirtyFlags: setPresenter or invalidateAll sets a bit and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and, if either bit was set, puts
 * the presenter's single click listener on five views. Every read and write of mDirtyFlags is
 * synchronized on the binding itself.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.ui.home.ChannelsClickHandler;
import com.elrinix.app.podcast.widget.TitleBar;

public class ChannelListBindingImpl extends ChannelListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 7 to 16 of the array that mapBindings fills. Slots 0 to 6 are
     * filled from the views' binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 marks a new presenter and bit 2 a full invalidation. Mask 3 in executeBindings tests
     * for either one.
     */
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.title_bar, 7);
        sViewsWithIds.put(R.id.rv_channels_list, 8);
        sViewsWithIds.put(R.id.tv_empty_hint, 9);
        sViewsWithIds.put(R.id.pb_loading, 10);
        sViewsWithIds.put(R.id.line1, 11);
        sViewsWithIds.put(R.id.line2, 12);
        sViewsWithIds.put(R.id.line3, 13);
        sViewsWithIds.put(R.id.line4, 14);
        sViewsWithIds.put(R.id.lmSuggestTopic, 15);
        sViewsWithIds.put(R.id.lmSuggestTopicDivider, 16);
    }


    /**
     * mapBindings walks the inflated hierarchy once into 17 slots, and the private constructor
     * casts each slot to its view type.
     */
    public ChannelListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ChannelListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DrawerLayout) bindings[0], (ImageView) bindings[3], (ListItemMenu) bindings[4], (View) bindings[11], (View) bindings[12], (View) bindings[13], (View) bindings[14], (ConstraintLayout) bindings[2], (ListItemMenu) bindings[15], (View) bindings[16], (ProgressBar) bindings[10], (ListItemMenu) bindings[5], (RecyclerView) bindings[8], (ListItemMenu) bindings[6], (TitleBar) bindings[7], (TextView) bindings[9]);
        // Starts with every bit set, so hasPendingBindings is true until invalidateAll below
        // narrows the flags to bit 2.
        this.mDirtyFlags = -1;
        // The tags used to find views during mapping are cleared once the views are held in
        // fields.
        this.channelListDrawerLayout.setTag(null);
        this.logoView.setTag(null);
        this.menuDownload.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.menuTopic.setTag(null);
        this.menuSuggest.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first executeBindings. With no presenter set yet, that pass gives the
        // views null listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True whenever any bit is set, including right after construction.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing. Bit 2 alone already satisfies mask 3, so a pending
            // presenter bit would add nothing.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the presenter variable is accepted. Any other id returns false, so the caller knows
        // the value was not applied.
        if (BR.presenter == variableId) {
            setPresenter((ChannelsClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor was given 0 observable fields, so no field change can arrive here.
        return false;
    }

    @Override
    public void setPresenter(@Nullable ChannelsClickHandler Presenter) {
        // The field is written before the dirty bit so the next pass sees the new presenter.
        // Example: after construction the flags are 2; setPresenter makes them 3, and the next
        // pass fetches the listener once.
        this.mPresenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // notifyPropertyChanged informs property observers, and requestRebind schedules the pass
        // that moves the listener onto the views.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and zeroing the bits in one locked step means a setter running during this
            // pass schedules its own pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        ChannelsClickHandler Presenter = this.mPresenter;
        View.OnClickListener presenterMClickListenerAndroidViewViewOnClickListener = null;
        long dirtyFlags2 = dirtyFlags & 3;
        // A null presenter leaves the listener null, so the views below get null listeners and
        // lose any they had before.
        if (dirtyFlags2 != 0 && Presenter != null) {
            presenterMClickListenerAndroidViewViewOnClickListener = Presenter.getClickListener();
        }
        if (dirtyFlags2 != 0) {
            // The same listener instance goes to all five views. It tells clicks apart only
            // through the View passed to onClick.
            this.logoView.setOnClickListener(presenterMClickListenerAndroidViewViewOnClickListener);
            this.menuDownload.setOnClickListener(presenterMClickListenerAndroidViewViewOnClickListener);
            this.container.setOnClickListener(presenterMClickListenerAndroidViewViewOnClickListener);
            this.menuTopic.setOnClickListener(presenterMClickListenerAndroidViewViewOnClickListener);
            this.menuSuggest.setOnClickListener(presenterMClickListenerAndroidViewViewOnClickListener);
        }
    }
}
