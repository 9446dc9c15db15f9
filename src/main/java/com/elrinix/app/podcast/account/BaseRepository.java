/*
 * Base for repositories, giving each subclass the application context, its own Gson instance and
 * the shared database handle from App, all set at construction.
 */
package com.elrinix.app.podcast.account;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.elrinix.app.podcast.App;

import com.google.gson.Gson;

public class BaseRepository {

    protected Context appContext;
    protected Gson gson;
    protected DbUtils dbUtils;

    public BaseRepository() {
        this(null);
    }

    public BaseRepository(PodcastDataSource podcastDataSource) {
        this.appContext = App.appContext;
        gson = new Gson();
        this.dbUtils = App.getDb();
    }
}
