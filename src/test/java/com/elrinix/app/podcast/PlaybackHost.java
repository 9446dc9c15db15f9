package com.elrinix.app.podcast;

import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the Robolectric host gives ExoPlayer to play audio (the sound device itself is not
 * rebuilt): a pass-through decoder for 16-bit PCM ("audio/raw", what the stand-in's WAV files
 * hold) and an AudioTrack ({@link PacedAudioTrack}, registered in robolectric.properties) that
 * plays its buffer at the rate of Robolectric's clock. Call {@link #install()} before the app
 * starts playback, then let time pass with {@link #run(long)} or {@link #runUntil}.
 */
public final class PlaybackHost {
    private static final String DECODER = "host.raw.decoder";

    private PlaybackHost() {
    }

    public static void install() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/raw");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(DECODER)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).build()).build());
        ShadowMediaCodec.addDecoder(DECODER, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
                (in, out) -> out.put(in)));
    }

    /** Lets the given time pass on the main looper's clock, in small steps, so that ExoPlayer's own thread keeps up. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /** Lets time pass until the condition holds; false when it did not within the given time. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    private static void step() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(3);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** An AudioTrack whose play head moves with the clock while playing and holds only its buffer. */
    @Implements(AudioTrack.class)
    public static class PacedAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        private long writtenFrames;
        private long playedFrames;
        private long playingSince = -1;

        private int frameSize() {
            return track.getChannelCount() * 2;
        }

        private long head() {
            long head = playedFrames;
            if (playingSince >= 0) {
                head += (SystemClock.uptimeMillis() - playingSince) * track.getSampleRate() / 1000;
            }
            return Math.min(head, writtenFrames);
        }

        private int accept(int size) {
            long room = (track.getBufferSizeInFrames() - (writtenFrames - head())) * frameSize();
            int accepted = (int) Math.max(0, Math.min(size, room));
            writtenFrames += accepted / frameSize();
            return accepted;
        }

        @Implementation
        protected int native_write_native_bytes(ByteBuffer buffer, int position, int size, int format, boolean blocking) {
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
            super.play();
            if (playingSince < 0) {
                playingSince = SystemClock.uptimeMillis();
            }
        }

        @Implementation
        protected void native_pause() {
            playedFrames = head();
            playingSince = -1;
        }

        @Implementation
        protected void native_stop() {
            native_pause();
        }

        @Implementation
        protected void flush() {
            native_pause();
            writtenFrames = 0;
            playedFrames = 0;
        }
    }
}
