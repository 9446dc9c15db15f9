/*
 * Holds the id of the episode being played and the ordered ids of the play list as one value that
 * can travel through a Parcel. writeToParcel writes the playing id and then the id array. The
 * nested Creator reads them back in that same order to rebuild the object. equals, hashCode and
 * toString are built from both fields.
 */
package com.elrinix.app.podcast.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.android.parcel.Parcelize;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Parcelize
public final class LastPlayHistory implements Parcelable {
    /**
     * The platform looks up this exact field name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<LastPlayHistory> CREATOR = new Creator();
    @NotNull
    private final String playingId;
    @NotNull
    private String[] playlist;

    public LastPlayHistory(@NotNull String playingId, @NotNull String[] playlist) {
        this.playingId = playingId;
        this.playlist = playlist;
    }

    @NotNull
    public final String getPlayingId() {
        return playingId;
    }

    @NotNull
    public final String[] getPlaylist() {
        return playlist;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof LastPlayHistory) {
                LastPlayHistory other = (LastPlayHistory) o;
                // If Intrinsics.areEqual uses equals, two different array objects with the same ids would not
                // match, unlike hashCode, which uses Arrays.hashCode.
                if (Intrinsics.areEqual(playingId, other.playingId) && Intrinsics.areEqual(playlist, other.playlist)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String playingId = this.playingId;
        // This is the usual 31-multiplier combination. For example, a playing id hashing to 2 and
        // a playlist hashing to 5 give 2*31+5 = 67.
        int result = (playingId != null ? playingId.hashCode() : 0) * 31;
        String[] playlist = this.playlist;
        return result + (playlist != null ? Arrays.hashCode(playlist) : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "LastPlayHistory(playingId=" + playingId + ", playlist=" + Arrays.toString(playlist) + ")";
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // The write order must match createFromParcel: the string first, then the array.
        parcel.writeString(playingId);
        parcel.writeStringArray(playlist);
    }

    public static final class Creator implements Parcelable.Creator<LastPlayHistory> {
        @Override
        @NotNull
        public final LastPlayHistory createFromParcel(@NotNull Parcel in) {
            // Reads the fields back in the same order that writeToParcel wrote them.
            return new LastPlayHistory(in.readString(), in.createStringArray());
        }

        @Override
        @NotNull
        public final LastPlayHistory[] newArray(int size) {
            // The Parcelable contract requires this method for typed arrays; every entry starts as
            // null.
            return new LastPlayHistory[size];
        }
    }
}
