/*
 * Binds CellularControlSettingsActivity's two switch fields to views in the inflated layout and
 * clears them on unbind. Each id is looked up in the source view and must exist with the
 * SwitchButton type, or the lookup fails with the quoted field name in its message. unbind may be
 * called once only.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.suke.widget.SwitchButton;

public class CellularControlSettingsActivity_ViewBinding implements Unbinder {
  private CellularControlSettingsActivity target;

  @UiThread
  public CellularControlSettingsActivity_ViewBinding(CellularControlSettingsActivity target,
      View source) {
    this.target = target;
    target.tbCellDownload = Utils.findRequiredViewAsType(source, R.id.toggle_cellular_download, "field 'tbCellDownload'", SwitchButton.class);
    target.tbCellStream = Utils.findRequiredViewAsType(source, R.id.toggle_cellular_stream, "field 'tbCellStream'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CellularControlSettingsActivity target = this.target;
    // A second call sees a null target and throws IllegalStateException instead of unbinding
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.tbCellDownload = null;
    target.tbCellStream = null;
  }
}
