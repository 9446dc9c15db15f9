/*
 * Connects the home layout to a HomeViewModel. The model's loading ObservableField sets the
 * visibility of the account menu item and the divider, and its navigation click listener is
 * attached to the avatar, the content layout and each drawer menu item. Changes enter through
 * setViewModel or the observed field, and each one ORs a bit into dirtyFlags. executeBindings then
 * takes and clears that mask and applies only the view updates that the set bits require.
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
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.widget.TitleBar;

public class HomeBindingImpl extends HomeBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Ids map to slots 10 to 18. Slots 0 to 9 hold the drawer, root layout, content layout,
        // avatar, menu items and divider, which the private constructor casts from the same array.
        viewsWithIds.put(R.id.title_bar, 10);
        viewsWithIds.put(R.id.rv_categories, 11);
        viewsWithIds.put(R.id.tv_empty_hint, 12);
        viewsWithIds.put(R.id.pb_loading, 13);
        viewsWithIds.put(R.id.group_home, 14);
        viewsWithIds.put(R.id.line0, 15);
        viewsWithIds.put(R.id.line2, 16);
        viewsWithIds.put(R.id.line3, 17);
        viewsWithIds.put(R.id.line4, 18);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * -1 until the constructor's markAllDirty sets 0x4; the bits follow the mapping listed at the
     * end of the class.
     */
    private long dirtyFlags = -1;
    public HomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }
    private HomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: slot 0, the loading ObservableField. In the view array, slot 0 is
        // the DrawerLayout and slot 1 is the inner ConstraintLayout, which is kept privately as
        // rootLayout.
        super(bindingComponent, root, 1
            , (DrawerLayout) bindings[0]
            , (ListItemMenu) bindings[6]
            , (Group) bindings[14]
            , (ListItemMenu) bindings[4]
            , (ImageView) bindings[3]
            , (ListItemMenu) bindings[7]
            , (View) bindings[15]
            , (View) bindings[5]
            , (View) bindings[16]
            , (View) bindings[17]
            , (View) bindings[18]
            , (ConstraintLayout) bindings[2]
            , (ProgressBar) bindings[13]
            , (ListItemMenu) bindings[8]
            , (RecyclerView) bindings[11]
            , (ListItemMenu) bindings[9]
            , (TitleBar) bindings[10]
            , (TextView) bindings[12]
            );
        this.drawerLayout.setTag(null);
        this.menuAccount.setTag(null);
        this.menuFavorites.setTag(null);
        this.avatarImage.setTag(null);
        this.menuHistory.setTag(null);
        this.divider.setTag(null);
        this.contentLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.menuSettings.setTag(null);
        this.menuDownloads.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
            // 0x4 lies in both masks 0x6 and 0x7, so the first pass sets both the click listeners
            // and the visibility.
            dirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.elrinix.app.podcast.ui.newhome.HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registration, and the cast matches what updateRegistration
                // stores there.
                return onViewModelLoadingChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelLoadingChanged(ObservableField<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            // A whole-value change sets 0x1, which lies in 0x7 but not in 0x6. Visibility is
            // recomputed while the click listeners are left alone.
            case 0: {
                // any property changed
                synchronized(this) {
                        this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.elrinix.app.podcast.ui.newhome.HomeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 lies in both 0x6 and 0x7, so a new model refreshes the click listeners and the
            // visibility.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock lets a change that arrives mid-pass set fresh
            // bits and trigger another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.elrinix.app.podcast.ui.newhome.HomeViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelOnNavigationClick = null;
        boolean viewModelLoadingGetValueUnbox = false;
        ObservableField<java.lang.Boolean> viewModelLoading = null;
        int viewModelLoadingViewVISIBLEViewGONE = 0;

        // Any of the three bits requires reading loading, because the visibility depends on both
        // the model and the field's current value.
        boolean dirtyFlagsViewModel = (dirtyFlags & 0x7L) != 0;
        if (dirtyFlagsViewModel) {
                // read viewModel.loading
                viewModelLoading = viewModel != null ? viewModel.getLoading() : null;
                // Moves the observer onto the current model's field, or removes it when there is
                // no model, so changes in a previous model's field no longer mark this binding.
                updateRegistration(0, viewModelLoading);

                // read unbox(viewModel.loading.get())
                viewModelLoadingGetValueUnbox = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.get() : null);
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelLoadingGetValueUnbox) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // read unbox(viewModel.loading.get()) ? View.VISIBLE : View.GONE
                viewModelLoadingViewVISIBLEViewGONE = (viewModelLoadingGetValueUnbox) ? (View.VISIBLE) : (View.GONE);
                // Example: a model whose loading holds null unboxes to false, so the account item
                // and divider become GONE, while true makes them VISIBLE. The listener is read
                // only when 0x2 or 0x4 is set, not on a bare loading change.
                if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onNavigationClick
                        viewModelOnNavigationClick = viewModel.getOnNavigationClick();
                    }
                }
        }
        // A null model leaves the listener null, which removes click handling from all seven
        // views.
        if ((dirtyFlags & 0x6L) != 0) {
            this.menuAccount.setOnClickListener(viewModelOnNavigationClick);
            this.menuFavorites.setOnClickListener(viewModelOnNavigationClick);
            this.avatarImage.setOnClickListener(viewModelOnNavigationClick);
            this.menuHistory.setOnClickListener(viewModelOnNavigationClick);
            this.contentLayout.setOnClickListener(viewModelOnNavigationClick);
            this.menuSettings.setOnClickListener(viewModelOnNavigationClick);
            this.menuDownloads.setOnClickListener(viewModelOnNavigationClick);
        }
        // Both views take the single visibility value computed above.
        if ((dirtyFlags & 0x7L) != 0) {
            this.menuAccount.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
            this.divider.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
