/*
 * Binds a playback-speed dialog's views and maps the SeekBar's integer progress to a speed of
 * progress / 10 + 0.5. Dragging updates the label and notifies the listener, and releasing the bar
 * saves the speed under "playing_speed_value". The switch saves an apply-to-all flag that setSpeed
 * reads back; when the flag is set, setSpeed shows the saved speed instead of the one passed in.
 */
package com.elrinix.app.podcast.ui.player;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.suke.widget.SwitchButton;

import com.orhanobut.logger.Logger;

public class SpeedDialogHolder {
    @BindView(R.id.tv_speed_value)
    TextView tvCurSpeed;
    @BindView(R.id.sk_bar)
    SeekBar skBar;
    @BindView(R.id.tb_keep_speed)
    SwitchButton tb;

    private View rootView;
    private Context context;

    public SpeedDialogHolder(Context context, View v, OnSpeedChangeListener listener) {
        rootView = v;
        this.context = context;
        ButterKnife.bind(this, v);
        skBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress step is 0.1x, starting at 0.5x
                float speed = progress / 10f + 0.5f;
                tvCurSpeed.setText(speed + "x");
                // The fromUser check keeps setSpeed's own setProgress call from reaching the
                // listener, though the label is still updated.
                if (fromUser && listener != null) {
                    listener.onSpeedChanged(speed);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float speedValue = seekBar.getProgress() / 10f + 0.5f;
                Logger.i("speed value:%f", speedValue);
                // Saved only when touch tracking ends, so a speed set through setSpeed is never
                // written here.
                PrefsUtils.saveFloat(context, "playing_speed_value", speedValue);
            }
        });

        tb.setOnCheckedChangeListener((view, isChecked) -> onApplyAllChanged(context, view, isChecked));
    }

    private void onApplyAllChanged(Context context, SwitchButton view, boolean isChecked) {
        Logger.i("apply all episodes:%b", isChecked);
        // setSpeed reads this flag back the next time the dialog is set up.
        PrefsUtils.putBoolean(context, "playing_speed_value_apply_all_episodes", tb.isChecked());
    }

    public void setSpeed(float speed, boolean isPlaying, boolean applyAll) {
       boolean shouldApplyAll = PrefsUtils.getBoolean(context, "playing_speed_value_apply_all_episodes", false);
       tb.setChecked(shouldApplyAll);
        if (shouldApplyAll) {
            speed = PrefsUtils.getFloat(context, "playing_speed_value", 1.0f);
        }
        // Inverse of the label formula: 1.0 gives 10 * 1.0 - 5 = 5, and 1.5 gives 10. The int cast
        // truncates toward zero.
        int progress = (int) (speed * 10 - 5);
        Logger.i("speed dialog progress = %d", progress);
        skBar.setProgress(progress);
    }

    interface OnSpeedChangeListener {
        void onSpeedChanged(float speed);
    }
}
