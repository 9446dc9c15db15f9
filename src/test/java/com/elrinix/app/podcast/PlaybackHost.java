/*
 * Static helpers and Robolectric shadows that let the app's media playback run inside a unit test.
 * install binds every media browser service the package declares and registers two pass-through
 * decoders. The shadows then take the place of the audio device and the session service, sharing
 * static lists that live for the whole process. Time moves only when a test calls run or runUntil:
 * each step advances the main looper's clock by 50 ms and waits for ExoPlayer's playback thread.
 * shutdown destroys the services install created and runs a further second of clock.
 */
package com.elrinix.app.podcast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadata;
import android.media.session.ISessionCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.KeyEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What Android does for the app's playback and Robolectric leaves out (the sound device itself is
 * not rebuilt): the binding of the app's media browser service, which Android creates on
 * bindService (the media browser's and the video player's); pass-through decoders for H.264
 * ("video/avc", the stand-in's MP4 video) and 16-bit PCM ("audio/raw", what the stand-in's WAV files
 * hold); an AudioTrack ({@link PacedAudioTrack}) that plays its buffer at the rate of
 * Robolectric's clock; and, in place of the system's media session service, {@link RoutedSession},
 * {@link RoutedController} and {@link RoutedTransportControls}, which carry a controller's
 * commands to the session of its token and the session's metadata, state and events back to its
 * controllers. The shadows are named in robolectric.properties. Call {@link #install} before the
 * app connects to its player, let time pass with {@link #run(long)} or {@link #runUntil}, and
 * end with {@link #shutdown()}.
 */
public final class PlaybackHost {
    /**
     * Name of the audio decoder; the video decoder appends ".avc". Each name ties a codec-list
     * entry to its shadow decoder config.
     */
    private static final String DECODER = "host.raw.decoder";
    /**
     * Controllers of the services install created, kept so shutdown can destroy them. The list is
     * static, so it lasts across tests until shutdown clears it.
     */
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    private PlaybackHost() {
    }

    public static void install(Application app) throws ReflectiveOperationException {
        // Asks the package manager for the services in the app's own package that answer the media
        // browser action.
        Intent browse = new Intent("android.media.browse.MediaBrowserService").setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(browse, 0)) {
            ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            Intent bind = new Intent(browse.getAction()).setComponent(name);
            // create() runs the service's onCreate once; the service is then reused for both bind
            // intents registered below.
            ServiceController<? extends Service> controller = Robolectric.buildService(
                    Class.forName(name.getClassName()).asSubclass(Service.class), bind).create();
            services.add(controller);
            Service service = controller.get();
            // Registers the binder from onBind for this exact intent, so an app bindService with
            // an equal intent connects to it.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
            // the video player's bind names the service alone and asks for its player
            Intent direct = new Intent().setComponent(name).putExtra("bind_player_service_from", "video_bind");
            // onBind runs again with this intent, so the service can hand back a different binder
            // for the player bind.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(direct, name, service.onBind(direct));
        }

        // Only the MIME type is set on the format, and that is what the codec list matches a
        // decoder request against.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/raw");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(DECODER)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).build()).build());
        // Input and output buffers are both 64 KiB. The decoder copies each input buffer to the
        // output unchanged, and the equal sizes keep out.put(in) from overflowing.
        ShadowMediaCodec.addDecoder(DECODER, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
                (in, out) -> out.put(in)));
        // and one for H.264 ("video/avc", the stand-in's MP4 video), whose frames it hands on as they are
        MediaFormat video = new MediaFormat();
        video.setString(MediaFormat.KEY_MIME, "video/avc");
        // The same pass-through as the audio decoder, registered under DECODER plus ".avc", with
        // the flexible YUV 420 color format in its capabilities.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(DECODER + ".avc")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(video)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        ShadowMediaCodec.addDecoder(DECODER + ".avc", new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
                (in, out) -> out.put(in)));
    }

    /** Ends the services that {@link #install} started, as the end of the app's process would. */
    public static void shutdown() {
        for (ServiceController<? extends Service> service : services) {
            // destroy() runs each service's onDestroy.
            service.destroy();
        }
        // Clearing the list lets a later install start from empty.
        services.clear();
        // One more second of clock, in 50 ms steps, lets the work the services post while stopping
        // run out.
        run(1000);
    }

    /** Lets time pass on the main looper's clock in small steps, so that ExoPlayer's thread keeps up. */
    public static void run(long millis) {
        // Rounds up to whole 50 ms steps: run(120) makes three steps, 150 ms of clock, and run(0)
        // makes none.
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /** Lets time pass until the condition holds; false when it did not within the given time. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        // The condition is checked before each step and once more at the end. runUntil(c, 100)
        // therefore checks up to three times across 100 ms of clock, and a condition that is
        // already true returns with no time passing.
        for (long t = 0; t < millis; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    private static void step() {
        // Runs every main looper task due within the next 50 ms. SystemClock.uptimeMillis, which
        // PacedAudioTrack reads, moves with this clock.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        try {
            // ExoPlayer's playback thread works at the clock's times: it catches up with this step
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // The playback thread is found by its thread name. The main looper is left out
                // because it was just idled.
                if (looper != Looper.getMainLooper() && looper.getThread().getName().equals("ExoPlayer:Playback")) {
                    CountDownLatch done = new CountDownLatch(1);
                    // A posted task runs after the messages already due on that looper, so the
                    // latch opening means the thread has handled them. post returns false on a
                    // looper that has quit, and then there is nothing to wait for.
                    if (new Handler(looper).post(done::countDown)) {
                        // Waits at most 200 ms of real time, so a blocked thread slows a step but
                        // cannot hang it.
                        done.await(200, TimeUnit.MILLISECONDS);
                    }
                }
            }
            // A short real sleep gives other threads time to run between steps.
            Thread.sleep(3);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and ends the step early instead of failing.
            Thread.currentThread().interrupt();
        }
    }

    /** An AudioTrack whose play head moves with the clock while playing and holds only its buffer. */
    @Implements(AudioTrack.class)
    public static class PacedAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        /**
         * Frames accepted by writes since the last flush.
         */
        private long writtenFrames;
        /**
         * Frames played before the current play period, saved on each pause.
         */
        private long playedFrames;
        /**
         * Clock time when play began, or -1 while the track is not playing; pause, stop and flush
         * all reset it.
         */
        private long playingSince = -1;

        private int frameSize() {
            // Counts two bytes per channel per frame, the 16-bit samples the raw decoder passes
            // on, so a stereo frame is 4 bytes.
            return track.getChannelCount() * 2;
        }

        private long head() {
            long head = playedFrames;
            if (playingSince >= 0) {
                // Adds the frames due since play at the track's sample rate; for example, 500 ms
                // at 44100 Hz adds 22050 frames.
                head += (SystemClock.uptimeMillis() - playingSince) * track.getSampleRate() / 1000;
            }
            // Capped at what was written, so a starved track stops at its last frame instead of
            // running ahead of its data.
            return Math.min(head, writtenFrames);
        }

        private int accept(int size) {
            // Free space is the buffer size in frames minus the frames written but not yet played,
            // counted in bytes. A 4096-frame stereo buffer with 1000 frames pending leaves (4096 -
            // 1000) * 4 = 12384 bytes.
            long room = (track.getBufferSizeInFrames() - (writtenFrames - head())) * frameSize();
            // Never negative. A write larger than the free space is taken only in part, and the
            // caller sees fewer bytes accepted than it offered.
            int accepted = (int) Math.max(0, Math.min(size, room));
            writtenFrames += accepted / frameSize();
            return accepted;
        }

        @Implementation
        protected int native_write_native_bytes(ByteBuffer buffer, int position, int size, int format, boolean blocking) {
            // Both write paths, from a ByteBuffer or from a byte array, only count bytes; no sound
            // is made and the blocking flag is not used.
            return accept(size);
        }

        @Implementation
        protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
            return accept(size);
        }

        @Implementation
        protected int getPlaybackHeadPosition() {
            return (int) head();
        }

        @Implementation
        protected void play() {
            // super.play() keeps the shadow's own play state. A second play while already playing
            // keeps the first start time, so no frames are counted twice.
            super.play();
            if (playingSince < 0) {
                playingSince = SystemClock.uptimeMillis();
            }
        }

        @Implementation
        protected void native_pause() {
            // Banks the frames played so far before the clock stops counting.
            playedFrames = head();
            playingSince = -1;
        }

        @Implementation
        protected void native_stop() {
            // Stop is handled the same way as pause, keeping both position and data.
            native_pause();
        }

        @Implementation
        protected void flush() {
            // Pauses first, then drops all written and played frames, so the head is back at 0 and
            // the whole buffer is free.
            native_pause();
            writtenFrames = 0;
            playedFrames = 0;
        }
    }

    /** A media session that its controllers in this process reach through its token. */
    @Implements(MediaSession.class)
    public static class RoutedSession extends ShadowMediaSession {
        /**
         * Every live session in creation order, shared by all controllers so they can find one by
         * token; release removes a session from it.
         */
        private static final List<RoutedSession> sessions = new ArrayList<>();
        @RealObject
        private MediaSession session;
        /**
         * Controllers joined to this session, which receive its state, metadata and events.
         */
        private final List<RoutedController> controllers = new ArrayList<>();
        /**
         * The last state and metadata that were set, kept for a controller that joins later.
         */
        private PlaybackState state;
        private MediaMetadata metadata;

        @Implementation
        protected void __constructor__(Context context, String tag, Bundle sessionInfo) {
            // Runs MediaSession's own constructor on the real object, and only then makes the
            // session findable by controllers.
            Shadow.invokeConstructor(MediaSession.class, session, ReflectionHelpers.ClassParameter.from(Context.class, context),
                    ReflectionHelpers.ClassParameter.from(String.class, tag), ReflectionHelpers.ClassParameter.from(Bundle.class, sessionInfo));
            sessions.add(this);
        }

        private ISessionCallback callback() {
            // Reads the session's private callback binder by field name; commands enter through
            // it.
            return ReflectionHelpers.getField(session, "mCbStub");
        }

        @Implementation
        protected void setPlaybackState(PlaybackState state) {
            this.state = state;
            // Iterates over a copy, so a callback that changes the controller list does not break
            // the loop. Each controller's stored state is set before its callbacks run, so they
            // read the new value.
            for (RoutedController controller : new ArrayList<>(controllers)) {
                controller.setPlaybackState(state);
                controller.executeOnPlaybackStateChanged(state);
            }
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            for (RoutedController controller : new ArrayList<>(controllers)) {
                controller.setMetadata(metadata);
                controller.executeOnMetadataChanged(metadata);
            }
        }

        @Implementation
        protected void sendSessionEvent(String event, Bundle extras) {
            // Events are not stored: only callbacks registered at this moment receive them.
            for (RoutedController controller : new ArrayList<>(controllers)) {
                for (MediaController.Callback callback : controller.getCallbacks()) {
                    callback.onSessionEvent(event, extras);
                }
            }
        }

        @Implementation
        protected void release() {
            // Once out of the list, a controller built later for this token finds no session.
            // Controllers already joined are told the session is gone but stay in its controllers
            // list.
            sessions.remove(this);
            for (RoutedController controller : new ArrayList<>(controllers)) {
                controller.executeOnSessionDestroyed();
            }
        }
    }

    /** A controller joined to the newest session of its token. */
    @Implements(MediaController.class)
    public static class RoutedController extends ShadowMediaController {
        /**
         * The joined session, or null when no live session had the token at construction.
         */
        private RoutedSession session;

        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            // super sets up the shadow's own controller state first.
            super.__constructor__(context, token);
            // Searches from the newest session, so when several sessions match the token the
            // latest wins; the loop stops once one is found.
            for (int i = RoutedSession.sessions.size() - 1; i >= 0 && session == null; i--) {
                RoutedSession candidate = RoutedSession.sessions.get(i);
                if (token.equals(candidate.session.getSessionToken())) {
                    session = candidate;
                    session.controllers.add(this);
                    // A late joiner starts with the session's current state and metadata, either
                    // of which may still be null.
                    setPlaybackState(session.state);
                    setMetadata(session.metadata);
                }
            }
        }

        /** A media key, handed to the session as the system hands on a controller's key. */
        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent key) throws RemoteException {
            // The key goes in as a media button intent from this app's package and process. The
            // session's own handling decides what it does, and true is returned either way.
            session.callback().onMediaButtonFromController(RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(),
                    Process.myUid(), new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key));
            return true;
        }
    }

    /** A controller's commands, handed to its session's callback as the system would. */
    @Implements(MediaController.TransportControls.class)
    public static class RoutedTransportControls {
        @RealObject
        private MediaController.TransportControls controls;

        private void send(Command command) {
            // TransportControls is an inner class of MediaController, so the controller it belongs
            // to is read from its enclosing-instance field.
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            RoutedSession session = ((RoutedController) Shadow.extract(controller)).session;
            // A controller that found no session at construction drops every command silently.
            if (session != null) {
                try {
                    // Each command receives the session's callback plus this app's package,
                    // process id and user id as the caller arguments.
                    command.send(session.callback(), controller.getPackageName(), Process.myPid(), Process.myUid());
                } catch (RemoteException e) {
                    // A RemoteException from the in-process callback is rethrown unchecked, so the
                    // transport methods keep their signatures.
                    throw new IllegalStateException(e);
                }
            }
        }

        /**
         * One ISessionCallback call with its caller arguments. Plain commands are method
         * references, and commands with values are lambdas that capture them.
         */
        private interface Command {
            void send(ISessionCallback callback, String from, int pid, int uid) throws RemoteException;
        }

        @Implementation
        protected void play() {
            send(ISessionCallback::onPlay);
        }

        @Implementation
        protected void pause() {
            send(ISessionCallback::onPause);
        }

        @Implementation
        protected void stop() {
            send(ISessionCallback::onStop);
        }

        @Implementation
        protected void seekTo(long position) {
            // For example, seekTo(30000) reaches the session's callback as onSeekTo with 30000
            // after the caller arguments.
            send((c, from, pid, uid) -> c.onSeekTo(from, pid, uid, position));
        }

        @Implementation
        protected void fastForward() {
            send(ISessionCallback::onFastForward);
        }

        @Implementation
        protected void rewind() {
            send(ISessionCallback::onRewind);
        }

        @Implementation
        protected void skipToNext() {
            send(ISessionCallback::onNext);
        }

        @Implementation
        protected void skipToPrevious() {
            send(ISessionCallback::onPrevious);
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            send((c, from, pid, uid) -> c.onPlayFromMediaId(from, pid, uid, mediaId, extras));
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            send((c, from, pid, uid) -> c.onCustomAction(from, pid, uid, action, args));
        }
    }
}
