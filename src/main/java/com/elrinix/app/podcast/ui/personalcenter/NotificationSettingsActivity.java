/*
 * Lets the user turn new-episode notifications on or off for each podcast. fetchPodcasts reads
 * podcasts from the database, and showPodcasts then shows either the list or an empty hint naming
 * the user. Each podcast's state is stored in preferences under a fixed prefix plus the podcast id
 * and defaults to on. switchStates mirrors these values and is shared with the adapter. A single
 * switch change writes one preference and patches the adapter. The all-on and all-off buttons
 * rewrite every podcast's preference and reload the whole map.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.PodcastRepository;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.RxUtils;
import com.elrinix.app.podcast.widget.TitleBar;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import com.orhanobut.logger.Logger;

public class NotificationSettingsActivity extends TitleBarActivity {
    @BindView(R.id.rv_channel_list)
    RecyclerView rvChannelsList;
    @BindView(R.id.tv_empty_hint)
    TextView tvEmptyHint;

    private NotificationSettingsAdapter adapter;

    private List<Podcast> podcasts = new ArrayList<>();
    /**
     * Maps a podcast id to its notification state; the same map instance is handed to the adapter.
     */
    private Map<String, Boolean> switchStates = new HashMap<>();
    /**
     * Used for any podcast with no stored preference, so notifications start on.
     */
    boolean defaultChecked = true;
    /**
     * A single listener is shared by every row; which podcast changed is read from the switch's
     * tag.
     */
    private SwitchButton.OnCheckedChangeListener switchListener = (button, isChecked) -> onChannelSwitchChanged(button, isChecked);

    public NotificationSettingsActivity() {
    }

    public static void start(Context context) {
        Intent in = new Intent(context, NotificationSettingsActivity.class);
        context.startActivity(in);
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(5);

        //初始化TitleBar
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.new_episode_notification);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {

            @Override
            public void onRightBtnClick(View view) {

            }

            @Override
            public void onLeftBtnClick(View view) {
                finish();
                playExitAnimation();
            }
        });
    }

    private void initRecyclerView() {
        // The adapter is created before fetchPodcasts runs, because showPodcasts and
        // loadSwitchStates call it.
        adapter = new NotificationSettingsAdapter(this, switchListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvChannelsList.setLayoutManager(layoutManager);
        rvChannelsList.setHasFixedSize(true);
        rvChannelsList.setAdapter(adapter);
    }

    private void onChannelSwitchChanged(SwitchButton view, boolean isChecked) {
        Logger.i("on switch button click: %b", isChecked);

        // The cast requires each switch's tag to hold the podcast id as a String.
        String pdcId = (String) view.getTag();
        Logger.i("pdc id = %s, checked = %b", pdcId, isChecked);
        // For example, a podcast with id abc is stored under new_episode_notification_switch_abc.
        PrefsUtils.putBoolean(this, "new_episode_notification_switch_" + pdcId, isChecked);

        adapter.putSwitchState(pdcId, isChecked);
    }

    private List loadPodcasts(String userName) {
        // The userName argument plays no part in the query; null is passed to the repository.
        List subscriptions = PodcastRepository.readPodcastsFromDb(null);

        return subscriptions;
    }

    private void showPodcasts(List subscriptions) {
        // Both a null and an empty result lead to the empty-hint branch.
        if (subscriptions != null && subscriptions.size() > 0) {
            rvChannelsList.setVisibility(View.VISIBLE);
            tvEmptyHint.setVisibility(View.GONE);

            // The list is kept so setAllSwitches can iterate the same podcasts later.
            podcasts = subscriptions;
            loadSwitchStates(subscriptions);
            adapter.setSwitchStates(switchStates);
            adapter.setPodcasts(subscriptions);
        } else {
            rvChannelsList.setVisibility(View.GONE);
            tvEmptyHint.setVisibility(View.VISIBLE);
            tvEmptyHint.setText(String.format(getString(R.string.no_podcasts_available), PrefsUtils.getUserName()));
        }
    }

    private void showError(Throwable e) {
        AppUtils.showToast(e.getMessage(), this);
    }

    private void loadSwitchStates(List<Podcast> subscriptions) {
        if (subscriptions == null) return;

        // Cleared first, so ids of podcasts no longer in the list drop out of the map.
        switchStates.clear();

        for (Podcast podcast : subscriptions) {
            boolean checked = PrefsUtils.getBoolean(this, "new_episode_notification_switch_" + podcast.getId(), defaultChecked);

            switchStates.put(podcast.getId(), checked);
            adapter.setSwitchStates(switchStates);
            adapter.notifyDataSetChanged();
        }
    }

    private void fetchPodcasts() {
        // The empty string only starts the chain; errors from loading reach showError, which
        // toasts the message.
        Observable.just("")
                .map(userName -> loadPodcasts(userName))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(
                        subscriptions -> showPodcasts(subscriptions),
                        e -> showError(e)
                );
    }

    private void setAllSwitches(boolean on) {
        // Writes every podcast's preference first, then rebuilds switchStates from preferences so
        // the adapter reflects the new values.
        for (int i = 0; i < podcasts.size(); i++) {
            PrefsUtils.putBoolean(this, "new_episode_notification_switch_" + podcasts.get(i).getId(), on);
        }
        loadSwitchStates(podcasts);
    }

    @OnClick(R.id.tv_all_off)
    public void onAllOff(View view) {
        Logger.i("all off");
        setAllSwitches(false);
    }

    @OnClick(R.id.tv_all_on)
    public void onAllOn(View view) {
        Logger.i("all on");
        setAllSwitches(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化
        inflateContent(R.layout.activity_notification_settings);
        ButterKnife.bind(this);


        //初始化标题
        initTitleBar();

        initRecyclerView();
        fetchPodcasts();
    }
}
