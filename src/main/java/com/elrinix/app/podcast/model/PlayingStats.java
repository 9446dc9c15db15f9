/*
 * One mutable instance is reused across sessions: init resets it for the next episode, and the
 * setters fill in the times as playback goes on. The copy constructor gives a separate snapshot of
 * the current values.
 */
package com.elrinix.app.podcast.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One listening session of an episode, uploaded as play statistics. start_at and end_at are
 * positions in seconds, play_time is the wall clock in seconds when the session began and duration
 * is the episode length in seconds.
 */
@Table(name = "PlayingStats")
public class PlayingStats {

    /**
     * Assigned by the database when the row is saved; the copy constructor keeps it, so a copy of
     * a saved row has that row's id.
     */
    @Id
    private int id;

    @Column(column = "episode_id")
    private String episode_id;

    @Column(column = "episode_id_tag")
    private String episode_id_tag;

    @Column(column = "podcast_id")
    private String podcast_id;

    @Column(column = "duration")
    private int duration;

    /**
     * Both are positions, so for playback straight through, end_at minus start_at is the seconds
     * heard, e.g. start 30 and end 95 give 65.
     */
    @Column(column = "start_at")
    private int start_at;

    @Column(column = "end_at")
    private int end_at;

    @Column(column = "play_time")
    private int play_time;

    public PlayingStats() {

    }

    /**
     * Copies every field, so the copy is not changed when the original starts a new session.
     */
    public PlayingStats(PlayingStats other) {
        this.id = other.id;
        this.episode_id = other.episode_id;
        this.episode_id_tag = other.episode_id_tag;
        this.podcast_id = other.podcast_id;
        this.duration = other.duration;
        this.start_at = other.start_at;
        this.end_at = other.end_at;
        this.play_time = other.play_time;
    }

    public int getEnd_at() {
        return end_at;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public int getPlay_time() {
        return play_time;
    }

    public int getStart_at() {
        return start_at;
    }

    /**
     * Starts a session for the episode: takes its ids and clears the times of the last session.
     */
    public void init(Episode episode) {
        // Only the ids come from the episode; duration is zeroed here and must be set afterwards
        // with setDuration.
        this.episode_id = episode.getId();
        this.episode_id_tag = episode.getId_tag();
        this.podcast_id = episode.getPodcast_id();
        this.duration = 0;
        // Zeroing the times means a session whose start is never set starts at 0, not at the
        // previous episode's position.
        this.start_at = 0;
        this.end_at = 0;
        this.play_time = 0;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnd_at(int end_at) {
        this.end_at = end_at;
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    public void setStart_at(int start_at) {
        this.start_at = start_at;
    }

    @Override
    public String toString() {
        return "PlayingStats{" +
                "id=" + id +
                ", episode_id='" + episode_id + '\'' +
                ", episode_id_tag='" + episode_id_tag + '\'' +
                ", podcast_id='" + podcast_id + '\'' +
                ", duration=" + duration +
                ", start_at=" + start_at +
                ", end_at=" + end_at +
                ", play_time=" + play_time +
                '}';
    }
}
