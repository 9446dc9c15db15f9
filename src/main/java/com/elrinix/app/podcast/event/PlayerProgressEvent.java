/*
 * Value object carrying an episode id and four long playback figures, compared by value and
 * passable through a Parcel. The fields are written and read in one fixed order: episodeId,
 * progress, duration, parsedDuration, position. writeToParcel, the Creator and the five-argument
 * constructor all share that order.
 */
package com.elrinix.app.podcast.event;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.parcel.Parcelize;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Parcelize
final public class PlayerProgressEvent implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PlayerProgressEvent> CREATOR = new Creator();

    @Nullable
    private String episodeId;

    private long progress;

    private long duration;

    private long parsedDuration;

    private long position;

    public PlayerProgressEvent() {
        // Defaults to a null id and zero for every number.
        this(null, 0L, 0L, 0L, 0L);
    }

    public PlayerProgressEvent(@Nullable String episodeId, long progress, long duration, long parsedDuration, long position) {

        this.episodeId = episodeId;
        this.progress = progress;
        this.duration = duration;
        this.parsedDuration = parsedDuration;
        this.position = position;
    }

    public long getParsedDuration() {
        return this.parsedDuration;
    }

    @Nullable
    public String getEpisodeId() {
        return this.episodeId;
    }

    public long getProgress() {
        return this.progress;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getPosition() {
        return this.position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEpisodeId(@Nullable String episodeId) {
        this.episodeId = episodeId;
    }

    public void setParsedDuration(long parsedDuration) {
        this.parsedDuration = parsedDuration;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // The same reference is equal at once. Otherwise the other object must be a
        // PlayerProgressEvent with an equal, possibly null, episodeId and the same four longs.
        if (this != o) {
            if (o instanceof PlayerProgressEvent) {
                PlayerProgressEvent other = (PlayerProgressEvent) o;
                if (Intrinsics.areEqual(this.episodeId, other.episodeId) && this.progress == other.progress
                        && this.duration == other.duration && this.parsedDuration == other.parsedDuration
                        && this.position == other.position) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null id contributes 0. Each long is folded as x ^ (x >>> 32), because >>> binds
        // tighter than ^. For example, progress 1L << 32 gives 0x100000001, which casts to 1.
        int result = (this.episodeId != null ? this.episodeId.hashCode() : 0) * 31;
        return (((result + (int) (progress ^ progress >>> 32)) * 31 + (int) (duration ^ duration >>> 32)) * 31
                + (int) (parsedDuration ^ parsedDuration >>> 32)) * 31
                + (int) (position ^ position >>> 32);
    }

    @NotNull
    @Override
    public String toString() {
        return "PlayerProgressEvent(episodeId=" + this.episodeId + ", progress=" + this.progress + ", duration=" + this.duration + ", parsedDuration=" + this.parsedDuration + ", position=" + this.position + ")";
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // Any change to this write order needs the same change in createFromParcel, or the longs
        // come back in the wrong fields.
        parcel.writeString(this.episodeId);
        parcel.writeLong(this.progress);
        parcel.writeLong(this.duration);
        parcel.writeLong(this.parsedDuration);
        parcel.writeLong(this.position);
    }

    public static final class Creator implements Parcelable.Creator<PlayerProgressEvent> {
        @Override
        @NotNull
        public final PlayerProgressEvent createFromParcel(@NotNull Parcel in) {
            // Java evaluates the arguments left to right, so the reads follow the write order
            // exactly.
            return new PlayerProgressEvent(in.readString(), in.readLong(), in.readLong(), in.readLong(), in.readLong());
        }

        @Override
        @NotNull
        public final PlayerProgressEvent[] newArray(int size) {
            return new PlayerProgressEvent[size];
        }
    }
}
