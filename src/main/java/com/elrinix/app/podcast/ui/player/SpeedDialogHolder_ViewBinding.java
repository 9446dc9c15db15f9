/*
 * Butter Knife binding for SpeedDialogHolder. The constructor finds the three views by id in
 * source and assigns them to the holder's package-visible fields; it fails with the quoted field
 * description if a view is missing or has the wrong type. unbind nulls those fields and its own
 * target reference.
 */
package com.elrinix.app.podcast.ui.player;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.suke.widget.SwitchButton;

public class SpeedDialogHolder_ViewBinding implements Unbinder {
    private SpeedDialogHolder target;

    @UiThread
    public SpeedDialogHolder_ViewBinding(SpeedDialogHolder target, View source) {
        this.target = target;
        target.tvCurSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed_value, "field 'tvCurSpeed'", TextView.class);
        target.skBar = Utils.findRequiredViewAsType(source, R.id.sk_bar, "field 'skBar'", SeekBar.class);
        target.tb = Utils.findRequiredViewAsType(source, R.id.tb_keep_speed, "field 'tb'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpeedDialogHolder target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call hits the check above.
        this.target = null;

        target.tvCurSpeed = null;
        target.skBar = null;
        target.tb = null;
    }
}
