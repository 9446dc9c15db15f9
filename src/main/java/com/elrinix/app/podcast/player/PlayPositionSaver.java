/*
 * Saves each position that PlayPositionTracker emits through the podcast DAO, with null as the
 * second argument. Null items, sent on ticks that are not saved, are ignored.
 */
package com.elrinix.app.podcast.player;

import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.model.PlayPosition;

import rx.functions.Action1;

import org.jetbrains.annotations.Nullable;

final class PlayPositionSaver<T> implements Action1<PlayPosition> {
    public static final PlayPositionSaver INSTANCE = new PlayPositionSaver<>();

    @Override
    public final void call(@Nullable PlayPosition position) {
        if (position != null) {
            PodcastDao.getInstance().savePlayPosition(position.getEpisode_id(), null, position.getPlay_position());
        }
    }
}
