/*
 * Runs the audio player screen. It turns media session callbacks from PlayerManager's shared live
 * data (controller, metadata, playback state, progress, session events) and its own view model's
 * live data into UI updates, and sends user actions back through MediaControllerCompat transport
 * controls, including custom actions for speed and step seeking. A metadata item with a new media
 * id is stored as episodeId and passed to viewModel.loadData. The view model's data-loaded signal
 * then builds the pager, seek bar and menus, and fills the episode views from the episode and
 * podcast already received. Playing and buffering flags pass through view model live data, so the
 * play button and spinner follow the last playback state. EventBus delivers download and subtitle
 * events only between onStart and onStop.
 */
package com.elrinix.app.podcast.ui.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.account.LikeManager;
import com.elrinix.app.podcast.account.PodcastIdCache;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.event.DownloadingEvent;
import com.elrinix.app.podcast.event.EpisodeEvent;
import com.elrinix.app.podcast.event.PlayerProgressEvent;
import com.elrinix.app.podcast.event.SubtitleCueEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.player.PlaybackUtils;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.player.exo.PlaybackStateFormatter;
import com.elrinix.app.podcast.player.exo.SessionEvent;
import com.elrinix.app.podcast.ui.adapter.APlayerTopPagerAdapter;
import com.elrinix.app.podcast.ui.comments.CommentsActivity;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.ShareUtils;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Printer;

import rx.Subscription;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.DrawableRequestBuilder;
import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Screen activity built on TitleBarActivity, which supplies className, lockPortrait,
 * setTransparentStatusBar and addSubscription used below.
 */
public class AudioPlayerActivity extends TitleBarActivity {

    /**
     * Obtained in observeViewModel. refreshPlaybackState writes playing and buffering values into
     * it instead of touching views, so every change reaches the UI through its observers.
     */
    private AudioPlayerViewModel viewModel;

    /**
     * Root layout used as the anchor view for both popups.
     */
    @BindView(R.id.ll_aplayer_root)
    ConstraintLayout llRoot;

    /**
     * Page dot for pager page 0; hidden in the basic edition.
     */
    @BindView(R.id.iv_indicator1)
    ImageView ivIndi1;

    /**
     * Page dot for pager page 1; hidden in the basic edition.
     */
    @BindView(R.id.iv_indicator2)
    ImageView ivIndi2;

    @BindView(R.id.vp_top)
    ViewPager vpTop;
    /**
     * Receives the blurred podcast logo in loadBackgroundImages.
     */
    @BindView(R.id.iv_aplayer_blur_pdc_bg)
    ImageView ivPlayerPdcBg;

    /**
     * Receives the blurred episode logo in loadBackgroundImages.
     */
    @BindView(R.id.iv_aplayer_blur_epi_bg)
    ImageView ivPlayerBg;

    @BindView(R.id.left_btn)
    ImageView leftBtn;

    /**
     * Comment entry used in the basic edition; updateCommentCount fills its counter.
     */
    @BindView(R.id.layout_comment)
    ConstraintLayout layoutComment;

    /**
     * Comment entry used outside the basic edition; made visible only when the podcast enables
     * comments.
     */
    @BindView(R.id.layout_comment_pro)
    ConstraintLayout layoutCommentPro;

    @BindView(R.id.rl_tool_bar)
    ConstraintLayout mCommentContainer;

    /**
     * Shown only in the basic edition when comments are enabled; hidden whenever the podcast is
     * null or disables comments.
     */
    @BindView(R.id.group)
    Group mGroup;
    /**
     * Wired to cast route selection only when Google Play services are available; the chromecast
     * menu item clicks it programmatically.
     */
    @BindView(R.id.media_route_button)
    MediaRouteButton mediaRouteButton;

    @BindView(R.id.tv_epi_title)
    TextView tvEpiTitle;
    @BindView(R.id.pdc_title_tv)
    TextView pdcTitle;

    @BindView(R.id.buffering_view)
    ProgressBar bufView;
    @BindView(R.id.pb_progress)
    SeekBar skBar;
    @BindView(R.id.tv_cur_time)
    TextView tvCurTime;
    @BindView(R.id.tv_left_time)
    TextView tvLeftTime;

    /**
     * Shown instead of the podcast-info button on API level 23 and above; its label is refreshed
     * from each playback state's speed.
     */
    @BindView(R.id.bt_speed)
    Button btSpeed;
    @BindView(R.id.sleep_alarm)
    ImageView ivAlarm;
    @BindView(R.id.bt_pdcinfo)
    Button btPdcInfo;
    @BindView(R.id.iv_download_menu)
    ImageView ivDownloadMenu;
    @BindView(R.id.iv_like_menu)
    ImageView ivLikeMenu;
    @BindView(R.id.iv_share_menu)
    ImageView ivShareMenu;
    @BindView(R.id.bt_more_menu)
    ImageView btnMoreBtn;

    @BindView(R.id.bt_play_pause)
    ImageView btPlayPause;

    /**
     * Labelled with the seek step in seconds by updateSeekStepLabels.
     */
    @BindView(R.id.bt_back_step)
    Button btBack;

    @BindView(R.id.bt_forward_step)
    Button btForward;

    /**
     * Last speed reported by a playback state; it seeds the speed dialog and the speed button
     * label.
     */
    private float playbackSpeed;
    /**
     * Mirrors PlayerManager's smart-speed flag so the speed dialog opens with the current setting.
     */
    private boolean skipSilenceEnabled;
    /**
     * Mirrors PlayerManager's volume-boost flag for the speed dialog.
     */
    private boolean volumeBoostEnabled;
    /**
     * Null until PlayerManager's controller live data delivers one. Every transport call checks
     * it, except startPlayback, whose callers check it first.
     */
    private MediaControllerCompat mediaController;

    /**
     * True while the user's finger is on the seek bar. updateProgress then returns early so
     * incoming progress does not move the thumb under the finger. It is cleared on release and
     * again in onResume.
     */
    private volatile boolean userSeeking = false;
    /**
     * Set by updateBufferingState; a seek released while this is true is not sent to the player.
     */
    private volatile boolean buffering = false;

    /**
     * Sent as the "episode_ids" array with playFromMediaId in startPlayback.
     */
    private String[] episodeIds;
    private Podcast podcast;
    private Episode episode;
    /**
     * Created lazily on the first toggleLike call.
     */
    private LikeManager likeManager = null;
    private PopupWindow speedPopup;
    private PopupWindow moreMenuPopup;
    /**
     * Rebuilt each time showSpeedDialog opens.
     */
    private SpeedDialogHolder speedDialogHolder;
    /**
     * Created once and reused by every speed dialog; it forwards the chosen speed as a custom
     * action.
     */
    private SpeedDialogHolder.OnSpeedChangeListener speedChangeListener;
    private APlayerTopPagerAdapter topPagerAdapter;
    private View moreMenuView;
    /**
     * Items inside the more-menu popup, null until initMoreMenu runs; the update methods check for
     * null before setting icons.
     */
    private ListItemMenu downloadMenu;
    private ListItemMenu likeMenu;
    private ListItemMenu chromecastMenu;
    /**
     * Media id from the latest accepted metadata. It stays empty until valid metadata arrives, and
     * it is used to detect a change, to load data, to open comments and as the guard for
     * restarting playback.
     */
    private String episodeId = "";
    /**
     * Composer field from the same metadata item, stored together with episodeId and passed to
     * viewModel.loadData.
     */
    private String mediaComposer = "";

    /**
     * Runs from onDataReady once episode and podcast are known. It creates a fresh pager adapter
     * from them; in the basic edition the dots are hidden and page 1 is selected when there is
     * more than one page. API 23 and above show the speed button and hide the podcast-info button,
     * and older levels do the reverse. The more-menu popup is built last.
     */
    private void initPlayerViews() {
        resetState();

        topPagerAdapter = new APlayerTopPagerAdapter(this, episode, podcast);
        vpTop.setAdapter(topPagerAdapter);
        vpTop.addOnPageChangeListener(pageChangeListener);
        if (AppUtils.isBasicEdition()) {
            ivIndi1.setVisibility(View.GONE);
            ivIndi2.setVisibility(View.GONE);
            if (topPagerAdapter.getCount() > 1) {
                vpTop.setCurrentItem(1);
            }
        }

        skBar.setOnSeekBarChangeListener(seekBarListener);
        int sdkVersionNum = android.os.Build.VERSION.SDK_INT;
        Logger.i("sdk version = " + sdkVersionNum);
        if (sdkVersionNum >= 23) {
            Logger.i("sdk version 0");
            btSpeed.setVisibility(View.VISIBLE);
            btPdcInfo.setVisibility(View.GONE);
        } else {
            Logger.i("sdk version 1");
            btSpeed.setVisibility(View.GONE);
            btPdcInfo.setVisibility(View.VISIBLE);
        }
        initMoreMenu();
    }

    /**
     * Zeroes the seek bar and both time labels so the last episode's position is not shown before
     * the first progress event arrives.
     */
    private void resetState() {
        skBar.setProgress(0);
        tvCurTime.setText(AppUtils.formatDuration(0));
        tvLeftTime.setText(AppUtils.formatDuration(0));
    }

    /**
     * Positive action of the cellular-streaming dialog: resumes playback if a controller is
     * connected.
     */
    private void onCellularStreamingConfirmed(DialogInterface dialog, int which) {
        Logger.i("confirm cellular streaming: Yes");
        if (mediaController != null) {
            mediaController.getTransportControls().play();
        }
    }

    /**
     * Negative action: stops the player and closes the screen, so nothing keeps streaming over
     * cellular.
     */
    private void onCellularStreamingDeclined(DialogInterface dialog, int which) {
        Logger.i("confirm cellular streaming: No");
        if (mediaController != null) {
            mediaController.getTransportControls().stop();
        }
        finish();
    }

    /**
     * A media type of "video", matched case-insensitively so "VIDEO" also counts, hands over to
     * the video player and finishes this screen without storing the episode. A null episode is
     * logged and stored as null, which the view methods then treat as missing.
     */
    private void onEpisodeChanged(Episode episode) {
        Printer logger = Logger.t(className);
        if (episode != null) {
            logger.e("episode changed: %s, media type: %s", episode, episode.getMedia_type());
            if ("video".equalsIgnoreCase(episode.getMedia_type())) {
                VPlayerActivityV2.Companion.launch(this);
                finish();
                return;
            }
        } else {
            logger.i("episode is null!!");
        }
        this.episode = episode;
    }

    /**
     * Stores the podcast as given, including null; refreshEpisodeViews and the menus check it for
     * null.
     */
    private void onPodcastChanged(Podcast podcast) {
        Printer logger = Logger.t(className);
        if (podcast != null) {
            logger.e("podcast changed:%s", podcast);
        } else {
            logger.i("podcast is null!!");
        }
        this.podcast = podcast;
    }

    /**
     * Progress arrives from PlayerManager's live data; null events are dropped before
     * updateProgress.
     */
    private void onProgressEvent(PlayerProgressEvent event) {
        Logger.i("progress event: %s", event);
        if (event != null) {
            updateProgress(event);
        }
    }

    /**
     * Shows the pause icon while playing, because pausing is then the available action, and the
     * play icon otherwise.
     */
    private void updatePlayingState(Boolean playing) {
        Logger.t(className).e("playing state = %b", playing);
        if (playing) {
            btPlayPause.setImageResource(R.mipmap.pause);
        } else {
            btPlayPause.setImageResource(R.mipmap.play);
        }
    }

    /**
     * The spinner replaces the play button while buffering, and the seek bar is disabled. The
     * buffering flag also makes onStopTrackingTouch skip seeks that would be sent mid-buffer.
     */
    private void updateBufferingState(Boolean isBuffering) {
        Logger.t(className).e("buffering state = %b", isBuffering);
        if (isBuffering) {
            showBuffering();
            skBar.setEnabled(false);
            buffering = true;
        } else {
            hideBuffering();
            skBar.setEnabled(true);
            buffering = false;
        }
    }

    /**
     * Replaces the cached controller, possibly with null, which disables the transport calls
     * guarded below.
     */
    private void onMediaControllerChanged(MediaControllerCompat event) {
        mediaController = event;
    }

    /**
     * Accepts metadata only when its media id differs from the stored episodeId and is neither
     * empty nor the literal "null_episode_id". For example, with "" stored and metadata id "e42",
     * the id and composer are stored and data loads; repeated metadata for "e42" is ignored. Track
     * number and count are only logged.
     */
    private void onMetadataChanged(MediaMetadataCompat metadata) {
        if (metadata != null) {
            String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            String episodeIdTag = metadata.getString(MediaMetadataCompat.METADATA_KEY_COMPOSER);
            long trackNumber = metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER);
            long numTracks = metadata.getLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS);
            Logger.t(className).e("on metadata changed: episode id = %s, episode id tag = %s, cur index = %d, total index = %d", mediaId, episodeIdTag, trackNumber, numTracks);
            if (mediaId != null && !mediaId.equals(episodeId)) {
                if (!"null_episode_id".equals(mediaId) && !TextUtils.isEmpty(mediaId)) {
                    episodeId = mediaId;
                    mediaComposer = episodeIdTag;
                    loadEpisodeComments();
                }
            }
        }
    }

    /**
     * Null states are filtered here, so refreshPlaybackState's null branch is not reached through
     * this path.
     */
    private void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (state != null) {
            Logger.t(className).e("playback state is changed: %s, %f", state.getState(), state.getPlaybackSpeed());
            refreshPlaybackState(state);
        }
    }

    /**
     * Only two event types are acted on, compared case-insensitively: a cellular-streaming request
     * opens the confirm dialog, and a completed playlist closes the screen. Other types are
     * ignored.
     */
    private void onSessionEvent(SessionEvent event) {
        Logger.i("session event is changed: %s", event);
        if (event == null) {
            return;
        }
        if ("confirm_cellular_streaming".equalsIgnoreCase(event.getType())) {
            showCellularWarning();
        } else if ("playlist_completed".equalsIgnoreCase(event.getType())) {
            finish();
        }
    }

    private void onVolumeBoostChanged(Boolean enabled) {
        volumeBoostEnabled = enabled;
    }

    private void onSkipSilenceChanged(Boolean enabled) {
        skipSilenceEnabled = enabled;
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Asks the view model to load data for the current metadata id and composer value; nothing is
     * requested while no id has been accepted.
     */
    private void loadEpisodeComments() {
        if (!TextUtils.isEmpty(episodeId)) {
            viewModel.loadData(episodeId, mediaComposer);
        }
    }

    /**
     * Reads the titles of both episode and podcast, so both are expected to be set before the
     * data-loaded signal. If the episode is not downloaded and there is no network, a toast is
     * shown and the views are left uninitialised. Otherwise the player views are built and then
     * filled with episode data.
     */
    private void onDataReady() {
        Logger.i("get episode and podcast success: episode title = %s,\n podcast title = %s",
                episode.getTitle(), podcast.getTitle());
        if (PlaybackUtils.isNotDownloaded(episode, this)) {
            if (!AppUtils.isNetworkAvailable(this)) {
                AppUtils.showToast(this.getString(R.string.no_network), this);
                return;
            }
        }
        initPlayerViews();
        refreshEpisodeViews();
    }

    /**
     * Loads the podcast and episode logos at a size multiplier of 0.1 with a blur of radius 25 and
     * sampling 2 into the two background views. Only the podcast logo caches its source on disk.
     * These Glide builder calls change the builder itself, so separate statements configure the
     * same request.
     */
    private void loadBackgroundImages() {
        if (episode == null) {
            Logger.e("the aplayer data is null, initBackground");
            return;
        }
        //get background
        DrawableRequestBuilder podRequest = Glide.with(this).load(podcast.getLogo());
        podRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        podRequest.sizeMultiplier(0.1f);
        podRequest.bitmapTransform(new BlurTransformation(this, 25, 2));
        podRequest.into(ivPlayerPdcBg);

        DrawableRequestBuilder epRequest = Glide.with(this).load(episode.getLogo());
        epRequest.sizeMultiplier(0.1f);
        epRequest.bitmapTransform(new BlurTransformation(this, 25, 2));
        epRequest.into(ivPlayerBg);
    }

    /**
     * Only page selection matters: page 0 highlights the first dot and page 1 the second; any
     * higher index leaves the dots unchanged.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int index, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int index) {
            if (index == 0) {
                ivIndi1.setImageResource(R.mipmap.indicator_point_pressed);
                ivIndi2.setImageResource(R.mipmap.indicator_point_normal);
            } else if (1 == index) {
                ivIndi1.setImageResource(R.mipmap.indicator_point_normal);
                ivIndi2.setImageResource(R.mipmap.indicator_point_pressed);
            }
        }
    };

    /**
     * update comment count
     */
    private void updateCommentCount() {
        // The counter is capped for display: 999 shows "999" and 1000 or more shows "999+". A
        // count of zero hides the counter and switches to the icon without a counter. The edition
        // chooses which comment layout is updated.
        if (episode != null) {
            Logger.i("episode comments count=" + episode.getComments_count());
            if (episode.getComments_count() > 0) {
                if (AppUtils.isBasicEdition()) {
                    layoutComment.findViewById(R.id.tv_comment_count).setVisibility(View.VISIBLE);
                    ((ImageView) layoutComment.findViewById(R.id.iv_comments)).setImageResource(R.mipmap.player_comment_with_counter);
                    if (episode.getComments_count() < 1000)
                        ((TextView) layoutComment.findViewById(R.id.tv_comment_count)).setText(Integer.toString(episode.getComments_count()));
                    else
                        ((TextView) layoutComment.findViewById(R.id.tv_comment_count)).setText("999+");

                } else {
                    layoutCommentPro.findViewById(R.id.tv_comment_count).setVisibility(View.VISIBLE);
                    ((ImageView) layoutCommentPro.findViewById(R.id.iv_comments)).setImageResource(R.mipmap.player_comment_with_counter);
                    if (episode.getComments_count() < 1000)
                        ((TextView) layoutCommentPro.findViewById(R.id.tv_comment_count)).setText(Integer.toString(episode.getComments_count()));
                    else
                        ((TextView) layoutCommentPro.findViewById(R.id.tv_comment_count)).setText("999+");

                }

            } else {
                if (AppUtils.isBasicEdition()) {
                    layoutComment.findViewById(R.id.tv_comment_count).setVisibility(View.GONE);
                    ((ImageView) layoutComment.findViewById(R.id.iv_comments)).setImageResource(R.mipmap.player_commen_without_counter);
                } else {
                    layoutCommentPro.findViewById(R.id.tv_comment_count).setVisibility(View.GONE);
                    ((ImageView) layoutCommentPro.findViewById(R.id.iv_comments)).setImageResource(R.mipmap.player_commen_without_counter);
                }
            }
        }
    }


    /**
     * When the podcast does not allow downloads, the toolbar icon is hidden. Otherwise both the
     * popup item and the toolbar icon show downloaded only for state SUCCESS; any other state
     * shows the download icon.
     */
    private void updateDownloadMenu() {
        Logger.t(className).e("refresh download btn audio player = %b", podcast != null && podcast.isEnableDownload());
        if (podcast != null && podcast.isEnableDownload()) {
            if (episode.getState() == HttpHandler.State.SUCCESS) {
                if (downloadMenu != null) {
                    downloadMenu.setMenuIcon(R.mipmap.player_icon_downloaded);
                }
                ivDownloadMenu.setImageResource(R.mipmap.ic_epi_downloaded);
            } else {
                if (downloadMenu != null) {
                    downloadMenu.setMenuIcon(R.mipmap.player_icon_download);
                }
                ivDownloadMenu.setImageResource(R.mipmap.download_icon_pressed);
            }
        } else {
            ivDownloadMenu.setVisibility(View.GONE);
        }
    }

    /**
     * is_like 0 means not liked; any other value shows the liked icons in both the popup item and
     * the toolbar.
     */
    private void updateLikeMenu() {
        if (episode.getIs_like() == 0) {
            if (likeMenu != null) {
                likeMenu.setMenuIcon(R.mipmap.pdc_popmenu_like_menu_icon);
            }
            ivLikeMenu.setImageResource(R.mipmap.episode_like);
        } else {
            if (likeMenu != null) {
                likeMenu.setMenuIcon(R.mipmap.pdc_popmenu_liked_menu_icon);
            }
            ivLikeMenu.setImageResource(R.mipmap.episode_like_pressed);
        }
    }

    /**
     * Positions and durations are in milliseconds, and formatDuration receives seconds. The
     * duration falls back to the parsed duration when the reported one is zero or less. Example:
     * duration 300000 and position 120000 give bar max 300000, progress 120000, current 120 s and
     * remaining 180 s. While the user drags, the method returns before touching any view.
     */
    private void updateProgress(PlayerProgressEvent event) {
        if (event == null) {
            return;
        }

        long duration = 0;

        if (event.getDuration() > 0) {
            duration = event.getDuration();
        } else {
            duration = event.getParsedDuration();
        }

        if (userSeeking) {
            return;
        }

        if (skBar != null) {
            // When the position has reached or passed the duration, the bar is set to the reported
            // duration with progress 0.
            if (duration > event.getPosition()) {
                skBar.setMax((int) (duration));
                skBar.setProgress((int) (event.getPosition()));
            } else {
                skBar.setMax((int) (event.getDuration()));
                skBar.setProgress(0);
            }
        }
        if (tvCurTime != null) {
            tvCurTime.setText(AppUtils.formatDuration(event.getPosition() / 1000));
        }

        if (tvLeftTime != null) {
            // The remaining time is hidden once the position passes the duration; at exactly the
            // duration it shows 0.
            if (duration < event.getPosition()) {
                tvLeftTime.setVisibility(View.INVISIBLE);
            } else {
                tvLeftTime.setVisibility(View.VISIBLE);
                tvLeftTime.setText(AppUtils.formatDuration((duration - event.getPosition()) / 1000));
            }
        }
    }

    /**
     * The seek step preference is in milliseconds and the labels show whole seconds, so 15000
     * becomes "15" on both buttons.
     */
    private void updateSeekStepLabels() {
        if (btBack == null || btForward == null) {
            return;
        }
        int sValue = PrefsUtils.getSeekStep(this);
        btBack.setText(String.valueOf(sValue / 1000));
        btForward.setText(String.valueOf(sValue / 1000));
    }

    /**
     * Placeholder titles are shown when episode or podcast is null. Comment entry visibility
     * depends on the edition and on the podcast enabling comments; when comments are off, only
     * mGroup is hidden. The like and download updates that follow read the episode directly.
     */
    private void refreshEpisodeViews() {
        tvEpiTitle.setText(episode != null ? episode.getTitle() : "Episode Title");
        pdcTitle.setText(podcast != null ? podcast.getTitle() : "Podcast Title");
        topPagerAdapter.updateEpisode(episode);

        if (podcast != null && podcast.isEnableComments()) {
            if (AppUtils.isBasicEdition()) {
                mGroup.setVisibility(View.VISIBLE);
            } else {
                layoutCommentPro.setVisibility(View.VISIBLE);
            }
            updateCommentCount();
        } else {
            mGroup.setVisibility(View.GONE);
        }
        updateSeekStepLabels();
        loadBackgroundImages();
        updateLikeMenu();
        updateDownloadMenu();
    }

    /**
     * Updates the speed label from every state and shows any error message as a toast, whatever
     * the state. It then pushes playing and buffering flags to the view model: playing sets
     * playing true; buffering and connecting set buffering true; stopped, paused, none and error
     * clear both.
     */
    private void refreshPlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            viewModel.playingLiveData.setValue(false);
            viewModel.bufferingLiveData.setValue(false);
            Logger.t(className).e("playback state = null!!");
            return;
        }
        Logger.t(className).e("refreshViewByPlaybackState state = %s, error code = %d, error msg = %s",
                state, state.getErrorCode(), state.getErrorMessage());
        playbackSpeed = state.getPlaybackSpeed();
        btSpeed.setText(String.format(getResources().getString(R.string.audio_player_speed_text), AppUtils.formatSpeed(playbackSpeed)));

        if (state.getErrorMessage() != null) {
            AppUtils.showToast(state.getErrorMessage().toString(), this);
        }

        // states not handled here leave the playing and buffering flags untouched
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_STOPPED:
                Logger.t(className).e("player state is stopped! 0");
                viewModel.playingLiveData.setValue(false);
                viewModel.bufferingLiveData.setValue(false);
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                Logger.t(className).e("player state is playing");
                viewModel.playingLiveData.setValue(true);
                viewModel.bufferingLiveData.setValue(false);
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                Logger.t(className).e("player state is paused");
                viewModel.playingLiveData.setValue(false);
                viewModel.bufferingLiveData.setValue(false);
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
                Logger.t(className).e("player state is connecting");
                viewModel.bufferingLiveData.setValue(true);
                viewModel.playingLiveData.setValue(false);
                break;
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_ERROR:
                int errorCode = state.getErrorCode();
                Logger.t(className).e("player state is error: code = %d", errorCode);
                viewModel.playingLiveData.setValue(false);
                viewModel.bufferingLiveData.setValue(false);
                break;
            default:
                break;
        }
    }

    /**
     * The play button is hidden only when the spinner view exists, so the two are never both
     * hidden.
     */
    private void showBuffering() {
        if (bufView != null) {
            bufView.setVisibility(View.VISIBLE);
            btPlayPause.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a new dialog view and popup each time. The current speed is re-read from the
     * controller's state only when that state carries extras; otherwise the last cached speed is
     * used. The chosen speed goes to the player as a custom action with a "speed" float. The popup
     * is focusable and shown 140 dp above the bottom of the root.
     */
    private void showSpeedDialog() {
        View speedDialogView = LayoutInflater.from(this).inflate(R.layout.player_speed_dialog, null);
        if (speedChangeListener == null) {
            speedChangeListener = new SpeedDialogHolder.OnSpeedChangeListener() {
                @Override
                public void onSpeedChanged(float speed) {
                    if (mediaController != null && mediaController.getTransportControls() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putFloat("speed", speed);
                        mediaController.getTransportControls()
                                .sendCustomAction("com.elrinix.app.bscpodcast.audioplayer.speed.value", bundle);
                    }
                }
            };
        }

        if (mediaController != null) {
            PlaybackStateCompat st = mediaController.getPlaybackState();
            if (st != null && st.getExtras() != null) {
                playbackSpeed = st.getPlaybackSpeed();
            }
        }
        speedDialogHolder = new SpeedDialogHolder(this, speedDialogView, speedChangeListener);
        speedPopup = new PopupWindow(speedDialogView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        speedPopup.setContentView(speedDialogView);
        speedDialogHolder.setSpeed(playbackSpeed, skipSilenceEnabled, volumeBoostEnabled);

        speedPopup.setBackgroundDrawable(new BitmapDrawable());
        speedPopup.setAnimationStyle(R.style.popwin_menu_anim);
        speedPopup.setOutsideTouchable(true);

        View root = llRoot;
        speedPopup.showAtLocation(root, Gravity.BOTTOM, 0, AppUtils.dpToPx(this, 140));
    }

    /**
     * Starts playback of the current episode by id, passing the episode id array and a
     * not-downloaded flag. mediaController is used without a null check, so callers must confirm
     * it exists first.
     */
    private void startPlayback() {
        Logger.i("start play");
        if (episode != null) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("episode_ids", episodeIds);
            bundle.putBoolean("episode_is_downloaded", false);
            mediaController.getTransportControls().playFromMediaId(episode.getId(), bundle);
        }
    }

    /**
     * Same label arithmetic as updateProgress, but based on the seek bar's own max, so the labels
     * track the thumb while dragging. For example, max 300000 and progress 60000 show 60 s current
     * and 240 s remaining.
     */
    private void updateSeekPosition(int progress) {
        if (tvCurTime != null) {
            tvCurTime.setText(AppUtils.formatDuration(progress / 1000));
        }

        if (tvLeftTime != null) {

            if (skBar.getMax() < progress) {
                tvLeftTime.setVisibility(View.INVISIBLE);
            } else {
                tvLeftTime.setVisibility(View.VISIBLE);
                tvLeftTime.setText(AppUtils.formatDuration((skBar.getMax() - progress) / 1000));
            }
        }
    }

    /**
     * Confirm dialog whose buttons route to the two cellular handlers above.
     */
    private void showCellularWarning() {
        AppUtils.showConfirmDialog(this, getString(R.string.cellular_warning), true,
                (dialog, which) -> onCellularStreamingConfirmed(dialog, which),
                (dialog, which) -> onCellularStreamingDeclined(dialog, which));
    }

    /**
     * Opens the screen with no extras; all data comes from PlayerManager and the view model.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AudioPlayerActivity.class));
    }

    /**
     * A null file path means storage is unavailable: a toast is shown and nothing is queued. The
     * file name is built only for the log line; DownloaderService receives the activity and
     * episodeId.
     */
    private void enqueueDownload(Episode e, Context appContext) {
        String downloadUrl = e.getMedia_url();
        String fileType = "." + AppUtils.getFileExtensionFromUrl(downloadUrl);
        String fileName = e.getId() + fileType;
        String filePath = AppUtils.getEpisodeFilePath(appContext, e, e.getPodcast_id());
        if (filePath == null) {
            AppUtils.showToast(R.string.storage_error, appContext);
            return;
        }
        Logger.e(">>>>enqueueDownload:" + fileName + "|" + filePath + "|url=" + downloadUrl);
        DownloaderService.enqueue(this, episodeId);
    }

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackClicked(v);
        }
    };
    /**
     * The seek goes out only on release, in the same milliseconds unit as the bar.
     * onProgressChanged updates labels only for user changes, so updateProgress's programmatic
     * setProgress calls do not feed back into it.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            Logger.t(className).e("seek bar start: progress = %d", arg0.getProgress());
            userSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            Logger.t(className).e("seek bar stop: progress = %d", arg0.getProgress());
            if (!buffering && mediaController != null) {
                mediaController.getTransportControls().seekTo(arg0.getProgress());
            }
            userSeeking = false;
        }

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            if (arg2) {
                Logger.t(className).e("seek bar changed: progress = %d", arg1);
                updateSeekPosition(arg1);
            }
        }
    };

    private void hideBuffering() {
        if (bufView != null) {
            bufView.setVisibility(View.GONE);
            btPlayPause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the more-menu content and popup once per initPlayerViews call. All items, including
     * cancel, share menuClickListener, and the cast item is explicitly enabled. The popup is made
     * focusable after construction.
     */
    private void initMoreMenu() {
        moreMenuView = LayoutInflater.from(this).inflate(R.layout.more_pop_win_view, null);
        downloadMenu = (ListItemMenu) moreMenuView.findViewById(R.id.download_menu);
        downloadMenu.setOnClickListener(menuClickListener);
        likeMenu = (ListItemMenu) moreMenuView.findViewById(R.id.like_menu);
        likeMenu.setOnClickListener(menuClickListener);
        chromecastMenu = (ListItemMenu) moreMenuView.findViewById(R.id.chromecast_menu);
        chromecastMenu.setEnabled(true);
        chromecastMenu.setOnClickListener(menuClickListener);
        View cancel = moreMenuView.findViewById(R.id.cancel_menu);
        cancel.setOnClickListener(menuClickListener);
        moreMenuPopup = new PopupWindow(moreMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuPopup.setAnimationStyle(R.style.popwin_menu_anim);
        ((ListItemMenu) moreMenuView.findViewById(R.id.cancel_menu)).setIconPadding(AppUtils.dpToPx(this, 3));
    }

    /**
     * The cast item clicks the route button if it is enabled, or otherwise shows a toast that no
     * device is available. Like needs an episode, and download goes through onDownload. Any item
     * click, including cancel, dismisses the popup afterwards.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chromecast_menu:
                    if (mediaRouteButton.isEnabled()) {
                        mediaRouteButton.performClick();
                    } else {
                        AppUtils.showToast(R.string.no_chrome_cast_device, AudioPlayerActivity.this);
                    }
                    break;
                case R.id.like_menu:
                    if (null != episode) toggleLike();
                    break;
                case R.id.download_menu:
                    onDownload(null);
                    break;
            }
            if (moreMenuPopup.isShowing()) {
                moreMenuPopup.dismiss();
            }
        }
    };

    /**
     * Called from onCreate after view binding; setting up the route button requires Google Play
     * services.
     */
    private void initShareAndCast() {
        ivShareMenu.setVisibility(View.VISIBLE);
        if (AndroidUtils.isGooglePlayServicesAvailable(this)) {
            com.google.android.gms.cast.framework.CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButton);
        }
        leftBtn.setOnClickListener(backClickListener);
    }

    /**
     * The view model observers are registered before PlayerManager's. LiveData observers tied to
     * this activity receive values only while it is at least started, and they get the latest
     * stored value when they become active, so a recreated screen is refilled from current player
     * state.
     */
    private void observeViewModel() {
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(AudioPlayerViewModel.class);

        viewModel.episodeLiveData.observe(this, episode -> onEpisodeChanged(episode));
        viewModel.podcastLiveData.observe(this, podcast -> onPodcastChanged(podcast));
        viewModel.dataLoadedLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ready) {
                Logger.t(className).e("enable refresh ui = %b", ready);
                onDataReady();
            }
        });
        viewModel.playingLiveData.observe(this, playing -> updatePlayingState(playing));
        viewModel.bufferingLiveData.observe(this, buffering -> updateBufferingState(buffering));

        PlayerManager manager = PlayerManager.INSTANCE;
        manager.getControllerLiveData().observe(this, event -> onMediaControllerChanged(event));
        manager.getMetadataLiveData().observe(this, metadata -> onMetadataChanged(metadata));
        manager.getPlaybackStateLiveData().observe(this, state -> onPlaybackStateChanged(state));
        manager.getSessionEventLiveData().observe(this, event -> onSessionEvent(event));
        manager.getVolumeBoostLiveData().observe(this, enabled -> onVolumeBoostChanged(enabled));
        manager.getSmartSpeedLiveData().observe(this, enabled -> onSkipSilenceChanged(enabled));
        manager.getProgressLiveData().observe(this, event -> onProgressEvent(event));
    }

    /**
     * Flips the like flag locally and updates the icons before the LikeManager request, so the UI
     * changes immediately. The returned subscription is handed to addSubscription when non-null.
     * The updated episode is then posted as an EpisodeEvent on EventBus.
     */
    public void toggleLike() {
        if ( null == episode){
            return;
        }
        episode.setIs_like(episode.getIs_like() == 0 ? 1 : 0);
        updateLikeMenu();
        if (likeManager == null) {
            likeManager = new LikeManager();
        }
        Subscription subscription = likeManager.toggleLike(episode, null);
        if (subscription != null) {
            addSubscription(subscription);
        }

        EventBus.getDefault().post(new EpisodeEvent(episode));
    }

    /**
     * Portrait lock comes before super.onCreate. ButterKnife must bind before initShareAndCast and
     * the observers touch any view, and observers are registered last so their callbacks find
     * bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lockPortrait();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        ButterKnife.bind(this);
        setTransparentStatusBar();
        initShareAndCast();
        observeViewModel();
        Logger.t(className).e("audio player on create");
    }

    /**
     * Only replaces the stored intent so later getIntent calls see it; nothing in this screen
     * reads its extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.t(className).e("audio player on new intent");
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        Logger.t(className).e("dev audio player on destroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears a drag flag that may remain if the screen left during a touch, so progress updates
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userSeeking = false;
    }

    /**
     * Always stores false under "is_playing".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_playing", false);
    }

    /**
     * Chooses by download state: SUCCESS reports already downloaded; LOADING, STARTED and WAITING
     * report already queued; any other state queues a download using the application context.
     */
    public void onDownload(View v) {
        if (episode != null) {
            HttpHandler.State state = episode.getState();
            Logger.e("State state = " + state);
            switch (state) {
                case SUCCESS:
                    AppUtils.showToastWithGravity(getString(R.string.already_downloaded), this, android.widget.Toast.LENGTH_SHORT, Gravity.CENTER);
                    break;
                case LOADING:
                case STARTED:
                case WAITING:
                    AppUtils.showToastWithGravity(getString(R.string.added_to_downloading_list), this, android.widget.Toast.LENGTH_SHORT, Gravity.CENTER);
                    break;
                default:
                    enqueueDownload(episode, App.appContext);
                    break;
            }
        }
    }


    @OnClick({R.id.iv_download_menu})
    public void onDownloadMenu(View view) {
        Logger.i("on download menu");
        onDownload(null);
    }

    /**
     * Matches the event by comparing the episode id with the event's url value, then converts the
     * state name with valueOf. The download icons are not refreshed here; they update the next
     * time the menus are shown or the episode views refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadingEvent event) {
        if (episode != null && episode.getId().equals(event.getUrl())) {
            episode.setState(HttpHandler.State.valueOf(event.getState()));
        }
    }

    /**
     * Subtitle cues reach the pager only after onDataReady has created the adapter; earlier events
     * are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubtitleCueEvent event) {
        Logger.i("audio player cue event = %s", event);
        if (event != null && event.getCues() != null && topPagerAdapter != null) {
            topPagerAdapter.setSubtitles(event.getCues());
        }
    }

    /**
     * Opens comments for the metadata episodeId and the episode's id tag, with the input flag
     * false.
     */
    @OnClick({R.id.layout_comment, R.id.layout_comment_pro})
    public void onEnterComments(View v) {
        Logger.i("on comments");
        if (episode != null) {
            CommentsActivity.start(this, episodeId, episode.getId_tag(), false);
        }
    }

    /**
     * Same as the comment entry, but with the input flag true.
     */
    @OnClick({R.id.tv_comment_edit})
    public void onEnterCommentsWithInput(View v) {
        Logger.i("on comment edit");
        if (episode != null) {
            CommentsActivity.start(this, episodeId, episode.getId_tag(), true);
        }
    }

    /**
     * Both podcast and episode must be present before the podcast screen opens.
     */
    @OnClick(R.id.bt_pdcinfo)
    public void onEnterPdc(View v) {
        if (podcast != null && episode != null) {
            PodcastActivity.startPodcast(this, podcast.getId(), podcast.getId_tag());
        }
    }

    @OnClick(R.id.iv_like_menu)
    public void onLikeMenu(View view) {
        Logger.i("on like menu");

        toggleLike();
    }

    /**
     * The popup shows at the bottom of the root, and its download and like icons are refreshed at
     * the same time.
     */
    @OnClick(R.id.bt_more_menu)
    public void onMoreAction(View v) {
        if (moreMenuPopup == null) {
            return;
        }
        moreMenuPopup.showAtLocation(llRoot,
                Gravity.BOTTOM, 0, 0);
        updateDownloadMenu();
        updateLikeMenu();
    }

    /**
     * Playing pauses and paused resumes. Error, none and stopped restart playback from
     * startPlayback only once a metadata id is known. Buffering, connecting and other states are
     * ignored. A controller with no state at all also restarts when an id exists.
     */
    @OnClick(R.id.bt_play_pause)
    public void onPlayPauseClick(View view) {
        Logger.i("=====onPlayPauseClick====");
        if (mediaController != null) {
            final PlaybackStateCompat playbackState = mediaController.getPlaybackState();
            Logger.t(className).e("play pause clicked: playback state = %s", PlaybackStateFormatter.format(playbackState));
            if (playbackState != null) {
                int state = playbackState.getState();
                Logger.t(className).e("=====onPlayPauseClick====: state = %d", state);
                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    mediaController.getTransportControls().pause();
                } else if (state == PlaybackStateCompat.STATE_PAUSED) {
                    mediaController.getTransportControls().play();
                } else if ((state == PlaybackStateCompat.STATE_ERROR
                        || state == PlaybackStateCompat.STATE_NONE
                        || state == PlaybackStateCompat.STATE_STOPPED)
                        && !TextUtils.isEmpty(episodeId)) {
                    startPlayback();
                }
            } else {
                Logger.t(className).e("play pause clicked: playback state = null", playbackState);
                if (!TextUtils.isEmpty(episodeId)) {
                    startPlayback();
                }
            }
        }
    }


    /**
     * The step back is sent only while buffering, paused or playing. No length is sent with the
     * action; the button label comes from the seek step preference.
     */
    @OnClick(R.id.bt_back_step)
    public void onSeekBack(View view) {
        Logger.i("===onSeekBack====");
        if (mediaController != null) {
            final PlaybackStateCompat playbackState = mediaController.getPlaybackState();
            if (playbackState != null && (playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING || playbackState.getState() == PlaybackStateCompat.STATE_PAUSED || playbackState.getState() == PlaybackStateCompat.STATE_PLAYING)) {
                mediaController.getTransportControls()
                        .sendCustomAction("com.elrinix.app.bscpodcast.audioplayer.seekback", null);
            }
        }
    }



    /**
     * Same state gate as stepping back, using the forward custom action.
     */
    @OnClick(R.id.bt_forward_step)
    public void onSeekForward(View view) {
        Logger.i("===onSeekForward====");
        if (mediaController != null) {
            final PlaybackStateCompat playbackState = mediaController.getPlaybackState();
            if (playbackState != null && (playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING || playbackState.getState() == PlaybackStateCompat.STATE_PAUSED || playbackState.getState() == PlaybackStateCompat.STATE_PLAYING)) {
                mediaController.getTransportControls()
                        .sendCustomAction("com.elrinix.app.bscpodcast.audioplayer.seekforward", null);
            }
        }
    }

    @OnClick(R.id.iv_share_menu)
    public void onShareMenu(View v) {
        Logger.i("on share menu");
        onShare(null);
    }


    /**
     * Needs a podcast and a titled episode. When the episode belongs to one of the user's own
     * podcasts, the text announces a new episode; otherwise it names the podcast and episode. If
     * the share link is null, shareTxt stays null and is still passed to ShareUtils.share.
     */
    public void onShare(View v) {
        if (podcast != null && episode != null && episode.getTitle() != null) {
            Logger.e("in audio player:onShare title = %s", episode.getTitle());
            String shareTxt = null;
            if (episode.getShare_link() != null) {
                if (PodcastIdCache.isMyPodcastId(this, episode.getPodcast_id())) {
                    shareTxt = String.format("I published my new episode %s, please check it out.\n%s",
                            episode.getTitle(), episode.getShare_link());

                } else {
                    shareTxt = String.format("I love %s | %s, let's play it!\n%s", podcast.getTitle(), episode.getTitle(),
                            episode.getShare_link());
                }
            }
            ShareUtils.share(this, shareTxt);
        }
    }

    /**
     * Paired with the unregister in onStop, so EventBus delivers download and subtitle events only
     * while the screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.i("audio player on start");
        EventBus.getDefault().register(this);
    }

    /**
     * Opens the sleep alarm screen with no extras.
     */
    @OnClick({R.id.sleep_alarm})
    public void onSleepTimer(View view) {
        Intent intent = new Intent();
        intent.setClass(this, SleepAlarmActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.bt_speed)
    public void onSpeed(View view) {
        showSpeedDialog();
    }

    /**
     * Unregisters from EventBus before the popup is dismissed and super.onStop runs; any exception
     * from the dismiss is logged rather than thrown.
     */
    @Override
    protected void onStop() {
        Logger.i("audio player on stop");
        EventBus.getDefault().unregister(this);
        try {
            if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
                moreMenuPopup.dismiss();
            }
        } catch (Exception e) {
            Logger.e("PopupWindow dismiss error = %s", e);
        }
        super.onStop();
    }

}
