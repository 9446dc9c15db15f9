/*
 * Shows the current episode's artwork, title, progress and a live clock in a window placed over
 * the lock screen, and closes itself when the draggable root reports a slide or when no episode is
 * available. onCreate and onNewIntent both read the "episode" extra and pass it to showEpisode.
 * After that, EventBus player events delivered on the main thread drive the screen, but only while
 * the activity is resumed. The loading and userSeeking fields are shared between those handlers
 * and the seek bar listener. onResume and onPause must stay paired because together they start and
 * stop the event subscription, the clock receiver and the shimmer.
 */
package com.elrinix.app.podcast.ui.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.event.BooleanEvent;
import com.elrinix.app.podcast.event.PlayerInfoEvent;
import com.elrinix.app.podcast.event.PlayerProgressEvent;
import com.elrinix.app.podcast.event.StateEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.ui.customized.DraggableLayout;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboveKeyguardActivity extends Activity implements DraggableLayout.SlideListener {

    /**
     * Screen size in pixels, read once in onCreate and handed to the draggable root.
     */
    private float screenWidth;

    private float screenHeight;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_epi_title)
    TextView tvTitle;
    @BindView(R.id.bt_play_pause)
    ImageView ivPlayPause;
    @BindView(R.id.bt_back_step)
    Button btStepBack;
    @BindView(R.id.bt_forward_step)
    Button btStepForward;
    @BindView(R.id.sb_progress)
    SeekBar skBar;
    @BindView(R.id.tv_cur_time)
    TextView tvCurTime;
    @BindView(R.id.tv_left_time)
    TextView tvLeftTime;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.rootDraggableView)
    DraggableLayout rootDraggableView;

    @BindView(R.id.tvSlideToUnlock)
    ShimmerTextView tvSlideToUnlock;

    private Shimmer shimmerAnimator;

    /**
     * Id of the last episode seen in a PlayerInfoEvent; the database is queried again only when an
     * event brings a different id.
     */
    private String episodeId = "";
    /**
     * Mirrors the flag of the latest BooleanEvent and is read by the seek bar listener when a drag
     * ends.
     */
    private boolean loading = false;
    private Episode episode;
    /**
     * True between touch start and touch end on the seek bar; while set, the progress handler
     * skips all updates so the thumb and labels stay where the user is dragging.
     */
    private boolean userSeeking;


    private void initSeekBar() {
        // A max of 100 puts both the primary progress from PlayerProgressEvent and the secondary
        // progress from StateEvent on a 0 to 100 scale, and SeekBar clamps values outside 0..max.
        // showEpisode calls this every time, so the listener is replaced rather than added again.
        skBar.setMax(100);
        skBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.d("======onStartTrackingTouch====" + seekBar.getProgress());
                userSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d("======onStopTrackingTouch====" + seekBar.getProgress());
                if(!loading) {
                }
                userSeeking = false;
            }
        });
    }


    private void updateStepLabels() {
        if(btStepBack != null && btStepForward != null) {
            // The preference is in milliseconds and is shown in whole seconds by integer division,
            // so 15000 shows "15" and 1500 shows "1".
            int seekTime = PrefsUtils.getSeekStep(this) / 1000;
            btStepBack.setText("" + seekTime);
            btStepForward.setText("" + seekTime);
        }
    }


    private void updateClock() {
        String clockFormat;
        // The system 12/24-hour setting is read on every call and defaults to 24 when unset, so a
        // change shows on the next tick; 12-hour gives text such as "09:05 PM" and 24-hour gives
        // "21:05".
        if(Settings.System.getInt(getContentResolver(), Settings.System.TIME_12_24, 24) == 12) {
            clockFormat = "hh:mm aaa";
        } else {
            clockFormat = "HH:mm";
        }
        Date date = new Date();
        // The formatters are built on each call with the default locale, so month and weekday
        // names follow the device language.
        SimpleDateFormat sdfTime = new SimpleDateFormat(clockFormat);
        String time = sdfTime.format(date.getTime());

        tvTime.setText(time);

        String dateFormat = "MMM d, yyyy E";
        SimpleDateFormat sdfDateFormat = new SimpleDateFormat(dateFormat);
        String formateDate = sdfDateFormat.format(date.getTime());
        tvDate.setText(formateDate);
    }

    private void showEpisode(Episode e) {
        // With no episode the screen closes instead of showing empty views.
        if(e == null) {
            finish();
            return;
        }

        // Capping the width at the screen width, together with adjustViewBounds, lets the logo
        // scale while keeping its aspect ratio.
        ivLogo.setMaxWidth(AppUtils.getScreenWidth(this));
        ivLogo.setAdjustViewBounds(true);
        ImageLoader.load(this, e.getLogo(), ivLogo);

        tvTitle.setText(e.getTitle());

        updateClock();

        initSeekBar();
        updateStepLabels();
    }

    @Override
    public void onSlide() {
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("====start activity= onCreate===");
        // This must run before setContentView, because the framework rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags show the window over the lock screen, turn the display on, and dismiss a
        // non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_above_keyguard);

        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        screenWidth = AppUtils.getScreenWidth(this);
        screenHeight = AppUtils.getScreenHeight(this);

        // The last argument is 60% of the screen width, for example 648 on a screen 1080 pixels
        // wide.
        rootDraggableView.setSlideParams(this, screenWidth, screenHeight, screenWidth * 0.6f);

        // If the extra is absent, showEpisode receives null and finishes the activity.
        episode = (Episode)getIntent().getSerializableExtra("episode");
        showEpisode(episode);

        // The shimmer is only configured here; onResume starts it and onPause cancels it.
        shimmerAnimator = new Shimmer();
        shimmerAnimator.setDuration(2000)
                .setStartDelay(3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent event) {
        Logger.d("==PlayerBufferEvent==" + event.getState());
        if(skBar != null) {
            // The state value is used directly as the secondary progress on the 0 to 100 scale.
            skBar.setSecondaryProgress(event.getState());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanEvent event) {
        loading = event.isFlag();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerProgressEvent event) {
        Logger.d("==PlayerProgressEvent==" + event.getProgress());
        if(!userSeeking) {
            if(skBar != null) {
                // Progress is set only while the position is before the end; at or past the
                // duration the bar goes back to 0.
                if(event.getDuration() > event.getPosition()) {
                    skBar.setProgress((int) event.getProgress());
                } else {
                    skBar.setProgress(0);
                }
                // A parsed duration of zero or less disables dragging.
                if(event.getParsedDuration() <= 0) {
                    skBar.setEnabled(false);
                } else {
                    skBar.setEnabled(true);
                }
            }
            if(tvCurTime != null) {
                // Positions are in milliseconds, and dividing by 1000 gives whole seconds for
                // formatDuration.
                tvCurTime.setText(AppUtils.formatDuration(event.getPosition() / 1000));
            }
            if(tvLeftTime != null) {
                // For example, a duration of 120000 with a position of 45000 shows
                // formatDuration(75), and a position equal to the duration shows
                // formatDuration(0).
                if(event.getDuration() < event.getPosition()) {
                    tvLeftTime.setVisibility(View.INVISIBLE);
                } else {
                    tvLeftTime.setVisibility(View.VISIBLE);
                    tvLeftTime.setText(AppUtils.formatDuration((event.getDuration() - event.getPosition()) / 1000));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerInfoEvent event) {
        Logger.d("==PlayerStateEvent==state=" + event.getState());
        // episodeId is updated before the lookup, so a later event with the same id does not query
        // the database again.
        if(event.getEpisode() != null && !event.getEpisode().getId().equals(episodeId)) {
            Logger.d("==PlayerStateEvent==episode=" + event.getEpisode().toString());
            episodeId = event.getEpisode().getId();
            // Any exception from the lookup is caught, and the play-state handling below still
            // runs.
            try {
                Episode e = PodcastDao.getInstance().getEpisode(episodeId);
                episode = e;
                if (e != null) {
                    showEpisode(e);
                }
            } catch(Exception e) {
            }
        }

        // Only state 3 shows the pause icon; every other state, including 2 and -1, shows the play
        // icon.
        if(event.getState() == 3) {
            ivPlayPause.setImageResource(R.mipmap.pause);
        } else {
            ivPlayPause.setImageResource(R.mipmap.play);
        }

        // State 2 resets both progress values and both time labels to zero.
        if(event.getState() == 2) {
            skBar.setProgress(0);
            skBar.setSecondaryProgress(0);
            tvCurTime.setText(AppUtils.formatDuration(0));
            tvLeftTime.setText(AppUtils.formatDuration(0));
        }

        if(event.getState() == -1) {
            AppUtils.showToastWithGravity(event.getErrorMsg(), this, android.widget.Toast.LENGTH_SHORT, Gravity.CENTER);
        }

        // This check comes last, so the icon and progress updates above still run before an event
        // without an episode closes the screen.
        if(event.getEpisode() == null) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent; otherwise getIntent would
        // keep returning the intent that created the activity.
        setIntent(intent);
        episode = (Episode)getIntent().getSerializableExtra("episode");
        showEpisode(episode);
    }

    @Override
    protected void onPause() {
        // This teardown mirrors onResume so that each registration has exactly one unregistration;
        // unregisterReceiver throws if the receiver is not registered.
        shimmerAnimator.cancel();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(timeTickReceiver);
        super.onPause();
    }

    @OnClick(R.id.bt_play_pause)
    public void onPlayPauseClick(View view) {
        Logger.d("=====onPlayPauseClick====");
    }

    @Override
    protected void onResume() {
        super.onResume();
        shimmerAnimator.start(tvSlideToUnlock);
        EventBus.getDefault().register(this);
        // ACTION_TIME_TICK arrives once a minute and reaches only receivers registered in code, so
        // the clock advances only while the activity is resumed.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @OnClick(R.id.bt_back_step)
    public void onSeekBack(View view) {
        Logger.d("===onSeekBack====");
    }

    @OnClick(R.id.bt_forward_step)
    public void onSeekForward(View view) {
        Logger.d("===onSeekForward====");
    }


    /**
     * Created with the activity and reused across every resume and pause cycle.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateClock();
        }
    };
}
