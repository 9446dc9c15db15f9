/*
 * Renders one HomePageItem into a podcast row: title, logo, a new-episode count shown only when
 * above zero, and a follow button styled by whether the podcast is followed. setItem stores the
 * item, sets a dirty bit and requests a rebind. executeBindings later clears the bits under the
 * lock and recomputes every value from the item in one go. A null item or a null podcast is shown
 * as an empty, unfollowed row rather than raising an error.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.library.baseAdapters.BR;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.HomePageItem;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.home.ViewBindingAdapters;

public class HomePodcastItemBindingImpl extends HomePodcastItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id lookup is done; all five slots (the row root and four children) come from binding
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 marks a new item and bit 2 a full invalidation. Both lead to the same full recompute.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    public HomePodcastItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HomePodcastItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[4], (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        // Every bit is set until invalidateAll below narrows the flags to bit 2, so a pass is
        // pending from the start.
        this.mDirtyFlags = -1;
        this.followButton.setTag(null);
        this.logoView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newCountView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits. Bit 2 alone is enough for mask 3 to trigger a full
            // recompute.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the item variable is recognized. Other ids return false.
        if (BR.item == variableId) {
            setItem((HomePageItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered. Changes made inside a HomePageItem after setItem
        // only show after setItem or invalidateAll is called again.
        return false;
    }

    @Override
    public void setItem(@Nullable HomePageItem Item) {
        // Setting the same object again still schedules a pass, so calling setItem again refreshes
        // a row after its item was changed in place.
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the bits together means an item set during this pass triggers
            // another pass rather than being dropped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HomePageItem Item = this.mItem;
        String followButtonJavaLangStringCommonString;
        Drawable followButtonDrawable = null;
        int followButtonColor = 0;
        String newCountViewJavaLangString;
        String titleViewJavaLangString;
        int newCountView_visibility;
        String mItemOfPodcastLogoJavaLangString = null;
        long appendFlag = dirtyFlags & 3;
        if (appendFlag != 0) {
            Podcast mItemOfPodcast = null;
            int mItemNewCount = 0;
            // With no item, the podcast stays null and the count stays 0. The row then shows no
            // title, hides the count and shows the follow styling.
            if (Item != null) {
                mItemOfPodcast = Item.getPodcast();
                mItemNewCount = Item.getNewCount();
            }
            int mItemOfPodcastIsFollow;
            if (mItemOfPodcast != null) {
                mItemOfPodcastLogoJavaLangString = mItemOfPodcast.getLogo();
                // Any nonzero follow value counts as followed. Only 0 selects the follow styling
                // below.
                mItemOfPodcastIsFollow = mItemOfPodcast.getIs_follow();
                titleViewJavaLangString = mItemOfPodcast.getTitle();
            } else {
                mItemOfPodcastIsFollow = 0;
                titleViewJavaLangString = null;
            }
            boolean ItemNewCountGT0JavaLangBoolean = mItemNewCount > 0;
            // The count text is set even when the view will be hidden; for example, a count of 0
            // writes "0" to a gone view.
            newCountViewJavaLangString = Integer.toString(mItemNewCount);
            if (appendFlag != 0) {
                if (ItemNewCountGT0JavaLangBoolean) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            boolean mItemOfPodcastIsFollowEQ0 = mItemOfPodcastIsFollow == 0;
            // 8 is View.GONE and 0 is View.VISIBLE. A count of 3 shows "3", while a count of 0
            // removes the view from the layout.
            newCountView_visibility = ItemNewCountGT0JavaLangBoolean ? 0 : 8;
            if ((dirtyFlags & 3) != 0) {
                if (mItemOfPodcastIsFollowEQ0) {
                    dirtyFlags |= 8 | 128 | 512;
                } else {
                    dirtyFlags |= 4 | 64 | 256;
                }
            }
            // Three separate choices on the same flag pick the background, text color and label.
            // For is_follow 1 these are following_btn_bg, default_text_color and the following
            // string.
            if (mItemOfPodcastIsFollowEQ0) {
                // Resolved through the button's own context, so that context's theme applies to
                // the drawable.
                followButtonDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(followButton.getContext(), R.drawable.follow_btn_bg);
            } else {
                followButtonDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(followButton.getContext(), R.drawable.following_btn_bg);
            }
            if (mItemOfPodcastIsFollowEQ0) {
                followButtonColor = ViewDataBinding.getColorFromResource(followButton, R.color.white);
            } else {
                followButtonColor = ViewDataBinding.getColorFromResource(followButton, R.color.default_text_color);
            }
            if (mItemOfPodcastIsFollowEQ0) {
                followButtonJavaLangStringCommonString = followButton.getResources().getString(R.string.follow);
            } else {
                followButtonJavaLangStringCommonString = followButton.getResources().getString(R.string.following);
            }
        } else {
            // Reached only when neither bit is set. The view updates below are then skipped, so
            // these values only satisfy Java's definite assignment.
            newCountViewJavaLangString = null;
            titleViewJavaLangString = null;
            followButtonJavaLangStringCommonString = null;
            newCountView_visibility = 0;
        }
        // All seven view updates run together, even if only the title changed, because the row has
        // a single item bit.
        if ((dirtyFlags & 3) != 0) {
            ViewBindingAdapter.setBackground(this.followButton, followButtonDrawable);
            TextViewBindingAdapter.setText(this.followButton, followButtonJavaLangStringCommonString);
            this.followButton.setTextColor(followButtonColor);
            // The logo string is null when there is no podcast. How the image handles that is
            // decided inside ViewBindingAdapters.bindImageSrc.
            ViewBindingAdapters.bindImageSrc(this.logoView, mItemOfPodcastLogoJavaLangString);
            this.newCountView.setVisibility(newCountView_visibility);
            // TextViewBindingAdapter.setText skips the write when the text already matches.
            TextViewBindingAdapter.setText(this.newCountView, newCountViewJavaLangString);
            TextViewBindingAdapter.setText(this.titleView, titleViewJavaLangString);
        }
    }
}
