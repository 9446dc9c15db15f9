/*
 * Fills one home list row from a HomePageItem: the podcast's logo and title, a follow button
 * styled by the follow state, and a count badge shown only when there are new episodes. setItem
 * and markAllDirty OR bits into dirtyFlags under the lock and request a rebind. executeBindings
 * then copies and clears the mask, derives every display value from the item in one pass, and
 * writes all the views together. No observables are registered, so the row only changes when
 * setItem is called again or the binding is invalidated.
 */
package com.elrinix.app.podcast.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.HomePageItem;
import com.elrinix.app.podcast.model.Podcast;

public class HomePageItemBindingImpl extends HomePageItemBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includes = null;
        // No views are looked up by id. All five come from slots 0 to 4 of the mapped array, with
        // the container LinearLayout as the root in slot 0.
        viewsWithIds = null;
    }
    /**
     * -1 until markAllDirty sets 0x2; bit 0x1 marks a new item, and only these two bits are
     * tested, as mask 0x3.
     */
    private long dirtyFlags = -1;
    public HomePageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private HomePageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.followButton.setTag(null);
        this.container.setTag(null);
        this.logo.setTag(null);
        this.newCountView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markAllDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // dirtyFlags
            long dirtyFlagsJavaLangObjectnull = dirtyFlags;
            if (dirtyFlagsJavaLangObjectnull != 0) {
                return true;
            }
        }
        return false;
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
        // Nothing is observed, so a change inside an item that is already set has no effect until
        // setItem or invalidateAll is called.
        return false;
    }

    @Override
    public void setItem(@Nullable HomePageItem Item) {
        // The item is stored before the flag is set, so the scheduled pass reads the new item.
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HomePageItem item = this.item;
        Podcast podcast = null;
        int count = 0;
        int isFollow = 0;
        java.lang.String logo = null;
        java.lang.String titleString = null;
        java.lang.String newCountString = null;
        boolean notFollowing = false;
        boolean hasNewEpisodes = false;
        int newCountVisibility = 0;
        Drawable followButtonBackground = null;
        int followButtonTextColor = 0;
        java.lang.String followButtonText = null;

        // Either bit triggers a full recomputation; there is no partial update path.
        boolean dirtyFlagsItem = (dirtyFlags & 0x3L) != 0;
        if (dirtyFlagsItem) {
                // A null item leaves podcast null and count 0.
                if (item != null) {
                    // read item.podcast
                    podcast = item.getPodcast();
                    // read item.newCount
                    count = item.getNewCount();
                }
                // Without a podcast, the logo and title stay null and isFollow stays 0, so the row
                // renders as not followed.
                if (podcast != null) {
                    // read item.podcast.logo
                    logo = podcast.getLogo();
                    // read item.podcast.is_follow
                    isFollow = podcast.getIs_follow();
                    // read item.podcast.title
                    titleString = podcast.getTitle();
                }

                // read item.newCount > 0
                hasNewEpisodes = count > 0;
                // read Integer.toString(item.newCount)
                newCountString = java.lang.Integer.toString(count);
                // Example: newCount 3 shows a visible badge reading "3". A newCount of 0 or less
                // hides the badge, though its text is still set to that number.
                if((dirtyFlags & 0x3L) != 0) {
                    if(hasNewEpisodes) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read item.podcast.is_follow == 0
                notFollowing = isFollow == 0;
                // read item.newCount > 0 ? View.VISIBLE : View.GONE
                newCountVisibility = (hasNewEpisodes) ? (View.VISIBLE) : (View.GONE);
                // Example: is_follow 1 makes notFollowing false, so the button gets
                // following_btn_bg, default_text_color and the following string. is_follow 0 gives
                // follow_btn_bg, white and the follow string. Any non-zero value counts as
                // following.
                if((dirtyFlags & 0x3L) != 0) {
                    if(notFollowing) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }

                // read notFollowing ? @drawable/follow_btn_bg : @drawable/following_btn_bg
                followButtonBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.followButton.getContext(), (notFollowing) ? (R.drawable.follow_btn_bg) : (R.drawable.following_btn_bg));
                // read notFollowing ? @color/white : @color/default_text_color
                followButtonTextColor = getColorFromResource(this.followButton, (notFollowing) ? (R.color.white) : (R.color.default_text_color));
                // read notFollowing ? @string/follow : @string/following
                followButtonText = (notFollowing) ? (this.followButton.getResources().getString(R.string.follow)) : (this.followButton.getResources().getString(R.string.following));
            }
        // All seven view writes run together whenever either bit was set, even when the values are
        // unchanged.
        if (dirtyFlagsItem) {
            this.followButton.setTextColor(followButtonTextColor);
            ViewBindingAdapter.setBackground(this.followButton, followButtonBackground);
            TextViewBindingAdapter.setText(this.followButton, followButtonText);
            // Passes the logo string to the app's image adapter; the string is null when the item
            // or its podcast is missing.
            com.elrinix.app.podcast.ui.home.ViewBindingAdapters.bindImageSrc(this.logo, logo);
            this.newCountView.setVisibility(newCountVisibility);
            TextViewBindingAdapter.setText(this.newCountView, newCountString);
            TextViewBindingAdapter.setText(this.titleView, titleString);
        }
    }

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
