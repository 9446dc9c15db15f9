/*
 * A mutable set of playback options: speed, volume boost, smart speed, an auto-play-next setting
 * and whether the play list is from downloads. equals compares all five fields, using
 * Float.compare for speed, and hashCode mixes the same five. Two configurations with equal values
 * therefore match and hash alike.
 */
package com.elrinix.app.podcast.player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerConfiguration {
    private float speed;
    private boolean volumeBoost;
    private boolean smartSpeed;
    /**
     * Stored as a plain int; this class enforces no range on it.
     */
    private int autoPlayNext;
    private boolean isDownloadedPlaylist;

    public PlayerConfiguration(float speed, boolean volumeBoost, boolean smartSpeed, int autoPlayNext,
                               boolean isDownloadedPlaylist) {
        this.speed = speed;
        this.volumeBoost = volumeBoost;
        this.smartSpeed = smartSpeed;
        this.autoPlayNext = autoPlayNext;
        this.isDownloadedPlaylist = isDownloadedPlaylist;
    }

    public final int getAutoPlayNext() {
        return autoPlayNext;
    }

    public final boolean getSmartSpeed() {
        return smartSpeed;
    }

    public final float getSpeed() {
        return speed;
    }

    public final boolean getVolumeBoost() {
        return volumeBoost;
    }

    public final void setAutoPlayNext(int autoPlayNext) {
        this.autoPlayNext = autoPlayNext;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof PlayerConfiguration) {
                PlayerConfiguration other = (PlayerConfiguration) o;
                // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f.
                // This keeps equals consistent with the floatToIntBits used in hashCode.
                if (Float.compare(speed, other.speed) == 0 && volumeBoost == other.volumeBoost
                        && smartSpeed == other.smartSpeed && autoPlayNext == other.autoPlayNext
                        && isDownloadedPlaylist == other.isDownloadedPlaylist) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final void setDownloadedPlaylist(boolean isDownloadedPlaylist) {
        this.isDownloadedPlaylist = isDownloadedPlaylist;
    }

    public final void setSmartSpeed(boolean smartSpeed) {
        this.smartSpeed = smartSpeed;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public int hashCode() {
        // Each field is added and then multiplied by 31. With speed 1.0f, whose bits are
        // 1065353216, the first product already wraps around in int arithmetic, which is harmless
        // for hashing.
        int result = Float.floatToIntBits(speed) * 31;
        result = (result + (volumeBoost ? 1 : 0)) * 31;
        result = ((result + (smartSpeed ? 1 : 0)) * 31 + autoPlayNext) * 31;
        // The downloaded flag is added last, with no further multiply.
        return result + (isDownloadedPlaylist ? 1 : 0);
    }

    public final void setVolumeBoost(boolean volumeBoost) {
        this.volumeBoost = volumeBoost;
    }

    @Override
    @NotNull
    public String toString() {
        return "Configuration(speed=" + speed + ", volumeBoost=" + volumeBoost + ", smartSpeed=" + smartSpeed
                + ", autoPlayNext=" + autoPlayNext + ", isDownloadedPlaylist=" + isDownloadedPlaylist + ")";
    }
}
