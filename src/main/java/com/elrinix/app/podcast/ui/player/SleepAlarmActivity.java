/*
 * Lets the user pick a sleep timer from a list of minute values and shows how much time is left.
 * The choice is stored in AudioPlayerService's static sleepTimerStart and sleepTimerEnd, and is
 * also sent to the player as a custom action carrying the minutes in a bundle. The check marks and
 * the remaining-time text are both read back from those static fields. onCreate binds the views
 * before building the list and the text, since both use bound views.
 */
package com.elrinix.app.podcast.ui.player;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepAlarmActivity extends TitleBarActivity implements TitleBar.TitleClickListener {

    @BindView(R.id.rv_time_list)
    ListView lvTime;
    @BindView(R.id.tv_remaining_time)
    TextView tvRemainingTime;

    private long timerEndMillis = 0;
    /**
     * Paired index by index with the sleep_timer string array.
     */
    private int[] timerMinutes = {0, 5, 10, 15, 30, 45, 60, -1};
    private String[] timerLabels;

    private List<Map<String, Object>> timerItems = new ArrayList<>();
    private SimpleAdapter timerAdapter;
    private void initTimerList() {
        timerLabels = getResources().getStringArray(R.array.sleep_timer);

        // An end time already in the past resets both statics, so a stale choice is not shown as
        // checked; after the reset, the row whose value is 0 gets the check mark.
        if(AudioPlayerService.sleepTimerEnd > 0 && System.currentTimeMillis() > AudioPlayerService.sleepTimerEnd) {
            AudioPlayerService.sleepTimerEnd = 0;
            AudioPlayerService.sleepTimerStart = 0;
        }

        // The loop stops at the shorter of the two arrays, so an extra label or value is dropped
        // instead of indexing out of range.
        for(int i=0; i<timerLabels.length && i< timerMinutes.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("name", timerLabels[i]);
            item.put("value", timerMinutes[i]);
            // Rows are matched by minute value, not position; SimpleAdapter puts the "checked"
            // resource id into the image view, and unchecked rows get a transparent color.
            item.put("checked", timerMinutes[i] == AudioPlayerService.sleepTimerStart ? R.mipmap.iv_sleep_checked : R.color.transparent);
            timerItems.add(item);
        }

        timerAdapter = new SimpleAdapter(this, timerItems, R.layout.sleep_item, new String[] {"name", "checked"},
                new int[] {R.id.sleep_name, R.id.iv_is_checked});
        lvTime.setAdapter(timerAdapter);
        lvTime.setOnItemClickListener( (parent, view, position, id) -> onTimerSelected(parent, view, position, id)  );
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(5);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.sleep_alarm);
        getTitleBar().setListener(this);
    }

    private void onTimerSelected(AdapterView parent, View view, int position, long id) {
        // The stored Integer is unboxed back to the minute count.
        int minString = (int)timerItems.get(position).get("value");

        updateCheckedItem(position);

        // Minutes become milliseconds in int arithmetic: 15 gives 900000 and 60 gives 3600000,
        // both well within int range. For 0 and -1 the end is at or before now, so the
        // remaining-time text is hidden.
        AudioPlayerService.sleepTimerEnd = System.currentTimeMillis() + minString * 60 * 1000;
        AudioPlayerService.sleepTimerStart = minString;
        updateRemainingText();

        Bundle bundle = new Bundle();
        bundle.putInt("value", minString);
        PlayerManager.INSTANCE.sendCustomAction("com.elrinix.app.bscpodcast.audioplayer.sleep_player_timer", bundle);
    }

    private void updateRemainingText() {
        long now = System.currentTimeMillis();
        timerEndMillis = AudioPlayerService.sleepTimerEnd;
        // For example, 870000 ms left shows 15 and 60001 ms left shows 2. The text is recomputed
        // only on create and on selection, not as time passes.
        if(timerEndMillis > now) {
            // Round the remaining time up to whole minutes
            long min = (timerEndMillis - now + 59999) / 60000;
            tvRemainingTime.setText(String.format(getString(R.string.remaining_time_to_sleep_timer), min));
            tvRemainingTime.setVisibility(View.VISIBLE);
        } else {
            tvRemainingTime.setVisibility(View.GONE);
        }
    }

    private void updateCheckedItem(int checkedPos) {
        for(int i=0;i<timerItems.size();i++) {
            // Every row is rewritten so that only the selected row holds the check mark, and the
            // adapter is then told to redraw.
            timerItems.get(i).put("checked", checkedPos == i ? R.mipmap.iv_sleep_checked : R.color.transparent);
        }
        timerAdapter.notifyDataSetChanged();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation plays after the superclass has handled the back press.
        playExitAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidUtils.applyOrientationSetting(this);

        inflateContent(R.layout.activity_sleep_alarm);
        ButterKnife.bind(this);
        initTitleBar();
        initTimerList();
        // Shows the remaining time when a timer is still running as the screen opens.
        updateRemainingText();
    }

    @Override
    public void onLeftBtnClick(View view) {
        // The title bar's left button behaves like the system back key.
        onBackPressed();
    }

    @Override
    public void onRightBtnClick(View view) {

    }
}
