/*
 * A compact player bar that mirrors PlayerManager's live data while it is attached to a window.
 * Metadata sets the current episode ID, title and artwork, and then starts a background database
 * read whose saved position and duration seed the progress bar. Playback-state updates show or
 * hide the bar, swap the play/pause icon and show a buffering spinner. Progress updates move the
 * bar. Clicks go through the current media controller, or open the full player for the current
 * episode.
 */
package com.elrinix.app.podcast.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.event.PlayerProgressEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.PlayerManager;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.elrinix.app.podcast.utils.RxUtils;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;

public class MiniPlayerView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.iv_epi_icon)
    ImageView ivHeaderIcon;
    @BindView(R.id.tv_epi_title)
    TextView tvTitle;
    @BindView(R.id.mini_pb_bar)
    ProgressBar pbBar;
    @BindView(R.id.ib_play_pause)
    ImageButton ibPlayPause;
    @BindView(R.id.buf_image_view)
    ProgressBar bufImageView;

    private Context mContext;
    /**
     * Starts as "" and is replaced by each valid metadata ID; it is read by clicks and by the
     * database read.
     */
    private String playingEpisodeId;
    /**
     * Held so that onDetachedFromWindow can cancel a database read still in flight.
     */
    private Subscription episodeSubscription;
    /**
     * Taken from the metadata's composer key and passed to PlayerManager.play when the bar is
     * clicked.
     */
    private String playingEpisodeIdTag;

    public MiniPlayerView(Context context) {
        super(context);
        init(context);
    }

    public MiniPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MiniPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Stored as final fields so that the same instances can be removed on detach; a new lambda
     * made at removal time would not match the registered observer.
     */
    private final Observer<MediaMetadataCompat> metadataObserver = this::updateUI;
    private final Observer<PlaybackStateCompat> stateObserver = state -> refreshPlaybackState(state);
    private final Observer<PlayerProgressEvent> progressObserver = progress -> onProgressUpdate(progress);


    /**
     * The Integer only fits the map step after Observable.just(1) and is ignored. This runs on the
     * IO thread and returns null when there is no current ID or no stored episode; otherwise the
     * episode's position is replaced with the stored play position.
     */
    private Episode loadPlayingEpisode(Integer i) {
        if (!TextUtils.isEmpty(playingEpisodeId)) {
            Episode cachedEpisode = PodcastDao.getInstance().getEpisode(playingEpisodeId);
            if (cachedEpisode != null) {
                cachedEpisode.setPlay_position(PodcastDao.getInstance().getPlayPosition(playingEpisodeId));
            }
            return cachedEpisode;
        }
        return null;
    }

    /**
     * A null episode from the database read leaves the bar as it is.
     */
    private void updateProgressFromEpisode(Episode o) {
        if (o != null) {
            long duration = o.getLongDuration();
            long position = o.getPlay_position();
            Logger.d("mini player view get episode duration = %d, position = %d", duration, position);
            // The event is built from the stored duration and position, so the bar shows the saved
            // place before the player reports any progress.
            PlayerProgressEvent progress = new PlayerProgressEvent(playingEpisodeId, 0L, duration, 0L, position);
            refreshProgress(progress);
        }
    }

    private void onProgressUpdate(PlayerProgressEvent progress) {
        if (progress != null) {
            refreshProgress(progress);
        }
    }

    private void getEpisodeFromDb() {
        // just(1) is only a trigger that lets the database read run on the IO thread; the result,
        // or the logged error, arrives on the main thread.
        episodeSubscription = Observable.just(1)
                .map(this::loadPlayingEpisode)
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(this::updateProgressFromEpisode,
                        e -> Logger.e("mini player view get episode error = %s", e));

    }

    private void hideBufView() {
        if (bufImageView != null) {
            // The play/pause button and the spinner share the slot, and only one is visible at a
            // time.
            ibPlayPause.setVisibility(VISIBLE);
            bufImageView.setVisibility(GONE);
        }
    }

    private void init(Context context) {
        this.mContext = context;
        // Starting with "" means the first real media ID differs from it, so the first metadata
        // loads artwork and sets the bar maximum.
        playingEpisodeId = "";
        // 创建播放器布局
        LayoutInflater.from(context).inflate(R.layout.mini_player_layout, this, true);
        // 注册控件
        ButterKnife.bind(this, this);
        setOnClickListener(this);
        ibPlayPause.setOnClickListener(this);
    }


    private void refreshPlaybackState(PlaybackStateCompat playbackState) {
        // No state, or STATE_NONE, hides the whole bar. Buffering and connecting show the spinner,
        // and the pause icon appears only while playing; every other state shows the play icon.
        if (playbackState == null || playbackState.getState() == PlaybackStateCompat.STATE_NONE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (playbackState != null && (playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING || playbackState.getState() == PlaybackStateCompat.STATE_CONNECTING)) {
                showBufView();
            } else {
                hideBufView();
            }
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                ibPlayPause.setImageResource(R.mipmap.mini_player_pause);
            } else {
                ibPlayPause.setImageResource(R.mipmap.mini_player_play);
            }
        }
    }

    private void refreshProgress(PlayerProgressEvent progress) {
        if (pbBar != null) {
            // Maximum and progress both come from the same event, so the bar fills in the ratio
            // position / duration, both cast to int.
            pbBar.setMax((int) progress.getDuration());
            pbBar.setProgress((int) progress.getPosition());
        }
    }

    private void showBufView() {
        if (bufImageView != null) {
            ibPlayPause.setVisibility(GONE);
            bufImageView.setVisibility(VISIBLE);

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not tied to a lifecycle, so each registration here needs its matching
        // removal in onDetachedFromWindow. LiveData also delivers any value it already holds at
        // once.
        PlayerManager.INSTANCE.getMetadataLiveData().observeForever(metadataObserver);
        PlayerManager.INSTANCE.getPlaybackStateLiveData().observeForever(stateObserver);
        PlayerManager.INSTANCE.getProgressLiveData().observeForever(progressObserver);
    }

    @Override
    public void onClick(View v) {
        // The controller is null until the player has connected, and until then clicks do nothing.
        MediaControllerCompat mediaController = PlayerManager.INSTANCE.getControllerLiveData().getValue();
        if (mediaController == null) {
            return;
        }
        if (v.getId() == R.id.ib_play_pause) {
            PlaybackStateCompat playerState = mediaController.getPlaybackState();
            Logger.d("playerState == %s", playerState);

            // Playing or paused toggles through the custom action; any other state starts playback
            // of the current id. A null playerState counts as any other state.
            if (playerState != null && (playerState.getState() == PlaybackStateCompat.STATE_PLAYING || playerState.getState() == PlaybackStateCompat.STATE_PAUSED)) {
                if (mediaController.getTransportControls() != null)
                    mediaController.getTransportControls()
                            .sendCustomAction("com.elrinix.app.bscpodcast.audioplayer.playpause", null);
            } else {
                if (mediaController.getTransportControls() != null)
                    mediaController.getTransportControls().playFromMediaId(playingEpisodeId, null);
            }
        } else if (v == this) {
            // Clicking the body requires the view's context to be an Activity, otherwise the cast
            // throws ClassCastException; with no current ID the click does nothing.
            if (!TextUtils.isEmpty(playingEpisodeId)) {
                PlayerManager.INSTANCE.play((Activity) getContext(), playingEpisodeId, playingEpisodeIdTag);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerManager.INSTANCE.getMetadataLiveData().removeObserver(metadataObserver);
        PlayerManager.INSTANCE.getPlaybackStateLiveData().removeObserver(stateObserver);
        PlayerManager.INSTANCE.getProgressLiveData().removeObserver(progressObserver);
        // Cancels a pending database read so that its callback cannot update views after detach.
        RxUtils.unsubscribeIfActive(episodeSubscription);
    }

    public void updateUI(final MediaMetadataCompat metadata) {

        if (metadata == null) {
            setVisibility(GONE);
            return;
        }
        final String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);

        // The sentinel ID "null_episode_id" is treated the same as no episode and hides the bar.
        if (mediaId == null || "null_episode_id".equals(mediaId)) {
            Logger.e("refresh UI: media id is empty");
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Artwork and bar maximum are reloaded only when the ID changes; title, tag and the
        // database read refresh on every call. For example, metadata for the same episode twice
        // loads the art once but reads the database twice.
        if (playingEpisodeId != null && !playingEpisodeId.equals(mediaId)) {
            String albumUri = metadata
                    .getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
            ImageLoader.load(getContext(), albumUri, ivHeaderIcon);
            pbBar.setMax((int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        }

        playingEpisodeId = mediaId;
        playingEpisodeIdTag = metadata.getString(MediaMetadataCompat.METADATA_KEY_COMPOSER);
        tvTitle.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));

        //update progress from DB
        getEpisodeFromDb();
    }
}
