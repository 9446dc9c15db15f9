/*
 * Stores and reads podcasts, episodes, play positions, playlist entries, premium records and
 * episode orderings through one xUtils DbUtils handle, taken from App when the class loads.
 * Download progress is kept apart in a string disk cache, keyed per episode. Most save methods
 * look up the row by id first: a missing row is inserted whole, and an existing row gets only a
 * fixed list of columns, so fields that are absent from that list keep their stored values. Server
 * episode id lists pass through replaceEpisodes and then saveEpisodeIds, which rebuild the
 * ascending and descending order tables that getEpisodesByPodcastId reads back. Some methods catch
 * DbException and return a default such as null, 0, -1 or false, while others throw it to the
 * caller.
 */
package com.elrinix.app.podcast.dao;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.account.PodcastRepository;
import com.elrinix.app.podcast.model.CategoryPodcastMap;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2WithTag;
import com.elrinix.app.podcast.model.EpisodeOrder;
import com.elrinix.app.podcast.model.EpisodeOrderAsc;
import com.elrinix.app.podcast.model.EpisodeOrderDesc;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.model.PlayPosition;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.PodcastSetting;
import com.elrinix.app.podcast.model.PremiumV2;
import com.elrinix.app.podcast.model.json.EpisodeIdV2Result;
import com.elrinix.app.podcast.utils.SimpleDiskCache;
import com.elrinix.app.podcast.utils.CacheUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class PodcastDao {
	private static PodcastDao instance;
	/**
	 * Shared by every caller and set once in the static block, so the handle exists before
	 * getInstance returns anything.
	 */
	protected static DbUtils dbUtils;
	static {
		Context context = App.appContext;
		dbUtils = App.getDb();
	}

	private PodcastDao() {
	}

	/**
	 * Lazily creates one instance and returns that same object on every later call.
	 */
	public static PodcastDao getInstance() {
		if (instance == null) {
			instance = new PodcastDao();
		}
		return instance;
	}

	/**
	 * A null category deletes every Podcast row but leaves CategoryPodcastMap rows in place. A
	 * non-null category deletes that category's podcasts and also its map rows.
	 */
	public void deletePodcastsByCategory(String company_cate_id)
			throws DbException {

		if (company_cate_id == null) {
			dbUtils.deleteAll(Podcast.class);
		} else {
			dbUtils.delete(Podcast.class,
					WhereBuilder.b().and("company_cate_id", "=", company_cate_id));
			dbUtils.delete(
					CategoryPodcastMap.class,
					WhereBuilder.b().and("company_cate_id", "=", company_cate_id));
		}

	}

	public void deletePlayPosition(String episode_id) {
		try {
			dbUtils.delete(PlayPosition.class,
					WhereBuilder.b("episode_id", "=", episode_id));
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Counts only rows whose state equals HttpHandler.State.SUCCESS, and returns 0 when the query
	 * fails.
	 */
	public long countDownloadedEpisodes(String podcast_id) {
		long ttl = 0;
		try {
			ttl = dbUtils.count(Selector
					.from(Episode.class)
					.where("podcast_id", "=", podcast_id)
					.and("state", "=", HttpHandler.State.SUCCESS));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return ttl;
	}

	/**
	 * The progress goes to the disk cache, not to the Episode table.
	 */
	public void saveEpisodeProgress(Episode epi){
		saveDownloadedProgress(epi.getId(), epi.getProgress()); // 保存到cache
	}
	
	/**
	 * For example, episode "e1" gives the key "e1.dl.progress".
	 */
	public String getDownloadProgressKey(String episode_id) {
		return episode_id + ".dl.progress";
	}

	public void saveDownloadedProgress(String episode_id, long progress) {
		String key = getDownloadProgressKey(episode_id);
		try {
			CacheUtils.put(key, Long.toString(progress));
		} catch (Exception e) {
			Logger.e("saveDownloadedProgress error.");
			e.printStackTrace();
		}
	}

	/**
	 * The value is stored as a long string and narrowed to int. A missing entry, an unparsable
	 * value or a cache error all give 0.
	 */
	public int getDownloadedProgress(String episode_id) {
		String key = getDownloadProgressKey(episode_id);
		try {
			SimpleDiskCache.StringEntry ce = CacheUtils.get(key);
			if(ce!=null) {
				return (int)Long.parseLong(ce.getString());
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Returns an empty list for a null id, but null when the podcast has no order rows or the
	 * query fails. Order rows whose episode is no longer stored are skipped.
	 */
	public List<Episode> getEpisodesByPodcastId(String pdcId, Boolean isAsc) {

		if (pdcId == null) {
			return new ArrayList<Episode>();
		}

		// The sort direction comes from picking the EpisodeOrderAsc or EpisodeOrderDesc table.
		// Both tables are read by id ascending. Passing a null isAsc throws on unboxing.
		Class<? extends EpisodeOrder> order = EpisodeOrderDesc.class;
		if (isAsc) {
			order = EpisodeOrderAsc.class;
		}
		Logger.e("===getEpsdByPdcIdFromDb===pdcId = %s, order = %b", pdcId,
				isAsc);

		List<Episode> list = null;
		try {
			// The order rows were inserted in display order, so reading them by id ascending
			// yields that order.
			List<EpisodeOrder> orders = dbUtils.findAll(Selector.from(order)
					.where("podcast_id", "=", pdcId).orderBy("id", false));
			if (orders != null && orders.size() > 0) {
				list = new ArrayList<Episode>();
				for (int i = 0; i < orders.size(); i++) {
					EpisodeOrder eo = orders.get(i);
					// Each order row costs one findById lookup.
					Episode ep = getEpisode(eo.getEpisode_id());

					Logger.i("===getEpsdByPdcIdFromDb：order.episodeid = %s",
							eo.getEpisode_id());
					Logger.i("===getEpsdByPdcIdFromDb：order.id = %s", eo.getId());
					if (ep != null) {
						list.add(ep);
					}

				}
			} else {
				Logger.e("No episodes order entity");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		if (list != null) {
			Logger.e("getEpsdByPdcIdFromDb:list.size() = %d", list.size());
		} else {
			Logger.e("getEpsdByPdcIdFromDb:list.size() = null");
		}
		return list;
	}

	/**
	 * Returns 0 for a null id. Otherwise every episode row of the podcast is counted, whatever its
	 * download state.
	 */
	public Long countEpisodesOfPodcast(String pdcId) throws DbException {
		if (pdcId == null) {
			return 0L;
		}
		Long ttl = dbUtils.count(Selector.from(Episode.class).where(
				"podcast_id", "=", pdcId));
		return ttl;
	}

	/**
	 * Returns null when the podcast is not stored.
	 */
	public String getPodcastTitle(String pdcId) throws DbException {
		Podcast pdc = getPodcast(pdcId);
		if (pdc != null) {
			return pdc.getTitle();
		} else {
			return null;
		}
	}

	public Podcast getPodcast(String podcast_id) throws DbException {
		Podcast pdc = null;
		pdc = dbUtils.findById(Podcast.class, podcast_id);
		return pdc;
	}

	public Episode getEpisode(String id) {
		Episode epi = null;
		try {
			epi = dbUtils.findById(Episode.class, id);
			Logger.i("epi = %s",
					epi == null ? "null" : epi.toString());

		} catch (DbException e) {
			e.printStackTrace();
		}
		return epi;
	}

	public PlayListObject getPlayListObject(int id) {
		PlayListObject plo = null;
		try {
			plo = dbUtils.findById(PlayListObject.class, id);

		} catch (DbException e) {
			e.printStackTrace();
		}
		return plo;
	}

	/**
	 * Followed podcasts are those with is_follow equal to 1, sorted by sorted_order descending
	 * because the second orderBy argument requests descending order.
	 */
	public List<Podcast> getFollowedPodcasts() throws DbException {
		List<Podcast> list = dbUtils.findAll(Selector
				.from(Podcast.class)
				.where("is_follow", "=", 1)
				.orderBy("sorted_order", true));
		return list;
	}

	public void savePodcasts(List<Podcast> list) throws DbException {

		savePodcastsWithCategory(list, null);

	}

	/**
	 * Each podcast is upserted through savePodcastIfNotExist. With a category, one map row per
	 * podcast records its list index as the position, for example index 0 for the first podcast.
	 * Map rows are only added here, and deletePodcastsByCategory is what removes them.
	 */
	public void savePodcastsWithCategory(List<Podcast> list, String cateId)
			throws DbException {
		Logger.i("===savePodcasts====cateId = %s", cateId);
		for (int i = 0; list != null && i < list.size(); i++) {
			savePodcastIfNotExist(list.get(i));
		}

		if (cateId != null) {
			List<CategoryPodcastMap> maps = new ArrayList<CategoryPodcastMap>();
			for (int i = 0; i < list.size(); i++) {
				maps.add(new CategoryPodcastMap(list.get(i).getId(), cateId, i));
			}
			dbUtils.saveAll(maps);
		}
	}

	/**
	 * Positions of zero or below are ignored, so any stored position is greater than 0. An
	 * existing row is reused, and play_time is set to the current time on every save.
	 */
	public void savePlayPosition(String episodeId, String podcastId, long playPosition) {
    if (playPosition <= 0) {  // no need to save invalid positions
      return;
    }

        try {
            PlayPosition pp = dbUtils.findFirst(Selector.from(PlayPosition.class).where("episode_id", "=", episodeId));
            if (pp != null) {
				pp.setPlay_position(playPosition);
			} else {
				pp = new PlayPosition(episodeId, podcastId, playPosition);
			}

			pp.setPlay_time(System.currentTimeMillis());
			dbUtils.saveOrUpdate(pp);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null for null or empty ids, or when the query fails.
	 */
	public List<PlayPosition> getPlayPositions(String[] ids) {

		List<PlayPosition> list = null;
		try {
			if (ids != null && ids.length > 0) {
				list = dbUtils.findAll(Selector.from(PlayPosition.class).where(
						"episode_id", "IN", ids));
			}
		} catch (DbException e) {
			Logger.e("get play position in ids error: %s", e);
		}

		Logger.i("get play position in ids error = %s", list);

		return list;

	}

	/**
	 * Returns -1 when no row exists or the query fails. Because savePlayPosition only stores
	 * values above 0, -1 cannot be confused with a real position.
	 */
	public long getPlayPosition(String episode_id) {
		long pos = -1;
		try {
			DbModel playPositionDb = dbUtils.findDbModelFirst(DbModelSelector
					.from(PlayPosition.class).where("episode_id", "=", episode_id)
					.select("play_position"));
			if (playPositionDb != null) {
				pos = playPositionDb.getLong("play_position");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pos;
	}

	/**
	 * Only the protected_level column is written, with the row matched by id. A null argument does
	 * nothing.
	 */
	public void updatePlaylistProtectedLevel(PlayListObject plo) {
		if(plo!=null) {
			try {
				dbUtils.update(plo,
						WhereBuilder.b("id", "=", plo.getId()),
						"protected_level");
			} catch (DbException e) {
				Logger.e("update playlist protected level error: %s", e);
			}
		}
	}

	/**
	 * Only the playedCompleted column is written, and the row is matched by the entity's id.
	 */
	public void updatePlayedCompleted(Episode st) {
		try {
			dbUtils.update(st, "playedCompleted");
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes only the download-related columns, matched by id, so episode metadata is left
	 * unchanged. Errors are thrown to the caller.
	 */
	public void updateDownloadState(Episode episode) throws DbException {
		dbUtils.update(episode, WhereBuilder.b("id", "=", episode.getId()), "state", "fileName",
				"fileSavePath", "progress", "fileLength", "autoResume", "autoRename", "downloadAt");
	}

	/**
	 * Unlike savePodcastIfNotExist, the update list here includes is_follow, and a new podcast
	 * gets no order record. Errors are logged and swallowed.
	 */
	public void savePodcastSafely(Podcast pdc) {

		if (pdc == null) {
			Logger.i("===savePodcasts:param=null!!");
			return;
		}

		try {
			DbModel pdcDb = dbUtils.findDbModelFirst(DbModelSelector.from(
					Podcast.class).select("id").where("id", "=", pdc.getId()));
			if (pdcDb == null) {
				dbUtils.save(pdc);
			} else {
				dbUtils
						.update(pdc, WhereBuilder.b("id", "=",
								pdcDb.getString("id")), "id_tag", "title",
								"desc", "logo", "large_logo", "is_follow",
								"follower_count", "is_local", "object",
								"patron", "patron_desc", "patron_url",
								"last_publish_time", "last_update_time",
								"be_liked_count", "hits_count", "userProfile",
								"author", "subtitle", "comments_count", "is_premium", "user_is_premium_subscriber",
								"company_cate_id", "premium_purchase_url", "enable_download", "enable_comments");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Insert-only: when a setting for this podcast_id already exists, it is left untouched.
	 */
	public void savePodcastSettingIfNotExist(PodcastSetting ps)
			throws DbException {

		if (ps == null)
			return;

		DbModel dm = dbUtils.findDbModelFirst(DbModelSelector
				.from(PodcastSetting.class).select("id", "podcast_id")
				.where("podcast_id", "=", ps.getPodcast_id()));
		if (dm == null) {
			dbUtils.save(ps);
		}
	}

	public void saveEpisodes(List<Episode> list) throws DbException {

		for (int i = 0; list != null && i < list.size(); i++) {
			saveEpisode(list.get(i));
		}

	}

    /**
     * Insert-only: an existing row keeps all of its stored values.
     */
    public void saveEpisodeIfNotExist(Episode episode) throws DbException {
        Logger.e("==saveOneEpisodeIfNoExist==");

        if (episode == null) {
            Logger.e("==saveOneEpisodeIfNoExist:param=null!!");
            return;
        }

        DbModel pdcDb = dbUtils.findDbModelFirst(DbModelSelector.from(Episode.class)
            .select("id").where("id", "=", episode.getId()));
        Logger.e("saveAllEpisodes:getComments_count=" + episode.getComments_count());
        Logger.e("saveAllEpisodes:isSticky=" + episode.isSticky());
        if (pdcDb == null) {
            dbUtils.save(episode);
        }
    }

	/**
	 * On update, only the listed metadata columns change, so the stored download state, progress
	 * and play fields survive a refresh from the server.
	 */
	public void saveEpisode(Episode epi)
			throws DbException {
		Logger.e("==saveOneEpisode==");

		DbModel pdcDb = dbUtils.findDbModelFirst(DbModelSelector.from(
				Episode.class).select("id").where("id", "=", epi.getId()));

		if (pdcDb == null) {
			dbUtils.save(epi);
		} else {

			dbUtils.update(
					epi,
					WhereBuilder.b("id", "=", pdcDb.getString("id")),
					"id_tag",
					"title",
					"podcast_id",
					"podcast_id_tag",
					"media_url",
					"publish_time",
					"duration",
					"premium",
					"content",
					"logo",
					"liked_count",
					"updateAt", "share_link", "comments_count", "sticky", "subtitle_url"
			);

		}
	}

	/**
	 * For an existing row, only is_played, play_timestamp and state are written. A new episode is
	 * saved with all of its fields.
	 */
	public void saveOrUpdatePlayed(Episode episode) throws DbException {
		if (episode == null) {
			return;
		}

		Episode yet = dbUtils.findById(Episode.class, episode.getId());
		if (yet != null) {
			dbUtils.update(episode, "is_played", "play_timestamp", "state");
		} else {
			dbUtils.save(episode);
		}

	}

	/**
	 * Same as saveOrUpdatePlayed, but the state column is left unchanged.
	 */
	public void saveOrUpdatePlayedByTimestamp(Episode episode) throws DbException {
		if (episode == null) {
			return;
		}

		Episode yet = dbUtils.findById(Episode.class, episode.getId());
		if (yet != null) {
			dbUtils.update(episode, WhereBuilder.b("id", "=", episode.getId()), "is_played", "play_timestamp");
		} else {
			dbUtils.save(episode);
		}

	}

	/**
	 * A new podcast also gets an order record: a default order of "a" in any case gives 1, and any
	 * other value gives 0. The update list omits is_follow, so the local follow state is kept.
	 */
	public void savePodcastIfNotExist(Podcast pdc)
			throws DbException {

		if (pdc == null) {
			Logger.i("===savePodcasts:param=null!!");
			return;
		}

		DbModel pdcDb = dbUtils.findDbModelFirst(DbModelSelector.from(
				Podcast.class).select("id").where("id", "=", pdc.getId()));
		Logger.i("in saveOnePodcast: p = %s", pdc);
		if (pdcDb == null) {
			dbUtils.save(pdc);

            PodcastRepository.saveOrder(
                    pdc.getId(),
                    "",
                    "a".equalsIgnoreCase(pdc.getDefaultOrder()) ? 1 : 0);
		} else {
			dbUtils.update(
					pdc,
					WhereBuilder.b("id", "=", pdcDb.getString("id")),
					"id_tag",
					"title",
					"desc",
					"logo",
					"large_logo",
					"follower_count",
					"is_local",
					"object",
					"patron",
					"patron_desc",
					"patron_url",
					"last_publish_time",
					"last_update_time",
					"be_liked_count",
					"hits_count",
					"userProfile",
					"author",
					"subtitle",
					"comments_count",
					"is_premium", "user_is_premium_subscriber", "company_cate_id",
					"premium_purchase_url", "enable_download", "enable_comments");
		}
	}

	/**
	 * Returns false when the podcast is missing or the lookup fails.
	 */
	public boolean isFollowed(String pdcId) {
		Podcast pdc = null;
		try {
			pdc = dbUtils.findById(Podcast.class, pdcId);
			if (pdc != null) {
				return pdc.getIs_follow() == 1;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Whether a premium v2 record exists for the podcast.
	 */
	public boolean isPremium(String id) {
		// check v2 premium
		try {
			Logger.i("pb dao is premium v2 id = %s", id);
			PremiumV2 v2 = dbUtils.findFirst(Selector
					.from(PremiumV2.class)
					.where("podcast_id", "=", id)
			);
			Logger.i("pb dao is premium v2 result v2 = %b", v2 != null);
			return v2 != null;
		} catch (DbException e) {
			Logger.e("pb dao is premium v2 error = %s", e);
		}
		return false;
	}

	/**
	 * True only when the podcast is premium and {@code paid} is set.
	 */
	public boolean isPremiumEpisodeAccessible(String podcast_id, boolean paid) {
		return isPremium(podcast_id) && paid;
	}

	/**
	 * The cutoff is now minus PbConf.PODCAST_UPDATE_INTERVAL_MS. The result is true only when
	 * every id has a row updated after the cutoff. For example, with 3 ids and 2 fresh rows, the
	 * count of 2 differs from the size of 3, so the result is false.
	 */
	public boolean areEpisodesUpdatedRecently(List<String> episodeIds) {
		boolean result = false;
		try {
			long expiredTimestamp = System.currentTimeMillis() - PbConf.PODCAST_UPDATE_INTERVAL_MS;
			long count = dbUtils.count(Selector.from(Episode.class).where("id", "IN", episodeIds).and("updateAt", ">", expiredTimestamp));
			if (count == episodeIds.size()) {
				result = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		Logger.i("result = %b", result);
		return result;
	}

	/**
	 * Saves the podcast's episode ids (replaceEpisodes) and, for its whole list (no tag), the
	 * episode order that getEpisodesByPodcastId reads by row id: newest first in the descending
	 * table, oldest first in the ascending one.
	 */
	public void saveEpisodeIds(String podcastId, String tagId, EpisodeIdV2Result episodeIdV2Result) {
		// Stops when replaceEpisodes saved nothing or when a tag is given. Only a podcast's
		// untagged, full list rebuilds the order tables.
		if (!replaceEpisodes(podcastId, tagId, episodeIdV2Result) || !TextUtils.isEmpty(tagId)) {
			return;
		}
		try {
			// After an untagged replace, these rows are exactly the newly saved ids, listed newest
			// first.
			List<EpisodeIdV2WithTag> newestFirst = dbUtils.findAll(Selector.from(EpisodeIdV2WithTag.class)
					.where("podcast_id", "=", podcastId).orderBy("publish_time", true));
			List<EpisodeOrder> rows = new ArrayList<EpisodeOrder>();
			// Fills both tables from one list. With newestFirst [C, B, A], the descending table
			// gets C, B, A and the ascending table gets A, B, C, each taken by its own row ids.
			for (int i = 0; i < newestFirst.size(); i++) {
				EpisodeOrder asc = new EpisodeOrderAsc(), desc = new EpisodeOrderDesc();
				desc.setIds(podcastId, newestFirst.get(i).getEpisodeId());
				asc.setIds(podcastId, newestFirst.get(newestFirst.size() - 1 - i).getEpisodeId());
				rows.add(asc);
				rows.add(desc);
			}
			// Old order rows are removed before the new rows are saved, so reading by id returns
			// only the new ordering.
			dbUtils.delete(EpisodeOrderAsc.class, WhereBuilder.b("podcast_id", "=", podcastId));
			dbUtils.delete(EpisodeOrderDesc.class, WhereBuilder.b("podcast_id", "=", podcastId));
			dbUtils.saveAll(rows);
		} catch (DbException e) {
			Logger.e("error:%s", e);
		}
	}

	/**
	 * A null or empty result returns false and deletes nothing. With no tag, all of the podcast's
	 * id rows are replaced. With a tag, only that tag's rows are replaced. Returns true only after
	 * the save succeeds.
	 */
	public boolean replaceEpisodes(String podcastId, String tagId, EpisodeIdV2Result episodeIdV2Result) {
		Logger.i("del and save all episode is: tag id = %s", tagId);
		if (episodeIdV2Result.getEpisodes() != null && episodeIdV2Result.getEpisodes().size() > 0) {
			try {
				if (TextUtils.isEmpty(tagId)) {
					dbUtils.delete(EpisodeIdV2WithTag.class, WhereBuilder.b("podcast_id", "=", podcastId));
				} else {
					dbUtils.delete(EpisodeIdV2WithTag.class, WhereBuilder.b("podcast_id", "=", podcastId).and("tag_id", "=", tagId));
				}
				Logger.i("save all episode ids: %s", episodeIdV2Result.getEpisodes());
				dbUtils.saveAll(episodeIdV2Result.getEpisodes());
				return true;
			} catch (DbException e) {
				Logger.e("error:%s", e);
			}
		}
		return false;
	}
}
