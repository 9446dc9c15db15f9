/*
 * Assigns the sleep timer screen's list and remaining-time text from a source view, and nulls both
 * fields on unbind, which throws if called a second time. There are no click listeners, so the
 * target parameter does not need to be final.
 */
package com.elrinix.app.podcast.ui.player;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class SleepAlarmActivity_ViewBinding implements Unbinder {
  private SleepAlarmActivity target;

  @UiThread
  public SleepAlarmActivity_ViewBinding(SleepAlarmActivity target, View source) {
    this.target = target;

    target.lvTime = Utils.findRequiredViewAsType(source, R.id.rv_time_list, "field 'lvTime'", ListView.class);
    target.tvRemainingTime = Utils.findRequiredViewAsType(source, R.id.tv_remaining_time, "field 'tvRemainingTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepAlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTime = null;
    target.tvRemainingTime = null;
  }
}
