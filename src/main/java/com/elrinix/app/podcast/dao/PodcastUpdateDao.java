/*
 * Reads and resets a podcast's last_update_time through App's DbUtils handle. A missing row or a
 * preview object reads as 0, the same value that markPodcastForUpdate writes.
 */
package com.elrinix.app.podcast.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.model.Podcast;
import com.orhanobut.logger.Logger;

public class PodcastUpdateDao {
	protected DbUtils dbUtils;

	public PodcastUpdateDao() {
		Context context = App.appContext;
		dbUtils = App.getDb();
	}

	public long getLastUpdateTime(String podcastId) throws DbException {
		DbModel dm = dbUtils.findDbModelFirst(DbModelSelector.from(Podcast.class)
				.select("last_update_time", "object")
				.where("id", "=", podcastId));
		if (dm != null && !"PodcastPreviewObject".equals(dm.getString("object"))) {
			return dm.getLong("last_update_time");
		} else { // not available
			return 0;
		}
	}

	/**
	 * Setting the time to 0 makes getLastUpdateTime report 0 for this podcast, the same value it
	 * gives when no time is available.
	 */
	public void markPodcastForUpdate(String podcastId) throws DbException {
		String sql = "UPDATE Podcast SET last_update_time=0 WHERE id=?";

		Logger.i("sql=%s", sql);
		dbUtils.execNonQuery(new SqlInfo(sql, podcastId));
	}
}
