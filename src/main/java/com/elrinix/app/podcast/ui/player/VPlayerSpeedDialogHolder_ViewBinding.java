/*
 * Butter Knife binding for VPlayerSpeedDialogHolder. The constructor finds the speed label, the
 * SeekBar and the ConstraintLayout container by id in source and assigns them to the holder's
 * fields, failing with the quoted field description if a view is missing or has the wrong type.
 * unbind releases those references.
 */
package com.elrinix.app.podcast.ui.player;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;

public class VPlayerSpeedDialogHolder_ViewBinding implements Unbinder {
    private VPlayerSpeedDialogHolder target;

    @UiThread
    public VPlayerSpeedDialogHolder_ViewBinding(VPlayerSpeedDialogHolder target, View source) {
        this.target = target;
        target.tvCurSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed_value, "field 'tvCurSpeed'", TextView.class);
        target.skBar = Utils.findRequiredViewAsType(source, R.id.sk_bar, "field 'skBar'", SeekBar.class);
        target.clSpeedContainer = Utils.findRequiredViewAsType(source, R.id.cl_speed_container, "field 'clSpeedContainer'",
                ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VPlayerSpeedDialogHolder target = this.target;
        // A repeated unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so only the first call gets past the check.
        this.target = null;

        target.tvCurSpeed = null;
        target.skBar = null;
        target.clSpeedContainer = null;
    }
}
