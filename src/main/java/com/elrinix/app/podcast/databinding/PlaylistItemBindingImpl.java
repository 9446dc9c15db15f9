/*
 * Binds a HomePageItem to the playlist row of HomePageItemBinding2 by showing the name of the
 * item's playlist in playlistName. setItem and setVariable mark a dirty bit and request a rebind.
 * executeBindings then reads item.getPlaylist().getName() and writes it to the text view. Only
 * that text is bound here; the cover images and the logo container are just handed to the base
 * class.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.HomePageItem;
import com.elrinix.app.podcast.model.json.DownloadPlaylistObject;

public class PlaylistItemBindingImpl extends HomePageItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no expressions take slots 2 to 7. Slots 0 and 1 are the tagged
        // container and name label.
        sViewsWithIds.put(R.id.clLogoContainer, 2);
        sViewsWithIds.put(R.id.ivOne, 3);
        sViewsWithIds.put(R.id.ivTwo, 4);
        sViewsWithIds.put(R.id.ivThree, 5);
        sViewsWithIds.put(R.id.ivFour, 6);
        sViewsWithIds.put(R.id.iv_only_one, 7);
    }

    /**
     * Starts at -1 so the binding counts as pending until invalidateAll narrows the flags to 0x2.
     */
    private long dirtyFlags = -1;

    public PlaylistItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, enough to cover index 7, the highest index the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PlaylistItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        // These two views were found by their tags during mapping. Their tags are cleared once the
        // references are held.
        this.container.setTag(null);
        this.playlistName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit and 0x1 the item bit. executeBindings tests 0x3, so
            // either bit rebinds the name.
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
        // The item is stored before its bit is set, so the pass that requestRebind triggers sees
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
        // Only the item variable id is accepted, and any other id returns false.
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
            // Taking and clearing the flags under the lock keeps a concurrent setItem from being
            // lost; its bit survives into the next pass.
            this.dirtyFlags = 0;
        }
        HomePageItem item = this.item;
        java.lang.String playlistName = null;
        DownloadPlaylistObject playlist = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null item, null playlist or null name all end as a null string. For example,
                // when getPlaylist() returns null, playlistName stays null and setText leaves the
                // label empty.
                if (item != null) {
                    // read item.getPlaylist()
                    playlist = item.getPlaylist();
                }

                if (playlist != null) {
                    // read item.getPlaylist().getName()
                    playlistName = playlist.getName();
                }
        }
        // This uses the same mask as the read block, so the view is written exactly when the name
        // was recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playlistName, playlistName);
        }
    }
}
