/*
 * A variant of the speed dialog that reports raw SeekBar progress instead of a speed and saves no
 * preference. The label uses the same progress / 10 + 0.5 mapping, and the listener receives the
 * integer step, so callers must convert it themselves. setSpeed shows the control only on API
 * level M or newer and hides it otherwise.
 */
package com.elrinix.app.podcast.ui.player;

import android.os.Build;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrinix.app.bscpodcast.R;

import com.orhanobut.logger.Logger;

public class VPlayerSpeedDialogHolder {

    @BindView(R.id.tv_speed_value)
    TextView tvCurSpeed;
    @BindView(R.id.sk_bar)
    SeekBar skBar;
    @BindView(R.id.cl_speed_container)
    ConstraintLayout clSpeedContainer;

    private View rootView;

    public VPlayerSpeedDialogHolder(View v, OnProgressChangeListener listener) {
        rootView = v;
        ButterKnife.bind(this, v);
        skBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress step is 0.1x, starting at 0.5x
                tvCurSpeed.setText(progress / 10f + 0.5f + "x");
                if (fromUser && listener != null) {
                    // The listener gets the step index, for example 0 for 0.5x or 5 for 1.0x, not
                    // the speed.
                    listener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float vSpeedValue = seekBar.getProgress() / 10f + 0.5f;
                // Only logged here; unlike SpeedDialogHolder, nothing is written to preferences.
                Logger.i("v speed value:%f", vSpeedValue);
            }
        });
    }

    public void setSpeed(float speed) {
        // Below M the whole container is GONE and the bar's progress is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            clSpeedContainer.setVisibility(View.VISIBLE);
            // The same inverse mapping, for example 2.0 gives 20 - 5 = 15.
            int progress = (int) (speed * 10 - 5);
            Logger.i("v speed dialog progress = %d", progress);
            skBar.setProgress(progress);
        } else {
            clSpeedContainer.setVisibility(View.GONE);
        }
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }
}
