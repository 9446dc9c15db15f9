/*
 * Plays video in full screen by binding to AudioPlayerService, taking the player from its binder,
 * and showing that player in a StyledPlayerView. The screen follows PlayerManager live data:
 * metadata changes make the view model load the episode and podcast, and the episode observer
 * either starts playback or closes the screen. Playback-state changes swap the view's player and
 * set up the view for local or cast playback; session events can close the screen or ask the user
 * to confirm streaming over a cellular connection. The player view is attached and detached in
 * onResume/onPause up to API 23 and in onStart/onStop above it. Subtitle cues and played-episode
 * events arrive through EventBus on the main thread, between register in onCreate and unregister
 * in onDestroy.
 */
package com.elrinix.app.podcast.ui.player

import android.app.Activity
import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.BasePlayer
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.account.PodcastIdCache
import com.elrinix.app.podcast.base.TitleBarActivity
import com.elrinix.app.podcast.databinding.PlayerBinding
import com.elrinix.app.podcast.event.NullableEpisodeEvent
import com.elrinix.app.podcast.event.SubtitleCueEvent
import com.elrinix.app.podcast.model.Episode
import com.elrinix.app.podcast.model.Podcast
import com.elrinix.app.podcast.player.AudioPlayerService
import com.elrinix.app.podcast.player.PlayerManager
import com.elrinix.app.podcast.player.exo.PlaybackStateFormatter
import com.elrinix.app.podcast.player.exo.SessionEvent
import com.elrinix.app.podcast.ui.customized.VPlayerMenuDialog
import com.elrinix.app.podcast.ui.home.PodcastActivity
import com.elrinix.app.podcast.utils.AndroidUtils
import com.elrinix.app.podcast.utils.AppUtils
import com.elrinix.app.podcast.utils.ShareUtils
import com.elrinix.app.podcast.utils.SubtitleUtils

import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * The episode and podcast fields are set only by the view model observers, so the share and
 * podcast buttons find them null until the view model has emitted.
 */
class VPlayerActivityV2 : TitleBarActivity() {
    private lateinit var mBinding: PlayerBinding
    private lateinit var mViewModel: VPlayerVMV2
    private var episode: Episode? = null
    private var podcast: Podcast? = null
    private var speedPopupWindow: PopupWindow? = null
    private var speedDialogView: View? = null
    private var serviceConnection: ServiceConnection? = null
    /**
     * Stays null until onServiceConnected runs, so getExoPlayer returns null and the view gets a
     * null player before that.
     */
    private var playerBinder: AudioPlayerService.VideoBinder? = null
    private var artworkView: ImageView? = null
    /**
     * Read at the end of setupViews, then put back by updateArtwork whenever playback is not on a
     * CastPlayer.
     */
    private var defaultResizeMode: Int = 0
    private var mediaController: MediaControllerCompat? = null
    /**
     * Refreshed from every playback state in refreshPlaybackState, and from the controller's state
     * in showSpeedDialog when that state has extras; the speed dialog opens on this value.
     */
    private var playbackSpeed: Float = 1.0f
    private var subtitleBottomMargin: Int = 0
    private var defaultSubtitleBottomMargin: Int = 0
    /**
     * Starts true. A click on the player view, or an episode that loads while paused, sets it to
     * false; while it is true, a click forces the controller and status layouts visible.
     */
    private var controllerVisible = true

    /**
     * Binding is asynchronous, so the player reaches the view only when onServiceConnected later
     * calls bindPlayerToView.
     */
    private fun bindPlayerService() {
        serviceConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                Logger.e("v player activity v2 service is disconnected")
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                Logger.i("v player activity v2 service is connected")
                // The binder must be a VideoBinder, since getExoPlayer reads the player core
                // through it.
                playerBinder = service as AudioPlayerService.VideoBinder
                bindPlayerToView()
            }
        }
        serviceConnection?.let {
            val intent = Intent(this, AudioPlayerService::class.java)
            intent.putExtra("bind_player_service_from", "video_bind")
            // The connection is kept in a field so that onDestroy can unbind the same instance.
            bindService(intent, it, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Runs on the "confirm_cellular_streaming" session event. Yes makes PlayConfirmListener send
     * play; No stops playback through the controller and then leaves the screen.
     */
    private fun showCellularWarning() {
        val message = getString(R.string.cellular_warning)
        val listener = PlayConfirmListener
        AppUtils.showConfirmDialog(this, message, true, listener, DialogInterface.OnClickListener { _, _ ->
            Logger.i("v player activity v2 confirm cellular streaming: No")
            PlayerManager.getControllerLiveData().value?.transportControls?.stop()
            exitPlayer()
        })
    }

    /**
     * Returns null when the service is not yet connected or when the binder has no core or player;
     * isCastPlayer tests the type of this same instance.
     */
    private fun getExoPlayer(): BasePlayer? {
        return playerBinder?.playerCore?.player
    }

    /**
     * Every observer is tied to this activity's lifecycle, so callbacks stop once it is destroyed.
     */
    private fun observeViewModel() {
        mViewModel = ViewModelProvider(this)[VPlayerVMV2::class.java]
        mViewModel.episodeLiveData.observe(this, Observer<Episode?> { episodeNullable ->
            this.episode = episodeNullable
            // Only a "video" media_type, in any case, passes; the activity finishes for any other
            // media_type, including a null or empty one and a null episode.
            if ("video".equals(episodeNullable?.media_type, ignoreCase = true)) {
                // This is the media id the player has loaded; it is compared with the episode the
                // view model delivered.
                val mappedId = PlayerManager.getMappedMediaIdLiveData().value
                val state = PlayerManager.getPlaybackStateLiveData().value?.state
                Logger.i("v player activity v2 epi id = %s, playing id = %s, playing state = %d, url = %s",
                        episodeNullable?.id, mappedId, state, episodeNullable?.media_url)
                // For example, with mappedId empty or "A" and episode id "B", play is sent; with
                // both equal no command is sent and current playback goes on. An episode with a
                // null id never triggers play.
                if ((TextUtils.isEmpty(mappedId) || mappedId != episodeNullable?.id)
                        && episodeNullable?.id != null) {
                    PlayerManager.getControllerLiveData().value?.transportControls?.play()
                }
                // A paused episode shows both overlay layouts at once and clears
                // controllerVisible, so a later click on the player view does not force them
                // again.
                if (state == PlaybackStateCompat.STATE_PAUSED) {
                    mBinding.controllerLayout.visibility = View.VISIBLE
                    mBinding.statusLayout.visibility = View.VISIBLE
                    controllerVisible = false
                }
                mBinding.titleText.text = episodeNullable?.title
                updateArtwork()
                // Returning here skips the finish below, which closes the screen for any episode
                // that is not video.
                return@Observer
            }
            finish()
        })
        // The podcast is kept only for the podcast title in the share message.
        mViewModel.podcastLiveData.observe(this, Observer<Podcast?> { podcastNullable ->
            this.podcast = podcastNullable
        })
        // Event types other than the two handled here, and a null event, are ignored.
        PlayerManager.getSessionEventLiveData().observe(this, Observer<SessionEvent?> { sessionEvent ->
            Logger.i("v player activity v2 session event is changed: %s", sessionEvent?.type)

            when (sessionEvent?.type) {
                "playlist_completed" -> {
                    exitPlayer()
                }
                "confirm_cellular_streaming" -> {
                    showCellularWarning()
                }
            }
        })

        // The media id and composer keys hold the episode id and the tag passed to the view model;
        // a "null_episode_id" or empty id starts no load.
        PlayerManager.getMetadataLiveData().observe(this, Observer<MediaMetadataCompat?> { metadataNullable ->
            metadataNullable?.let { metadata ->
                val id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                val tag = metadata.getString(MediaMetadataCompat.METADATA_KEY_COMPOSER)
                val curIndex = metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)
                val totalIndex = metadata.getLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS)
                Logger.i("v player activity v2 on metadata changed: episode id = %s, episode id tag = %s, cur index = %d, total index = %d", id, tag, curIndex, totalIndex)
                if ("null_episode_id" != id && !TextUtils.isEmpty(id))
                    mViewModel.loadEpisodeAndPodcast(id, tag)
            }
        })

        // A null state is ignored; every non-null state reaches refreshPlaybackState, whether or
        // not it is playing.
        PlayerManager.getPlaybackStateLiveData().observe(this, Observer<PlaybackStateCompat?> { playbackState ->
            Logger.i("v player activity v2 playing  state = %s", PlaybackStateFormatter.stateToString(playbackState))
            playbackState?.let { state ->
                if (!TextUtils.isEmpty(state.errorMessage))
                    state.errorMessage?.apply {
                        AppUtils.showToast(toString(), this@VPlayerActivityV2)
                    }

                if (state.state == PlaybackStateCompat.STATE_PLAYING
                        || state.state == PlaybackStateCompat.STATE_BUFFERING) {
                    // Compared by reference, so the view is given a new player only when the
                    // service's current player instance has changed, for example between a local
                    // player and a CastPlayer.
                    if (mBinding.playerView.player != getExoPlayer()) {
                        Logger.i("switch to current player")
                        mBinding.playerView.player = getExoPlayer()
                    }
                    // The view is set up again for cast or local playback on each playing or
                    // buffering state.
                    updateArtwork()
                }
                refreshPlaybackState(state)
            }
        })

        // The controller is kept for showSpeedDialog, which reads its current playback state.
        PlayerManager.getControllerLiveData().observe(this, Observer<MediaControllerCompat?> { controller ->
            this.mediaController = controller
        })
    }

    /**
     * Runs before observeViewModel in onCreate and ends by storing the artwork view and resize
     * mode that updateArtwork later needs.
     */
    private fun setupViews() {
        mBinding.playerView.hideController()
        mBinding.playerView.keepScreenOn = true
        mBinding.playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_WHEN_PLAYING)
        mBinding.playerView.requestFocus()
        SubtitleUtils.applyStyle(mBinding.subtitleView)
        // The title and status overlays copy the controller's visibility, so they show and hide
        // together with it.
        mBinding.playerView.setControllerVisibilityListener(object : StyledPlayerControlView.VisibilityListener {
            override fun onVisibilityChange(visibility: Int) {
                Logger.i("v player activity v2 controller visible = ${visibility == View.VISIBLE}")
                mBinding.controllerLayout.visibility = visibility
                mBinding.statusLayout.visibility = visibility
            }
        })
        // Clicks while casting change nothing here, because updateArtwork keeps the controller on
        // screen in that case.
        mBinding.playerView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isCastPlayer()) {
                    if (controllerVisible) {
                        mBinding.controllerLayout.visibility = View.VISIBLE
                        mBinding.statusLayout.visibility = View.VISIBLE
                    }
                    controllerVisible = false
                }
            }
        })


        // Each transport command from the controller is logged and then handled as
        // DefaultControlDispatcher handles it.
        mBinding.playerView.setControlDispatcher(LoggingControlDispatcher())


        mBinding.shareButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sharing needs the podcast, the episode, its title and its share link; if any is
                // null it logs the values and shows an invalid-parameter toast.
                if (podcast != null && episode != null &&
                        episode?.title != null &&
                        episode?.share_link != null) {
                    // An episode of the user's own podcast, as PodcastIdCache reports it, is
                    // shared with its title and link; any other episode's message puts the podcast
                    // title first.
                    val shareMessage = if (PodcastIdCache.isMyPodcastId(this@VPlayerActivityV2, episode?.podcast_id))
                        String.format(getString(R.string.i_share_my_episode), episode?.title,
                                episode?.share_link)
                    else
                        String.format(getString(R.string.i_share_others_episode),
                                podcast?.title, episode?.title, episode?.share_link)
                    ShareUtils.shareText(this@VPlayerActivityV2, shareMessage)
                } else {
                    Logger.e("share click error, cause of pdc id = ${podcast?.id}, epi id = ${episode?.id}, " +
                            "epi title = ${episode?.title}, link = ${episode?.share_link}")
                    AppUtils.showToast(R.string.invalid_param, this@VPlayerActivityV2)
                }
            }
        })

        mBinding.menuIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new dialog is built on each tap for the current episode, which may be null.
                val menuDialog = VPlayerMenuDialog(this@VPlayerActivityV2)
                menuDialog.showEpisode(episode)
            }
        })

        mBinding.backButton.setOnClickListener { exitPlayer() }

        mBinding.podcastButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Does nothing while no episode has been loaded.
                episode?.apply {
                    PodcastActivity.startPodcast(
                            this@VPlayerActivityV2, podcast_id, podcast_id_tag)
                }
            }
        })

        // The speed button shows only on API 23 and above and is hidden on older versions.
        mBinding.speedButton.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.VISIBLE else View.GONE
        mBinding.speedButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showSpeedDialog()
            }
        })

        // The artwork view is looked up inside the player view's layout; if the id is absent, the
        // later artworkView calls are skipped.
        artworkView = mBinding.playerView.findViewById<ImageView>(R.id.exo_artwork)
        defaultResizeMode = mBinding.playerView.resizeMode
    }

    private fun isCastPlayer(): Boolean {
        return getExoPlayer() is CastPlayer
    }

    /**
     * From API 21 the screen closes by reversing its enter transition; below that it finishes and
     * then sets custom exit animations, which must follow finish.
     */
    private fun exitPlayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            finishAfterTransition()
        else {
            finish()
            overridePendingTransition(
                    R.anim.back_from_player, R.anim.slide_out_bottom)
        }
    }

    /**
     * onPause is called on the view before the player is cleared, so the view stops using the
     * player before it lets go of it.
     */
    private fun detachPlayerView() {
        mBinding.playerView.onPause()
        mBinding.playerView.player = null
    }

    private fun attachPlayerView() {
        mBinding.playerView.onResume()
        mBinding.playerView.player = getExoPlayer()
    }

    /**
     * Casting shows the episode logo, loaded at 0.3 of its size and blurred with radius 25 and
     * sampling 2, behind a controller that stays on screen; local playback hides the artwork and
     * restores the normal resize mode and auto-hide.
     */
    private fun updateArtwork() {
        if (isCastPlayer()) {
            mBinding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            mBinding.playerView.controllerHideOnTouch = false
            // keep the controller on screen while casting
            mBinding.playerView.controllerShowTimeoutMs = -1
            mBinding.playerView.showController()
            artworkView?.visibility = View.VISIBLE
            val request = Glide
                    .with(this)
                    .load(episode?.logo)
            request.sizeMultiplier(0.3f)
            request.bitmapTransform(BlurTransformation(this, 25, 2))
            request.into(artworkView)
        } else {
            mBinding.playerView.resizeMode = defaultResizeMode
            mBinding.playerView.controllerHideOnTouch = true
            // Local playback hides the controller after 5000 ms without interaction.
            mBinding.playerView.controllerShowTimeoutMs = 5000
            artworkView?.visibility = View.GONE
        }
    }

    /**
     * Centres the subtitle below the letterboxed video. For example, a screen 1920 high with a
     * video view 1080 high gives (1920 - 1080) / 2 = 420; a result of 0 or less, when the video
     * fills the height, falls back to the dimension resource.
     */
    private fun updateSubtitleMargin() {
        subtitleBottomMargin = (AppUtils.getScreenHeight(this) - AppUtils.getVideoViewHeight(this)) / 2
        defaultSubtitleBottomMargin = resources.getDimension(
                R.dimen.video_subtitle_margin_bottom).toInt()
        Logger.i("video player measure final bottom = $subtitleBottomMargin" +
                ", default bottom = $defaultSubtitleBottomMargin")
        mBinding.subtitleView.layoutParams.let {
            // Only RelativeLayout parameters are changed; with any other layout parameters the
            // margin stays as it is.
            if (it is RelativeLayout.LayoutParams) {
                (it as RelativeLayout.LayoutParams).bottomMargin =
                        if (subtitleBottomMargin <= 0)
                            defaultSubtitleBottomMargin
                        else
                            subtitleBottomMargin
            }
        }
    }

    /**
     * Keeps the last known playback speed for the speed dialog and shows the error message as a
     * toast when speedDialogView is null.
     */
    private fun refreshPlaybackState(state: PlaybackStateCompat) {
        Logger.t(className).e("refreshViewByPlaybackState state = %s, error code = %d, error msg = %s",
                state, state.errorCode, state.errorMessage)
        playbackSpeed = state.playbackSpeed
        if (state.errorMessage != null && speedDialogView == null)
        {
            AppUtils.showToast(state.errorMessage?.toString(), this@VPlayerActivityV2)
        }
    }

    /**
     * Called from onServiceConnected; a CastPlayer gets a controller shown at once, and a local
     * player starts with it hidden.
     */
    private fun bindPlayerToView() {
        mBinding.playerView.player = getExoPlayer()
        if (!isCastPlayer())
            mBinding.playerView.hideController()
        else
            mBinding.playerView.showController()
    }

    /**
     * Each call inflates a new view and replaces speedPopupWindow. The speed shown comes from the
     * controller's current state when that state has extras; otherwise it is the last value
     * refreshPlaybackState kept.
     */
    private fun showSpeedDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.vplayer_speed_dialog, null)
        val dialogHolder = VPlayerSpeedDialogHolder(dialogView, SpeedSelectListener)
        mediaController?.playbackState?.let { state ->
            if (state.extras != null) {
                playbackSpeed = state.playbackSpeed
            }
        }
        // The popup fills the window and is focusable; a tap anywhere on its root view dismisses
        // it, and a speed choice goes to SpeedSelectListener.
        speedPopupWindow = PopupWindow(dialogView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true)
        speedPopupWindow?.contentView = dialogView
        dialogHolder.setSpeed(playbackSpeed)
        speedPopupWindow?.setBackgroundDrawable(BitmapDrawable())
        speedPopupWindow?.isOutsideTouchable = true
        speedPopupWindow?.showAtLocation(mBinding.rootLayout, Gravity.BOTTOM, 0, 0)
        dialogView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (speedPopupWindow != null
                        && speedPopupWindow?.isShowing == true) {
                    speedPopupWindow?.dismiss()
                }
            }
        })
    }

    /**
     * Recomputes the subtitle margin because the screen and video heights change with the
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.t(className).e("video player on configuration changed")
        updateSubtitleMargin()
    }

    /**
     * Content transitions must be requested before content is set, so the window feature is
     * requested before super.onCreate and setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (AppUtils.supportsActivityTransitions()) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.enterTransition = Slide()
        }

        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The binding is created before the service is bound and the views and observers are set
        // up, because all of those reach into mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_vplayer_v2)
        bindPlayerService()
        setupViews()
        observeViewModel()

        // The cast button is set up only when Google Play services is available.
        if (AndroidUtils.isGooglePlayServicesAvailable(this)) {
            CastButtonFactory.setUpMediaRouteButton(this, mBinding.mediaRouteButton)
        }
        EventBus.getDefault().register(this)

        // The first subtitle margin is computed once the layout has been inflated.
        updateSubtitleMargin()
    }

    /**
     * Unbinds the connection stored by bindPlayerService and unregisters from EventBus, matching
     * the setup done in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.i("v player activity v2 on destroy")
        serviceConnection?.let {
            Logger.i("v player activity v2 service un bind")
            unbindService(it)
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * setIntent comes first so that getIntent returns the new intent; missing extras reach the
     * view model as null.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        val episodeId = getIntent().getStringExtra("episode_id")
        val episodeIdTag = getIntent().getStringExtra("episode_id_tag")
        Logger.i("v player activity v2 on new intent, id = %s, tag = %s", episodeId, episodeIdTag)
        mViewModel.loadEpisodeAndPodcast(episodeId, episodeIdTag)
    }

    /**
     * From API 24 an activity can stay visible while paused in multi-window mode, so above API 23
     * the view is attached in onStart and detached in onStop instead.
     */
    override fun onPause() {
        super.onPause()
        Logger.i("v player activity v2 on pause")
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            detachPlayerView()
    }

    /**
     * A null event or null cue list leaves the subtitle view unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SubtitleCueEvent?) {
        Logger.i("video player cue event = $event")
        event?.cues?.run {
            mBinding.subtitleView.setCues(this)
        }
    }

    /**
     * Leaves the screen only when the played episode's id is non-null and equals the id of the
     * episode shown; other episodes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerPlayedEvent(playerPlayedEvent: NullableEpisodeEvent?) {
        Logger.i("==PlayerPlayedEvent== episode title =${playerPlayedEvent?.episode?.title}")
        if (playerPlayedEvent != null) {
            playerPlayedEvent.episode?.run {
                if (id != null && id == episode?.id) {
                    exitPlayer()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.i("v player activity v2 on resume")
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            attachPlayerView()
    }

    override fun onStart() {
        super.onStart()
        Logger.i("v player activity v2 on start")
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            attachPlayerView()
    }

    override fun onStop() {
        super.onStop()
        Logger.i("v player activity v2 on stop")
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            detachPlayerView()
        }
    }

    /**
     * Each override logs the command and returns whatever the default dispatcher returns, so
     * playback behaviour is unchanged.
     */
    class LoggingControlDispatcher() : DefaultControlDispatcher() {

        override fun dispatchFastForward(player: Player): Boolean {
            Logger.i("v player activity v2 dispatch forward")
            return super.dispatchFastForward(player)
        }

        override fun dispatchRewind(player: Player): Boolean {
            Logger.i("v player activity v2 dispatch rewind")
            return super.dispatchRewind(player)
        }

        override fun dispatchSetPlayWhenReady(player: Player, playWhenReady: Boolean): Boolean {
            Logger.i("v player activity v2 dispatch set play when ready = %b", playWhenReady)
            return super.dispatchSetPlayWhenReady(player, playWhenReady)
        }

        override fun dispatchSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean {
            Logger.i("v player activity v2 dispatch seek to = %d", positionMs)
            return super.dispatchSeekTo(player, windowIndex, positionMs)
        }
    }

    companion object {
        /**
         * The launch intent carries no episode extras; the episode to show comes later through the
         * metadata observer.
         */
        fun launch(context: Activity) {
            val intent = Intent(context, VPlayerActivityV2::class.java)

            if (AppUtils.supportsActivityTransitions()) {
                context.startActivity(intent,
                        ActivityOptions.makeSceneTransitionAnimation(context).toBundle())
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * The slider index selects an entry of AudioPlayerService.PLAYBACK_SPEEDS, and an index
         * out of its range throws. The speed is sent as a custom action with the "speed" float
         * extra, and nothing is sent while there is no controller.
         */
        private val SpeedSelectListener = object : VPlayerSpeedDialogHolder.OnProgressChangeListener {
            override fun onProgressChanged(index: Int) {
                val speed = AudioPlayerService.PLAYBACK_SPEEDS[index]
                PlayerManager.getControllerLiveData().value?.transportControls?.also {
                    val extras = Bundle()
                    extras.putFloat("speed", speed)
                    it.sendCustomAction("com.elrinix.app.bscpodcast.audioplayer.speed.value", extras)
                }
            }

        }

        /**
         * Confirming cellular streaming sends play through the current controller, if there is
         * one.
         */
        private val PlayConfirmListener =
                DialogInterface.OnClickListener { _, _ ->
                    Logger.i("v player activity v2 confirm cellular streaming: Yes")
                    PlayerManager.getControllerLiveData().value?.transportControls?.play()
                }
    }
}
