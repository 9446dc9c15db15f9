/*
 * Links one playlist, identified by an int id, to one episode, identified by a string id, as a row
 * in the PlaylistEpisode table, with an order index and a creation time. The checked flag is
 * @Transient and lives only in memory.
 */
package com.elrinix.app.podcast.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

@Table(name = "PlaylistEpisode")
public class PlaylistEpisode {

    /**
     * Auto-increment key, so the same playlist and episode pair can be inserted more than once as
     * separate rows.
     */
    @Id
    private int id;

    @Column(column = "playlist_id")
    private int playlist_id;

    @Column(column = "episode_id")
    private String episode_id;

    @Column(column = "create_time")
    private long create_time;

    @Column(column = "order_index")
    private int order_index;

    /**
     * Not a column, so it is false on every row loaded from the table and is lost on reload.
     */
    @Transient
    private boolean checked;

    public PlaylistEpisode() {

    }

    /**
     * Leaves order_index and create_time at 0. Neither constructor sets create_time, so a caller
     * who wants it stored must call setCreate_time.
     */
    public PlaylistEpisode(int playlist_id, String episode_id) {
        this.playlist_id = playlist_id;
        this.episode_id = episode_id;
    }

    public PlaylistEpisode(int playlist_id, String episode_id, int order_index) {
        this.playlist_id = playlist_id;
        this.episode_id = episode_id;
        this.order_index = order_index;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public int getId() {
        return id;
    }

    public int getOrder_index() {
        return order_index;
    }

    public int getPlaylist_id() {
        return playlist_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder_index(int order_index) {
        this.order_index = order_index;
    }

    public void setPlaylist_id(int playlist_id) {
        this.playlist_id = playlist_id;
    }

    @Override
    public String toString() {
        return "PlaylistEpisode{" +
                "id=" + id +
                ", playlist_id=" + playlist_id +
                ", episode_id='" + episode_id + '\'' +
                ", create_time=" + create_time +
                ", order_index=" + order_index +
                '}';
    }
}
