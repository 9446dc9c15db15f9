/*
 * Models one podcast as a single object that Gson fills from JSON and xUtils DbUtils stores as a
 * row of the Podcast table. Fields marked @Transient, such as the episode list, settings, premium
 * details and category, live only in memory and JSON, while the annotated columns go to the table.
 * The profile is held twice: as a UserProfile object and as its JSON text in the userProfile
 * column. Each profile setter also tries to set the other form from the value it is given, so the
 * profile can be stored as text. Equality and hashing use only id.
 */
package com.elrinix.app.podcast.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@Table(name = "Podcast")
public class Podcast implements Serializable {
    @Id
    @NoAutoIncrement
    private String id;
    @Column(column = "id_tag")
    private String id_tag;
    @Column(column = "title")
    private String title;
    @Column(column = "desc")
    private String desc;
    @Column(column = "logo")
    private String logo;
    @Column(column = "large_logo")
    private String large_logo;
    @Column(column = "is_follow")
    private int is_follow;
    @Column(column = "follower_count")
    private int follower_count;
    @Column(column = "is_local")
    private boolean is_local;
    @Column(column = "object")
    private String object;
    @Column(column = "patron")
    private int patron;
    @Column(column = "patron_desc")
    private String patron_desc;
    @Column(column = "patron_url")
    private String patron_url;
    @Column(column = "last_publish_time")
    private long last_publish_time;
    /**
     * Every new object starts at the current time in milliseconds through this initializer. The
     * initializer also runs when Gson builds the object through the no-argument constructor, so a
     * JSON reply without this key keeps the construction time. The defaultValue of 0 belongs to
     * the column definition, not to new objects.
     */
    @Column(column = "last_update_time", defaultValue = "0")
    private long last_update_time = System.currentTimeMillis();
    @Column(column = "should_delete_after_playing")
    private boolean should_delete_after_playing;
    @Column(column = "sorted_order")
    private long sorted_order;
    @Column(column = "unplayed_count")
    private int unplayed_count;
    @Column(column = "be_liked_count")
    private int be_liked_count;
    @Column(column = "subtitle")
    private String subtitle;
    /**
     * Starts true, so more episodes count as available until something sets it false. Because it
     * is not stored, a Podcast loaded from the database also starts true.
     */
    @Transient
    private boolean episode_has_more = true;
    @Transient
    private int episode_count;
    /**
     * Not stored, so the category id and name are null on a loaded row until set.
     */
    @Transient
    private String category_id;
    @Transient
    private String category_name;
    /**
     * The column that PodcastDao deletes and updates by company category; the category a podcast
     * is listed under is kept in CategoryPodcastMap.
     */
    @Column(column = "company_cate_id")
    private String company_cate_id;
    @Column
    private String feed;
    /**
     * Not stored with the podcast; it is null until filled from JSON or by setEpisodes.
     */
    @Transient
    private List<Episode> episodes;
    @Transient
    private PodcastSetting podcast_settings;
    @Transient
    private UserProfile user_profile;
    /**
     * JSON text of user_profile, and the only stored form of the profile. Change it through
     * setUserProfile or setUser_profile rather than by assigning either field alone, so the two
     * stay in step.
     */
    @Column(column = "userProfile")
    private String userProfile;
    @Column(column = "author")
    private String author;
    @Column(column = "hits_count")
    private int hits_count;
    /**
     * Not stored, so a Podcast loaded from the database gets "d" again.
     */
    @Transient
    private String defaultOrder = "d";//默认为降序"d"
    private int comments_count;
    @SerializedName("is_premium")
    @Column(column = "is_premium")
    private boolean premium;
    @SerializedName("user_is_premium_subscriber")
    @Column(column = "user_is_premium_subscriber")
    private boolean premiumSubscriber;
    @SerializedName("premium_purchase_url")
    @Column(column = "premium_purchase_url")
    private String premiumPurchaseUrl;
    @SerializedName("enable_download")
    @Column(column = "enable_download")
    private boolean enableDownload;
    @SerializedName("enable_comments")
    @Column(column = "enable_comments")
    private boolean enableComments;
    /**
     * Read from JSON under premium_v2 but never stored in this table. PremiumV2 has its own table,
     * and its setupWith copies these values across.
     */
    @SerializedName("premium_v2")
    @Transient
    private PremiumV2 premiumV2;
    /**
     * 是否是本人的播客，本地设置
     */
    @Transient
    private boolean isMyOwn;

    /**
     * Two podcasts are equal when they are of exactly the same class and have equal ids, whatever
     * their other fields hold. A subclass instance is never equal to a plain Podcast.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Podcast podcast = (Podcast) o;
        return id.equals(podcast.getId());
    }

    public String getAuthor() {
        return author;
    }

    public int getBe_liked_count() {
        return be_liked_count;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getComments_count() {
        return comments_count;
    }

    public String getDefaultOrder() {
        return defaultOrder;
    }

    public String getDesc() {
        return desc;
    }

    public int getEpisode_count() {
        return episode_count;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public String getFeed() {
        return feed;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public int getHits_count() {
        return hits_count;
    }

    public String getId() {
        return id;
    }

    public String getId_tag() {
        return id_tag;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public String getLarge_logo() {
        return large_logo;
    }

    public long getLast_publish_time() {
        return last_publish_time;
    }

    public long getLast_update_time() {
        return last_update_time;
    }

    public String getLogo() {
        return logo;
    }

    public String getObject() {
        return object;
    }

    public int getPatron() {
        return patron;
    }

    public String getPatron_desc() {
        return patron_desc;
    }

    public String getPatron_url() {
        return patron_url;
    }

    public PodcastSetting getPodcast_settings() {
        return podcast_settings;
    }

    public String getPremiumPurchaseUrl() {
        return premiumPurchaseUrl;
    }

    public PremiumV2 getPremiumV2() {
        return premiumV2;
    }

    public long getSorted_order() {
        return sorted_order;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getUnplayed_count() {
        return unplayed_count;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public UserProfile getUser_profile() {
        return user_profile;
    }

    /**
     * Hashes id alone to match equals. Objects.hash(id) is 31 + id.hashCode(), so two copies with
     * the same id land in the same bucket even when their titles or counts differ.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public boolean isEnableComments() {
        return enableComments;
    }

    public boolean isEnableDownload() {
        return enableDownload;
    }

    public boolean isEpisode_has_more() {
        return episode_has_more;
    }

    public boolean isIs_local() {
        return is_local;
    }

    public boolean isMyOwn() {
        return isMyOwn;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isPremiumSubscriber() {
        return premiumSubscriber;
    }

    public boolean isShould_delete_after_playing() {
        return should_delete_after_playing;
    }

    /**
     * Reads the same is_local field as isIs_local.
     */
    public boolean is_local() {
        return is_local;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBe_liked_count(int be_liked_count) {
        this.be_liked_count = be_liked_count;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public void setDefaultOrder(String defaultOrder) {
        this.defaultOrder = defaultOrder;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnableComments(boolean enableComments) {
        this.enableComments = enableComments;
    }

    public void setEnableDownload(boolean enableDownload) {
        this.enableDownload = enableDownload;
    }

    public void setEpisode_count(int episode_count) {
        this.episode_count = episode_count;
    }

    public void setEpisode_has_more(boolean episode_has_more) {
        this.episode_has_more = episode_has_more;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public void setHits_count(int hits_count) {
        this.hits_count = hits_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_tag(String id_tag) {
        this.id_tag = id_tag;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_local(boolean is_local) {
        this.is_local = is_local;
    }

    public void setLarge_logo(String large_logo) {
        this.large_logo = large_logo;
    }

    public void setLast_publish_time(long last_publish_time) {
        this.last_publish_time = last_publish_time;
    }

    public void setLast_update_time(long last_update_time) {
        this.last_update_time = last_update_time;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMyOwn(boolean myOwn) {
        isMyOwn = myOwn;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setPatron(int patron) {
        this.patron = patron;
    }

    public void setPatron_desc(String patron_desc) {
        this.patron_desc = patron_desc;
    }

    public void setPatron_url(String patron_url) {
        this.patron_url = patron_url;
    }

    public void setPodcast_settings(PodcastSetting podcast_settings) {
        this.podcast_settings = podcast_settings;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setPremiumPurchaseUrl(String premiumPurchaseUrl) {
        this.premiumPurchaseUrl = premiumPurchaseUrl;
    }

    public void setPremiumSubscriber(boolean premiumSubscriber) {
        this.premiumSubscriber = premiumSubscriber;
    }

    public void setPremiumV2(PremiumV2 premiumV2) {
        this.premiumV2 = premiumV2;
    }

    public void setShould_delete_after_playing(boolean should_delete_after_playing) {
        this.should_delete_after_playing = should_delete_after_playing;
    }

    public void setSorted_order(long sorted_order) {
        this.sorted_order = sorted_order;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnplayed_count(int unplayed_count) {
        this.unplayed_count = unplayed_count;
    }

    /**
     * Stores the text first, then rebuilds user_profile from it. Null or empty text clears the
     * object; otherwise Gson parses the text into a UserProfile. If parsing throws, the exception
     * is printed and caught, so the new text stays set while user_profile keeps whatever it held
     * before.
     */
    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
        if (TextUtils.isEmpty(userProfile)) {
            this.user_profile = null;
        } else {
            try {
                // Logs this marker at error level on every call with non-empty text.
                Logger.e("=====setUserProfile=====");
                this.user_profile = new Gson().fromJson(userProfile, UserProfile.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of setUserProfile. A null profile clears the text; otherwise Gson serializes the
     * object into userProfile so it can go into the userProfile column. If serialization throws,
     * userProfile keeps its previous text while the new object stays set.
     */
    public void setUser_profile(UserProfile user_profile) {
        this.user_profile = user_profile;
        if (user_profile == null) {
            this.userProfile = null;
        } else {
            try {
                Logger.e("=====userProfile=====");
                this.userProfile = new Gson().toJson(user_profile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists every field, transient ones included. The episodes list prints through its own
     * toString, which calls each Episode's toString, so the text grows with the number of
     * episodes.
     */
    @Override
    public String toString() {
        return "Podcast{" +
                "id='" + id + '\'' +
                ", id_tag='" + id_tag + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", logo='" + logo + '\'' +
                ", large_logo='" + large_logo + '\'' +
                ", is_follow=" + is_follow +
                ", follower_count=" + follower_count +
                ", is_local=" + is_local +
                ", object='" + object + '\'' +
                ", patron=" + patron +
                ", patron_desc='" + patron_desc + '\'' +
                ", patron_url='" + patron_url + '\'' +
                ", last_publish_time=" + last_publish_time +
                ", last_update_time=" + last_update_time +
                ", should_delete_after_playing=" + should_delete_after_playing +
                ", sorted_order=" + sorted_order +
                ", unplayed_count=" + unplayed_count +
                ", be_liked_count=" + be_liked_count +
                ", subtitle='" + subtitle + '\'' +
                ", episode_has_more=" + episode_has_more +
                ", episode_count=" + episode_count +
                ", category_id='" + category_id + '\'' +
                ", category_name='" + category_name + '\'' +
                ", feed='" + feed + '\'' +
                ", episodes=" + episodes +
                ", podcast_settings=" + podcast_settings +
                ", user_profile=" + user_profile +
                ", userProfile='" + userProfile + '\'' +
                ", author='" + author + '\'' +
                ", hits_count=" + hits_count +
                ", defaultOrder='" + defaultOrder + '\'' +
                ", comments_count=" + comments_count +
                ", premium=" + premium +
                ", premiumSubscriber=" + premiumSubscriber +
                ", premiumPurchaseUrl='" + premiumPurchaseUrl + '\'' +
                ", enableDownload=" + enableDownload +
                ", enableComments=" + enableComments +
                ", premiumV2=" + premiumV2 +
                ", isMyOwn=" + isMyOwn +
                '}';
    }
}
