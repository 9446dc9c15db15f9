/*
 * Builds a MediaMetadataCompat for an episode so playback can describe the current track. When
 * episode is null, the id, title, logo and id tag are all null. When the artist is empty, the
 * podcast title is looked up through PodcastDao.
 */
package com.elrinix.app.podcast.account;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.text.TextUtils;

import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.PlaybackUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaMetadataFactory {
    @NotNull
    public final MediaMetadataCompat buildMediaMetadata(@Nullable Context context, @Nullable Episode episode, @Nullable String artist, long duration, long trackNumber, long numTracks) {
        String title = episode != null ? episode.getTitle() : null;
        String logo = episode != null ? episode.getLogo() : null;
        String playPath = PlaybackUtils.getPlayPath(episode, context);
        // The lookup uses the episode's podcast id. Any exception thrown during it sets the artist
        // to "".
        if (TextUtils.isEmpty(artist)) {
            try {
                PodcastDao dao = PodcastDao.getInstance();
                artist = dao.getPodcastTitle(episode != null ? episode.getPodcast_id() : null);
            } catch (Exception e) {
                Exception exc = e;
                exc.printStackTrace();
                artist = "";
            }
        }
        // The heart rating counts as liked only when is_like equals 1.
        boolean isLiked = episode != null && episode.getIs_like() == 1;
        // The one artist value fills ARTIST, ALBUM and AUTHOR. COMPOSER holds the episode id tag,
        // and GENRE is the fixed string "Genre".
        MediaMetadataCompat build = new MediaMetadataCompat.Builder().putString("android.media.metadata.MEDIA_ID", episode != null ? episode.getId() : null).putString("android.media.metadata.TITLE", title).putString("android.media.metadata.ARTIST", artist).putString("android.media.metadata.ALBUM", artist).putString("android.media.metadata.MEDIA_URI", playPath).putLong("android.media.metadata.DURATION", duration).putString("android.media.metadata.GENRE", "Genre").putRating("android.media.metadata.RATING", RatingCompat.newHeartRating(isLiked)).putString("android.media.metadata.COMPOSER", episode != null ? episode.getId_tag() : null).putString("android.media.metadata.AUTHOR", artist).putString("android.media.metadata.ALBUM_ART_URI", logo).putLong("android.media.metadata.TRACK_NUMBER", trackNumber).putLong("android.media.metadata.NUM_TRACKS", numTracks).build();
        return build;
    }
}
