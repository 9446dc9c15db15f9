/*
 * Binds ChooseSettingsItemActivity's list view field to the layout and clears it on unbind. The
 * constructor requires a ListView with the lv_menu_items id in the source view. unbind nulls the
 * field and throws if it is called a second time.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class ChooseSettingsItemActivity_ViewBinding implements Unbinder {
  private ChooseSettingsItemActivity target;

  @UiThread
  public ChooseSettingsItemActivity_ViewBinding(ChooseSettingsItemActivity target,
      View source) {
    this.target = target;
    target.lvMenuItems = Utils.findRequiredViewAsType(source, R.id.lv_menu_items, "field 'lvMenuItems'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSettingsItemActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMenuItems = null;
  }
}
