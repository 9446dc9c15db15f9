/*
 * Polls the player once a second on the main thread, reports progress to a listener and the
 * launcher widget, and emits the position for saving every tenth second of playback. Each tick
 * fills a shared progress event and dispatches it. It then maps to a reused PlayPosition or to
 * null, which is passed on the io scheduler to PlayPositionSaver. A non-null progressSubscription
 * marks tracking as active; stopTracking unsubscribes and clears it.
 */
package com.elrinix.app.podcast.player;

import android.content.Context;

import com.elrinix.app.podcast.ApplicationObserver;
import com.elrinix.app.podcast.event.PlayerProgressEvent;
import com.elrinix.app.podcast.model.PlayPosition;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.orhanobut.logger.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PlayPositionTracker {

    private Subscription progressSubscription;
    @NotNull
    private Context context;
    @NotNull
    private PodcastPlayer player;
    @Nullable
    private ProgressListener listener;
    /**
     * Reused for every emitted position instead of being allocated on each tick.
     */
    private PlayPosition playPosition;
    /**
     * Also reused, so the listener and the widget receive the same instance every second.
     */
    private final PlayerProgressEvent progressEvent;
    /**
     * Read once from preferences at construction; setWidgetEnabled can change it later.
     */
    private boolean widgetEnabled;

    public PlayPositionTracker(@NotNull Context context, @NotNull PodcastPlayer player, @Nullable ProgressListener listener) {
        this.context = context;
        this.player = player;
        this.listener = listener;
        playPosition = new PlayPosition();
        progressEvent = new PlayerProgressEvent();
        widgetEnabled = PrefsUtils.getBoolean(this.context, "has_widget_on_launcher", false);
    }

    @NotNull
    public final PodcastPlayer getPlayer() {
        return player;
    }

    public final void dispatchEvent(@NotNull PlayerProgressEvent event) {
        //如果当前是在后台且没有widget的情况下不通知监听器.
        if (!ApplicationObserver.INSTANCE.isInBackground() || widgetEnabled) {
            ProgressListener listener = this.listener;
            if (listener != null) {
                listener.onProgress(event);
            }
        }
        // The widget is updated whenever it is enabled, whether the app is in the foreground or
        // not.
        if (widgetEnabled) {
            PlayerWidgetProvider.updateProgress(context, event);
        }
    }

    public final void setWidgetEnabled(boolean widgetEnabled) {
        this.widgetEnabled = widgetEnabled;
    }

    public final void startTracking() {
        // A live subscription means tracking is already on, so repeated calls do not stack
        // intervals.
        if (progressSubscription != null) {
            return;
        }
        progressSubscription = Observable.interval(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map(new Func1<Long, PlayPosition>() {
            @Override
            @Nullable
            public final PlayPosition call(Long tick) {
                PlayPosition position = null;
                try {
                    // No event is sent while paused, so listeners see no progress until playback
                    // resumes.
                    if (getPlayer().isPlaying()) {
                        PlayingItem item = getPlayer().getCurrentItem();
                        if (item != null) {
                            String id = item.getEpisode().getId();
                            Intrinsics.checkNotNull(id);
                            progressEvent.setEpisodeId(id);
                            progressEvent.setPosition(getPlayer().getPosition());
                            progressEvent.setDuration(getPlayer().getDuration());
                            progressEvent.setParsedDuration(getPlayer().getEpisodeDurationMs());
                            dispatchEvent(progressEvent);

                            // Only every tenth second is saved
                            long seconds = getPlayer().getPosition() / 1000L;
                            // Example: at 37,400 ms, seconds is 37 and 37 % 10 = 7, so nothing is
                            // saved; at 40,000 ms it is 40 and the position is emitted.
                            if (seconds % 10 != 0L) {
                                return null;
                            }
                            playPosition.setEpisode_id(id);
                            playPosition.setPlay_position(seconds);
                            position = playPosition;
                        }
                        return position;
                    }
                } catch (Exception e) {
                    // A failure while reading the player skips only that tick; the stream keeps
                    // running.
                    Logger.e("error: " + e);
                }
                return null;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).subscribe(PlayPositionSaver.INSTANCE, new Action1<Throwable>() {
            // On a stream error the subscription ends, and the field is cleared so a later
            // startTracking can subscribe again.
            @Override
            public final void call(Throwable e) {
                Logger.e("error: %s", e);
                progressSubscription = null;
            }
        });
    }

    public final void stopTracking() {
        // Clearing the field lets startTracking create a new subscription.
        RxUtils.unsubscribeIfActive(progressSubscription);
        progressSubscription = null;
    }

    public interface ProgressListener {
        void onProgress(@NotNull PlayerProgressEvent progressEvent);
    }
}
