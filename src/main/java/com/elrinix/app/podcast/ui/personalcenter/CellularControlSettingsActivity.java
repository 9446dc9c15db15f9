/*
 * Settings screen with two switches that allow downloads and streaming over cellular data.
 * onCreate reads both flags from preferences, sets the switches to them, and only then attaches
 * the change listeners. Each listener writes its switch's new value straight back to the
 * preference key. When nothing is stored yet, the download flag defaults to false and the
 * streaming flag to PbConf.ALLOW_CELLULAR_STREAMING.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.widget.TitleBar;
import com.suke.widget.SwitchButton;
import com.orhanobut.logger.Logger;

public class CellularControlSettingsActivity extends TitleBarActivity {

    @BindView(R.id.toggle_cellular_download)
    SwitchButton tbCellDownload;
    @BindView(R.id.toggle_cellular_stream)
    SwitchButton tbCellStream;

    /**
     * Cached only to set the switches' initial state; later toggles update preferences, not these
     * fields.
     */
    private boolean allowCellular;
    private boolean allowCellularStream;

    public CellularControlSettingsActivity() {
    }

    public static void start(Context context) {
        Intent in = new Intent(context, CellularControlSettingsActivity.class);
        context.startActivity(in);
    }

    private void loadSettings() {
        allowCellular = PrefsUtils.getBoolean(this, "allow_cellular", false);
        allowCellularStream = PrefsUtils.getBoolean(this, "allow_cellular_stream", PbConf.ALLOW_CELLULAR_STREAMING);
        Logger.e("allowCellular = " + allowCellular);
        Logger.e("allowCellularStream = " + allowCellularStream);
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(5);

        //初始化TitleBar
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.cellular_settings);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {

            @Override
            public void onRightBtnClick(View view) {

            }

            @Override
            public void onLeftBtnClick(View view) {
                finish();
                // The exit animation is played immediately after finish so that it applies to this
                // activity's closing transition.
                playExitAnimation();
            }
        });
    }

    private void bindSwitchListeners() {
        // Attached after refreshSwitches, so setting the initial checked state does not write the
        // preferences back.
        tbCellDownload.setOnCheckedChangeListener((view, isChecked) -> onDownloadSwitchChanged(view, isChecked));
        tbCellStream.setOnCheckedChangeListener((view, isChecked) -> onStreamSwitchChanged(view, isChecked));
    }

    private void onDownloadSwitchChanged(SwitchButton view, boolean isChecked) {
        Logger.i("allowCellularSpinner = %b", isChecked);
        // The key must match the one read in loadSettings, or the stored choice would not be shown
        // on the next visit.
        PrefsUtils.putBoolean(this, "allow_cellular", isChecked);
    }

    private void onStreamSwitchChanged(SwitchButton view, boolean isChecked) {
        Logger.i("allowCellularStreamingSpinner = %b", isChecked);
        PrefsUtils.putBoolean(this, "allow_cellular_stream", isChecked);
    }

    private void refreshSwitches() {
        tbCellDownload.setChecked(allowCellular);
        tbCellStream.setChecked(allowCellularStream);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化
        inflateContent(R.layout.activity_cellular_control_settings);
        ButterKnife.bind(this);


        //初始化标题
        initTitleBar();

        loadSettings();
        // Switches must be bound before they are refreshed, and the refresh must happen before
        // listeners are attached; onCreate keeps this order.
        refreshSwitches();
        bindSwitchListeners();
    }
}
