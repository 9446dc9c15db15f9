/*
 * Stores a saved play position for one episode id in the PlayPosition table, with play_time
 * recording when the position was taken. The int id is an xUtils auto-increment key, so nothing in
 * this class stops several rows from sharing one episode_id.
 */
package com.elrinix.app.podcast.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "PlayPosition")
public class PlayPosition {

    @Id
    private int id;

    @Column(column = "episode_id")
    private String episode_id;

    @Column(column = "play_time")
    private long play_time;

    @Column(column = "play_position")
    private long play_position;

    /**
     * Leaves every field at its default so that rows read back from the table can fill it.
     */
    public PlayPosition() {

    }

    /**
     * Sets play_time to the current time in milliseconds, so each record is stamped when it is
     * constructed rather than when it is saved.
     */
    public PlayPosition(String episode_id, long play_position) {
        this.episode_id = episode_id;
        this.play_position = play_position;
        this.play_time = System.currentTimeMillis();
    }

    public PlayPosition(String episode_id, String episode_id_tag, long play_position) {
        this.episode_id = episode_id;
        this.play_position = play_position;
        this.play_time = System.currentTimeMillis();
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public int getId() {
        return id;
    }

    public long getPlay_position() {
        return play_position;
    }

    public long getPlay_time() {
        return play_time;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlay_position(long play_position) {
        this.play_position = play_position;
    }

    public void setPlay_time(long play_time) {
        this.play_time = play_time;
    }

    @Override
    public String toString() {
        return "PlayPosition{" +
                "id=" + id +
                ", episode_id='" + episode_id + '\'' +
                ", play_time=" + play_time +
                ", play_position=" + play_position +
                '}';
    }
}
