/*
 * Connects the UI to the audio player service and turns the session's callbacks into LiveData that
 * screens observe. connect() binds a MediaBrowserCompat, and once it connects,
 * BrowserConnectionCallback builds a MediaControllerCompat and registers PlayerCallback on it.
 * PlayerCallback then pushes metadata, playback state and session events into the LiveData fields.
 * loadAndPlay loads an episode on an IO thread, then on the main thread opens a PDF reader or
 * resumes, leaves alone or starts playback. Every transport call goes through
 * controllerLiveData.value with safe calls, so nothing is sent until connect() has succeeded or
 * after the session is destroyed.
 */
package com.elrinix.app.podcast.player

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Gravity
import android.widget.Toast
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.elrinix.app.podcast.account.EpisodeRepository
import com.elrinix.app.podcast.dao.PodcastDao
import com.elrinix.app.podcast.event.PlayerProgressEvent
import com.elrinix.app.podcast.model.Episode
import com.elrinix.app.podcast.player.exo.PlaybackStateFormatter
import com.elrinix.app.podcast.player.exo.SessionEvent
import com.elrinix.app.podcast.ui.pdf.PdfReaderActivity
import com.elrinix.app.podcast.utils.AppUtils
import com.elrinix.app.podcast.utils.BundleUtils
import com.elrinix.app.podcast.utils.NavigationUtils
import com.orhanobut.logger.Logger
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

object PlayerManager {
    /**
     * Null until onConnected builds a controller, and set back to null by onSessionDestroyed.
     */
    private var controllerLiveData = MutableLiveData<MediaControllerCompat>()

    private val metadataLiveData = MutableLiveData<MediaMetadataCompat>()

    private val playbackStateLiveData = MutableLiveData<PlaybackStateCompat>()

    /**
     * Written only by the "premium_episode_event" session event.
     */
    private var mediaIdLiveData = MutableLiveData<String>()

    private val sessionEventLiveData = MutableLiveData<SessionEvent>()

    private val progressLiveData = MutableLiveData<PlayerProgressEvent>()

    private val volumeBoostLiveData = MutableLiveData<Boolean>()

    private val smartSpeedLiveData = MutableLiveData<Boolean>()

    /**
     * Emits the media id of each metadata value; null metadata maps to a null id, and
     * emptyMetadata maps to its own placeholder id.
     */
    private var mappedMediaIdLiveData: LiveData<String> = Transformations.map(metadataLiveData, MediaIdMapper)

    private var browser: MediaBrowserCompat? = null

    /**
     * Built on first access only, which happens when the DAO has no copy of the requested episode.
     */
    private val downloadManagerLazy: Lazy<EpisodeRepository> = lazy {
        EpisodeRepository()
    }

    private val downloadManagerInstance: EpisodeRepository
        get() = downloadManagerLazy.value

    /**
     * Stays true until restoreLastPlaylistOnce runs for the first time.
     */
    private var autoRestorePending = true

    /**
     * The application context is passed so the browser holds no Activity; connect() is
     * asynchronous and its result arrives in BrowserConnectionCallback.
     */
    fun connect(context: Context) {
        val cls = AudioPlayerService::class.java
        val componentName = ComponentName(context.packageName, cls.name)
        val connectionCallback = BrowserConnectionCallback(context.applicationContext)
        browser = MediaBrowserCompat(context.applicationContext, componentName, connectionCallback, null)
        browser?.connect()
    }

    /**
     * One shared instance, so the object registered on each new controller is always the same
     * callback.
     */
    private val callback = PlayerCallback()

    class PlayerCallback : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadataLiveData.value = metadata
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            if (state != null) {
                Logger.i("on  playback state changed: state = %s, error msg = %s", PlaybackStateFormatter.format(state), state.errorMessage)
            } else {
                Logger.i("state = null!!")
            }
            // postValue is queued while the setValue below applies at once, so observers see the
            // new state first and the cleared metadata afterwards.
            if (state?.state == PlaybackStateCompat.STATE_STOPPED || state?.state == PlaybackStateCompat.STATE_NONE
                || state?.state == PlaybackStateCompat.STATE_ERROR) {
                metadataLiveData.postValue(emptyMetadata)
            }
            playbackStateLiveData.value = state
        }

        override fun onSessionDestroyed() {
            super.onSessionDestroyed()
            // With the controller gone, play, restore and custom actions silently do nothing until
            // a new connection sets it again.
            controllerLiveData.value = null
            Logger.e("session has been destroyed!!!!")
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            when (event) {
                "player_volume_boost_changed" -> {
                    // Null extras store null rather than false; a missing "enable" key gives
                    // false.
                    volumeBoostLiveData.value = extras?.getBoolean("enable")
                }
                "player_smart_speed_changed" -> {
                    smartSpeedLiveData.value = extras?.getBoolean("enable")
                }
                "player_progress_event" -> {
                    try {
                        // The class loader is set so the PlayerProgressEvent parcelable can be
                        // unmarshalled; any failure is logged and the previous progress value
                        // stays.
                        BundleUtils.setClassLoader(extras, PlayerProgressEvent::class.java.classLoader,
                                "on_session_event")
                        progressLiveData.value = extras?.getParcelable("progress")
                    } catch (e: Exception) {
                        Logger.e("player manger progress event error = $e")
                    }
                }
                "premium_episode_event" -> {
                    Logger.i("premium episode id = " + extras?.getString("episode_id"))
                    mediaIdLiveData.value = extras?.getString("episode_id")
                }
                "confirm_cellular_streaming" -> {
                    // Handled the same way as unknown events: passed through unchanged for
                    // observers to interpret.
                    sessionEventLiveData.value = SessionEvent(event, extras)
                }
                else -> {
                    sessionEventLiveData.value = SessionEvent(event, extras)
                }
            }
        }

        override fun onSessionReady() {
            Logger.i("session is ready")
        }

    }

    /**
     * Values are posted, so they are cleared later on the main thread; controller, media id,
     * volume boost and smart speed are kept.
     */
    private fun resetPlaybackLiveData() {
        playbackStateLiveData.postValue(null)
        sessionEventLiveData.postValue(null)
        metadataLiveData.postValue(null)
        progressLiveData.postValue(null)
    }

    class BrowserConnectionCallback(private val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            Logger.i("player service is connected")
            browser?.let {
                if (it.sessionToken != null) {
                    // A controller is created only when the browser supplies a session token.
                    controllerLiveData.value = MediaControllerCompat(context.applicationContext, it.sessionToken)
                    controllerLiveData.value?.registerCallback(callback)
                    // Seeds observers with metadata that existed before the callback was
                    // registered, since onMetadataChanged only reports later changes.
                    metadataLiveData.postValue(controllerLiveData.value?.metadata)
                }
            }
        }

        override fun onConnectionSuspended() {
            Logger.i("Media connection suspended!")
            AppUtils.showToast("Media connection is suspended.", context)
        }

        override fun onConnectionFailed() {
            Logger.i("Media connection failed!")
            AppUtils.showToast("Media connection is failed.", context)
        }

    }

    /**
     * Same as loadAndPlay with no queue and isDownloaded false.
     */
    fun play(activity: Activity, episodeId: String, tag: String?) {
        loadAndPlay(activity, episodeId, tag, null, false)
    }

    fun loadAndPlay(activity: Activity, episodeId: String, tag: String?, episodeIds: Array<String>?, isDownloaded: Boolean) {
        // just(0) only starts the chain; EpisodeLoader runs on the IO scheduler and its result or
        // exception reaches the actions on the main thread.
        Observable.just(0)
                .map(EpisodeLoader(episodeId, tag, episodeIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EpisodePlayAction(activity, episodeId, tag, episodeIds, isDownloaded), PlaybackErrorAction(activity))
    }

    private class EpisodeLoader(val episodeId: String, val tag: String?, val episodeIds: Array<String>?): Func1<Int, Episode> {
        override fun call(entry: Int?): Episode? {
            // The local DAO is tried first; the repository fetch is the fallback when it has no
            // copy.
            var episode: Episode? = PodcastDao.getInstance()!!.getEpisode(episodeId!!)
            if (episode == null) {
                episode = downloadManagerInstance.fetchEpisode(episodeId, tag)?.episode
            }

            val ids: Array<String> = episodeIds ?: arrayOf(episodeId!!)
            // ids falls back to a one-element array of episodeId when no list is passed.
            val playQueue = LastPlayHistory(episodeId, ids)
            setPlaybackQueue(playQueue)
            // An unplayable or missing episode throws, so PlaybackErrorAction shows "Invalid
            // Episode" as a toast.
            if (Episode.checkPlayable(episode)) {
                return episode
            } else {
                throw Exception("Invalid Episode")
            }
        }
    }

    private class EpisodePlayAction(val activity: Activity, val id: String, val tag: String?, val ids: Array<String>?, val isDownloaded: Boolean) : Action1<Episode?> {
        override fun call(ep: Episode?) {
            val episode: Episode? = ep
            if (episode != null) {
                // PDF episodes never touch the player; they go straight to the reader.
                if (AppUtils.isPdfEpisode(episode)) {
                    PdfReaderActivity.start(activity, episode)
                } else {
                    val currentId = controllerLiveData.value?.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                    // For example, if the session is on episode A and B is requested, playback of
                    // B starts at once whatever the current state is.
                    if (episode.id != currentId) {
                        playFromMediaId(id, tag, ids, isDownloaded)
                    } else {
                        val status = playbackStateLiveData.value?.state
                        // Same episode and paused resumes it; buffering or playing leaves it
                        // alone; any other state, including no state, restarts it from its media
                        // id.
                        if (status == PlaybackStateCompat.STATE_PAUSED) {
                            controllerLiveData.value?.transportControls?.play()
                        } else if (status == PlaybackStateCompat.STATE_BUFFERING || status == PlaybackStateCompat.STATE_PLAYING) {
                            // already buffering or playing this episode
                        } else {
                            playFromMediaId(id, tag, ids, isDownloaded)
                        }
                    }
                    // Reached in every non-PDF branch, so the episode screen opens even when
                    // playback is left unchanged.
                    activity.run { NavigationUtils.INSTANCE.openEpisode(episode, activity) }
                }
            }
        }
    }

    private fun playFromMediaId(episodeId: String?, episodeIdTag: String?, episodeIds: Array<String>?, isDownloaded: Boolean) {
        // Cleared first so observers do not keep showing the previous episode's state, progress or
        // metadata.
        resetPlaybackLiveData()
        Logger.i("play by media id: %s, %s, %s, %b", episodeId, episodeIdTag, episodeIds.contentToString(), isDownloaded)
        val bundle = Bundle()
        bundle.putString("episode_id", episodeId)
        bundle.putString("episode_id_tag", episodeIdTag)
        bundle.putStringArray("episode_ids", episodeIds)
        bundle.putBoolean("episode_is_downloaded", isDownloaded)
        // The requested id, tag, queue and download flag travel to the session in the extras
        // bundle under these keys.
        controllerLiveData.value?.transportControls?.playFromMediaId(episodeId, bundle)
    }

    fun setPlaybackQueue(queue: LastPlayHistory?) {

    }

    /**
     * Feeds mappedMediaIdLiveData, giving observers the current media id without unpacking
     * metadata themselves.
     */
    private object MediaIdMapper: Function<MediaMetadataCompat?, String> {
        override fun apply(metadata: MediaMetadataCompat?): String? {
            return metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        }
    }

    private class PlaybackErrorAction(private val activity: Activity) : Action1<Throwable> {
        override fun call(e: Throwable) {
            // Receives both loader exceptions and errors from the IO chain, and shows their
            // message centred on screen.
            Logger.e("player manager launch playing error: %s", e)
            AppUtils.showToastWithGravity(e.message, activity, Toast.LENGTH_SHORT, Gravity.CENTER)
        }
    }

    /**
     * The getters return the mutable instances, so callers can write to them as well as observe.
     */
    fun getControllerLiveData(): MutableLiveData<MediaControllerCompat> {
        return controllerLiveData
    }

    fun getMediaIdLiveData(): MutableLiveData<String> {
        return mediaIdLiveData
    }

    fun getPlaybackStateLiveData(): MutableLiveData<PlaybackStateCompat> {
        return playbackStateLiveData
    }

    fun getMetadataLiveData(): MutableLiveData<MediaMetadataCompat> {
        return metadataLiveData
    }

    fun getMappedMediaIdLiveData(): LiveData<String> {
        return mappedMediaIdLiveData
    }

    fun getProgressLiveData() : MutableLiveData<PlayerProgressEvent> {
        return progressLiveData
    }

    fun getBrowser(): MediaBrowserCompat? {
        return browser
    }

    /**
     * Used only inside callbacks, which run after the whole object has been initialised, so it is
     * set by the time it is read.
     */
    private val emptyMetadata = MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "").build()

    fun getSessionEventLiveData() : MutableLiveData<SessionEvent> {
        return sessionEventLiveData
    }

    fun restoreLastPlaylist() {
        Logger.i("restore last playlist = %d", playbackStateLiveData.value?.state)
        // Restores only when the player is idle: no state yet, stopped or none; otherwise the
        // current session is left alone.
        if (playbackStateLiveData.value == null || playbackStateLiveData.value?.state == PlaybackStateCompat.STATE_STOPPED || playbackStateLiveData.value?.state == PlaybackStateCompat.STATE_NONE ) {
            if (controllerLiveData.value != null) {
                // Skipped when no controller exists, so calling this before connecting has no
                // effect.
                resetPlaybackLiveData()
                controllerLiveData.value?.transportControls?.sendCustomAction("com.elrinix.app.bscpodcast.audioplayer.resumelasthistory", null)
            }
        }
    }

    fun restoreLastPlaylistOnce() {
        if (autoRestorePending) {
            restoreLastPlaylist()
            // The flag is cleared even when restoreLastPlaylist did nothing, such as before
            // connection, so later calls never retry.
            autoRestorePending = false;
        }
    }

    fun sendCustomAction(action: String, options: Bundle?) {
        // Does nothing while no controller exists.
        controllerLiveData.value?.transportControls?.sendCustomAction(action, options)
    }

    fun getVolumeBoostLiveData(): MutableLiveData<Boolean> {
        return volumeBoostLiveData
    }

    fun getSmartSpeedLiveData(): MutableLiveData<Boolean> {
        return smartSpeedLiveData
    }
}
