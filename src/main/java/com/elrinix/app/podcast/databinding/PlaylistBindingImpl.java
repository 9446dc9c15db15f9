/*
 * Binds a PlaylistViewModel to the playlist screen: the progress bar shows while the model's
 * loading LiveData holds true and is hidden otherwise. setPlaylist stores the model and sets dirty
 * bit 2. executeBindings reads getLoading, registers it as observed field 0 and sets the
 * visibility. When that LiveData later emits, onFieldChange routes to onEmptyChanged, which sets
 * bit 1 so the next pass rereads the value. Bit 4 marks everything stale, and the mask 7 covers
 * all three bits.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.playlist.PlaylistViewModel;
import com.elrinix.app.podcast.widget.TitleBar;

public class PlaylistBindingImpl extends PlaylistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mRoot;

    /**
     * Begins as -1, but the constructor's markAllDirty resets it to 4.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public PlaylistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PlaylistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the single slot used for the loading LiveData. bindings[1] is
        // the progress bar found by its layout tag, while slots 2 and 3 come from sViewsWithIds.
        super(bindingComponent, root, 1, (ProgressBar) bindings[1], (RecyclerView) bindings[3], (TitleBar) bindings[2]);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    @Override
    public void setPlaylist(@Nullable PlaylistViewModel playlist) {
        this.playlist = playlist;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(5);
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

    /**
     * Returns true only for field id 0, the id a LiveData change is reported with, and the
     * framework then schedules a rebind. Any other id changes nothing and returns false.
     */
    private boolean onEmptyChanged(MutableLiveData<Boolean> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }

        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        int javaLangObjectViewVISIBLEViewGONE = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        PlaylistViewModel playlist = this.playlist;
        boolean javaLangObjectPlaylistEmpty = false;

        if ((dirtyFlags & 7L) != 0) {

            LiveData<Boolean> javaLangObjectPlaylistEmptyInt = null;
            if (playlist != null) {
                // read playlist.loading
                javaLangObjectPlaylistEmptyInt = playlist.getLoading();
            }
            // Moves the observer to the current LiveData, or drops it when the model or its
            // LiveData is null, so a replaced view model stops driving this view.
            updateLiveDataRegistration(0, javaLangObjectPlaylistEmptyInt);



            // safeUnbox turns a null value into false. True gives View.VISIBLE, while false or an
            // unset LiveData gives View.GONE.
            javaLangObjectPlaylistEmpty = safeUnbox(javaLangObjectPlaylistEmptyInt != null ? (Boolean) javaLangObjectPlaylistEmptyInt.getValue() : null);
            if((dirtyFlags & 7L) != 0) {
                if(javaLangObjectPlaylistEmpty) {
                        dirtyFlags |= 16L;
                }
                else {
                        dirtyFlags |= 8L;
                }
            }

            javaLangObjectViewVISIBLEViewGONE = javaLangObjectPlaylistEmpty ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 7L) != 0) {
            // Runs for any of the three bits, so a new model, a new loading value or a full
            // invalidate each refresh the bar.
            this.progressBar.setVisibility(javaLangObjectViewVISIBLEViewGONE);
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
        if (BR.playlist == variableId) {
            setPlaylist((PlaylistViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0:
            // Slot 0 is the only registered field, the loading LiveData set up in executeBindings.
            return onEmptyChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

}
