/*
 * Plain data holder with a getter and setter for every field. Its only logic is toString, which
 * prints the logo items through Arrays.toString rather than the array's identity.
 */
package com.elrinix.app.podcast.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.Arrays;
import java.util.List;

/**
 * One company category or home page section, holding its podcasts and a list of logo urls. It is
 * read from JSON by Gson and kept in the Category table; orderby keeps the server's order and the
 * logo array is stored through CategoryLogoConverter.
 */
@Table(name = "Category")
public class Category {

    /**
     * The server's id is the key as given; NoAutoIncrement stops the database from assigning one,
     * so the id must be set before the row is saved.
     */
    @Id
    @NoAutoIncrement
    private String id;

    @Column(column = "name")
    private String name;

    @Column(column = "logo")
    private String[] logo;

    @Column(column = "object")
    private String object;

    @Column(column = "orderby")
    private int orderby;

    /**
     * Only filled from the home page JSON; the category row does not store its podcasts.
     */
    @Transient
    private List<Podcast> podcasts;

    public String getId() {
        return id;
    }

    public String[] getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getObject() {
        return object;
    }

    public int getOrderby() {
        return orderby;
    }

    public List<Podcast> getPodcasts() {
        return podcasts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String[] logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public void setPodcasts(List<Podcast> podcasts) {
        this.podcasts = podcasts;
    }

    /**
     * Includes the podcast list, so logging a home page section also prints every podcast's
     * toString.
     */
    @Override
    public String toString() {
        return "Category{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", logo=" + Arrays.toString(logo) +
                ", object='" + object + '\'' +
                ", orderby=" + orderby +
                ", podcasts=" + podcasts +
                '}';
    }
}
