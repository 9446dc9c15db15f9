/*
 * Abstract holder for a tab screen's view references: a content container, a TabLayout, a TitleBar
 * and a CustomViewPager. It also declares setHomeModel, which takes a FcmTokenViewModel, for
 * subclasses to implement.
 */
package com.elrinix.app.podcast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.elrinix.app.podcast.widget.CustomViewPager;
import com.elrinix.app.podcast.widget.TitleBar;
import com.elrinix.app.podcast.ui.home.biz.FcmTokenViewModel;

public abstract class HomeTabBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TabLayout mainTabs;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * The constructor stores four of the passed views in the public final fields, each matched by
   * its parameter name.
   */
  protected HomeTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerLine1, LinearLayout llContainer, FrameLayout contentContainer,
      TabLayout mainTabs, TitleBar titleBar, CustomViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.mainTabs = mainTabs;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  /**
   * HomeTabBindingImpl is the implementation whose setVariable routes BR.homeModel here.
   */
  public abstract void setHomeModel(@Nullable FcmTokenViewModel homeModel);
}
