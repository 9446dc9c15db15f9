package com.elrinix.app.podcast.ui.personalcenter;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class ChooseSettingsItemActivity_ViewBinding implements Unbinder {
  @UiThread
  public ChooseSettingsItemActivity_ViewBinding(ChooseSettingsItemActivity target,
      View source) {
    target.lvMenuItems = Utils.findRequiredViewAsType(source, R.id.lv_menu_items, "field 'lvMenuItems'", ListView.class);
  }
}
