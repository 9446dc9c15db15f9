/*
 * Holds one podcast episode as a single record used three ways: Gson fills its fields from JSON
 * keys matching the field names, except the two with @SerializedName; xUtils stores it in the
 * Episode table under a string id supplied by the caller; and the same object also carries
 * download bookkeeping (handler, state, file name and path, progress, length) and playback
 * bookkeeping (played flags, position, timestamps). Nearly every getter and setter is plain field
 * access. The exceptions are getMedia_url, which percent-encodes the stored url, and
 * getLongDuration and hashCode, which parse duration and publish_time as decimal longs. The static
 * checkPlayable goes through getMedia_url, so whether an episode counts as playable depends on
 * that encoding giving a non-empty result.
 */
package com.elrinix.app.podcast.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import com.orhanobut.logger.Logger;

import java.io.Serializable;

@Table(name = "Episode")
public class Episode implements Serializable {

    public static final String NULL_ID = "null_episode_id";

    @Id
    @NoAutoIncrement
    private String id;

    @Column(column = "id_tag")
    private String id_tag;

    @Column(column = "title")
    private String title;

    @Column(column = "podcast_id")
    private String podcast_id;

    @Column(column = "podcast_id_tag")
    private String podcast_id_tag;

    @Column(column = "media_url")
    private String media_url;

    @Column(column = "publish_time")
    private String publish_time;

    @Column(column = "duration")
    private String duration;

    @Column(column = "premium")
    private boolean premium;

    @Column(column = "content")
    private String content;

    @Column(column = "logo")
    private String logo;

    @Column(column = "large_logo")
    private String large_logo;

    @Column(column = "is_like")
    private int is_like;

    @Column(column = "liked_count")
    private int liked_count;

    @Column(column = "share_link")
    private String share_link;

    @Column(column = "is_played")
    private boolean is_played;

    @Column(column = "play_timestamp")
    private long play_timestamp;

    @Column(column = "like_timestamp")
    private long like_timestamp;

    @Column(column = "play_position")
    private long play_position;

    @Column(column = "playedCompleted")
    private boolean playedCompleted;

    /**
     * The Java field is named order, but it maps to the column episode_order because ORDER is an
     * SQL keyword and could not be used as the column name.
     */
    @Column(column = "episode_order", defaultValue = "0")
    private int order;

    @Column(column = "media_type", defaultValue = "")
    private String media_type;

    @Column(column = "comments_count", defaultValue = "0")
    private int comments_count;

    @Column(column = "sticky", defaultValue = "false")
    private boolean sticky;

    @Transient
    private transient HttpHandler handler;

    /**
     * Starts at HttpHandler.State.NULL on every new object, so an episode that never entered a
     * download still reports a non-null state.
     */
    @Column(column = "state")
    private HttpHandler.State state = HttpHandler.State.NULL;

    @Column(column = "fileName")
    private String fileName;

    @Column(column = "fileSavePath")
    private String fileSavePath;

    @Column(column = "progress", defaultValue = "0")
    private long progress;

    @Column(column = "fileLength")
    private long fileLength;

    @Column(column = "autoResume")
    private boolean autoResume;

    @Column(column = "autoRename")
    private boolean autoRename;

    /**
     * Gson reads this from the JSON key player_url, while the table column has the same name, so
     * both mappings agree here.
     */
    @Column(column = "player_url")
    @SerializedName("player_url")
    private String playerUrl;

    @Column(column = "downloadAt")
    private int downloadAt;

    @Column(column = "updateAt")
    private long updateAt;

    /**
     * The JSON key transcripts_url differs from the column name subtitle_url, so renaming one
     * annotation changes only one of the two mappings.
     */
    @Column(column = "subtitle_url")
    @SerializedName("transcripts_url")
    private String subtitleUrl;

    /**
     * Stamps updateAt with the current time in milliseconds. A later load from the table, or from
     * JSON that has an updateAt key, overwrites this value.
     */
    public Episode() {
        updateAt = System.currentTimeMillis();
    }

    /**
     * Matches on id alone and throws NullPointerException when this id or the argument is null.
     * Because the parameter type is Episode, this overloads Object.equals rather than overriding
     * it. Only calls whose argument has the static type Episode reach it; calls typed as Object
     * use identity.
     */
    public boolean equals(Episode episode) {
        return this.id.equals(episode.getId());
    }

    public int getComments_count() {
        return comments_count;
    }

    public String getContent() {
        return content;
    }

    public int getDownloadAt() {
        return downloadAt;
    }

    public String getDuration() {
        return duration;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public HttpHandler getHandler() {
        return handler;
    }

    public String getId() {
        return id;
    }

    public String getId_tag() {
        return id_tag;
    }

    public int getIs_like() {
        return is_like;
    }

    public String getLarge_logo() {
        return large_logo;
    }

    public long getLike_timestamp() {
        return like_timestamp;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Parses the duration text as a decimal long, so "1800" gives 1800. A null, empty or
     * non-numeric duration throws NumberFormatException, because nothing here catches it.
     */
    public long getLongDuration() {
        return Long.parseLong(duration);
    }

    public String getMedia_type() {
        return media_type;
    }

    /**
     * Re-encodes the stored media url, keeping URL delimiters and existing escapes intact.
     */
    public String getMedia_url() {
        // Stays "" when media_url is null or empty, so callers get an empty string rather than
        // null for a missing url.
        String rtnUrl = "";
        try {
            if (!TextUtils.isEmpty(media_url)) {
                // "%" is among the allowed characters, so a url that was already percent-encoded
                // is not double-encoded, e.g. "%20" stays "%20" instead of becoming "%2520".
                // The allowed characters keep delimiters such as "/", "?", "&" and "=" unescaped
                // so the url structure survives; only other characters like spaces become %XX.
                rtnUrl = Uri.encode(media_url, "@#&=*+-_.,:!?()/~;'%");
            } else {
                Logger.e("1.fatal error: media_url = %s", media_url);
            }
        } catch (Exception e) {
            // Any failure while processing the url lands here and yields an empty string.
            Logger.e("2.fatal error: media_url = %s, error = %s", media_url, e);
        }

        return rtnUrl;
    }

    public int getOrder() {
        return order;
    }

    public long getPlay_position() {
        return play_position;
    }

    public long getPlay_timestamp() {
        return play_timestamp;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public String getPodcast_id() {
        return podcast_id;
    }

    public String getPodcast_id_tag() {
        return podcast_id_tag;
    }

    public long getProgress() {
        return progress;
    }

    public String getPublish_time() {
        return publish_time;
    }

    /**
     * Returns media_url exactly as stored, without the encoding that getMedia_url applies, for
     * callers that need the unaltered value.
     */
    public String getRawMediaUrl() {
        return media_url;
    }

    public String getShare_link() {
        return share_link;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    /**
     * Folds the parsed publish_time the way Long.hashCode does, XORing its high 32 bits into its
     * low 32 bits. For example "4294967297" (2^32 + 1) gives (2^32 + 1) ^ 1 = 2^32, which casts to
     * 0. A null or non-numeric publish_time throws NumberFormatException. The result depends on
     * publish_time, not on the id that equals compares.
     */
    @Override
    public int hashCode() {
        return (int) (Long.parseLong(this.publish_time) ^ (Long.parseLong(this.publish_time) >>> 32));
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isIs_played() {
        return is_played;
    }

    public boolean isPlayedCompleted() {
        return playedCompleted;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isSticky() {
        return sticky;
    }

    /**
     * A second getter for the same is_played field as isIs_played, so either name returns the same
     * value.
     */
    public boolean is_played() {
        return is_played;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadAt(int downloadAt) {
        this.downloadAt = downloadAt;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setHandler(HttpHandler handler) {
        this.handler = handler;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_tag(String id_tag) {
        this.id_tag = id_tag;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setIs_played(boolean is_played) {
        this.is_played = is_played;
    }

    public void setLarge_logo(String large_logo) {
        this.large_logo = large_logo;
    }

    public void setLike_timestamp(long like_timestamp) {
        this.like_timestamp = like_timestamp;
    }

    public void setLiked_count(int liked_count) {
        this.liked_count = liked_count;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    /**
     * Stores the url unencoded; getMedia_url encodes it again on every read rather than caching
     * the result.
     */
    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPlay_position(long play_position) {
        this.play_position = play_position;
    }

    public void setPlay_timestamp(long play_timestamp) {
        this.play_timestamp = play_timestamp;
    }

    public void setPlayedCompleted(boolean playedCompleted) {
        this.playedCompleted = playedCompleted;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public void setPodcast_id(String podcast_id) {
        this.podcast_id = podcast_id;
    }

    public void setPodcast_id_tag(String podcast_id_tag) {
        this.podcast_id_tag = podcast_id_tag;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    @Override
    public String toString() {
        // Prints the raw media_url rather than the encoded form, and includes the handler. A
        // logged episode therefore shows whether a download handler is attached.
        return "Episode{" +
                "id='" + id + '\'' +
                ", id_tag='" + id_tag + '\'' +
                ", title='" + title + '\'' +
                ", podcast_id='" + podcast_id + '\'' +
                ", podcast_id_tag='" + podcast_id_tag + '\'' +
                ", media_url='" + media_url + '\'' +
                ", publish_time='" + publish_time + '\'' +
                ", duration='" + duration + '\'' +
                ", premium=" + premium +
                ", content='" + content + '\'' +
                ", logo='" + logo + '\'' +
                ", large_logo='" + large_logo + '\'' +
                ", is_like=" + is_like +
                ", liked_count=" + liked_count +
                ", share_link='" + share_link + '\'' +
                ", is_played=" + is_played +
                ", play_timestamp=" + play_timestamp +
                ", like_timestamp=" + like_timestamp +
                ", play_position=" + play_position +
                ", playedCompleted=" + playedCompleted +
                ", order=" + order +
                ", media_type='" + media_type + '\'' +
                ", comments_count=" + comments_count +
                ", sticky=" + sticky +
                ", handler=" + handler +
                ", state=" + state +
                ", fileName='" + fileName + '\'' +
                ", fileSavePath='" + fileSavePath + '\'' +
                ", progress=" + progress +
                ", fileLength=" + fileLength +
                ", autoResume=" + autoResume +
                ", autoRename=" + autoRename +
                ", playerUrl='" + playerUrl + '\'' +
                ", downloadAt=" + downloadAt +
                ", updateAt=" + updateAt +
                ", subtitleUrl='" + subtitleUrl + '\'' +
                '}';
    }

    public static boolean checkPlayable(Episode item) {
        // Goes through getMedia_url, so a url that cannot be processed also counts as not playable.
        boolean result = item != null && !TextUtils.isEmpty(item.getMedia_url());
        // Logs every unplayable case through %s, using the episode's full toString, or the text
        // null when item itself is null.
        if (result == false) {
            Logger.e("find one episode which is not playable: %s", item);
        }
        return result;
    }

    /**
     * Checks only for null, so any non-null episode counts as complete whatever its fields hold.
     */
    public static boolean complete(Episode episode) {
        return episode != null;
    }

}
