package com.elrinix.app.podcast.account;

/**
 * The player's like toggle: EpisodeRepository.toggleLike saves the new like state and count and
 * sends episodes/{id}/like or unlike.
 */
public class LikeManager extends EpisodeRepository {
}
