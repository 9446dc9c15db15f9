/*
 * Declares the home screen's views: a drawer with account, favorites, history, downloads and
 * settings menu items, an avatar, a category list, a loading bar and an empty hint. It holds a
 * HomeViewModel as a bindable field, which the subclass sets through setViewModel and reads when
 * rebinding. The views are final references fixed once in the constructor.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.widget.TitleBar;

public abstract class HomeBinding extends ViewDataBinding {

    /**
     * Protected so the subclass can read it during a rebind; stays null until setViewModel is
     * called.
     */
    @Bindable
    protected com.elrinix.app.podcast.ui.newhome.HomeViewModel viewModel;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final ListItemMenu menuAccount;
    @NonNull
    public final Group homeGroup;
    @NonNull
    public final ListItemMenu menuFavorites;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ListItemMenu menuHistory;
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final ListItemMenu menuSettings;
    @NonNull
    public final RecyclerView categoryList;
    @NonNull
    public final ListItemMenu menuDownloads;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView emptyHint;

    /**
     * Arguments map by position, and several parameters share a type, so a caller that swaps two
     * of them is not caught by the compiler. Among the plain View parameters, only divider1 is
     * kept as a field; line0, line2, line3 and line4 are accepted but not stored.
     */
    protected HomeBinding(Object _bindingComponent, View _root, int _localFieldCount, DrawerLayout drawerLayout, ListItemMenu menuAccount1, Group homeGroup1, ListItemMenu menuFavorites1, ImageView avatarImage1, ListItemMenu menuHistory1, View line0, View divider1, View line2, View line3, View line4, ConstraintLayout contentLayout1, ProgressBar loadingBar1, ListItemMenu menuSettings1, RecyclerView categoryList1, ListItemMenu menuDownloads1, TitleBar titleBar1, TextView emptyHint1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.menuAccount = menuAccount1;
        this.homeGroup = homeGroup1;
        this.menuFavorites = menuFavorites1;
        this.avatarImage = avatarImage1;
        this.menuHistory = menuHistory1;
        this.divider = divider1;
        this.contentLayout = contentLayout1;
        this.loadingBar = loadingBar1;
        this.menuSettings = menuSettings1;
        this.categoryList = categoryList1;
        this.menuDownloads = menuDownloads1;
        this.titleBar = titleBar1;
        this.emptyHint = emptyHint1;
    }



    /**
     * HomeBindingImpl stores the model and schedules a rebind. Passing null clears the click
     * listeners and sets the dependent visibility to GONE on the next pass.
     */
    public abstract void setViewModel(@Nullable com.elrinix.app.podcast.ui.newhome.HomeViewModel viewModel);

}
