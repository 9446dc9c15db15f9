/*
 * Checks two pieces of local storage that App sets up: a Podcast table from an older schema
 * version upgraded in place by initDb, and a CacheStore entry that expires after its time-to-live.
 */
package com.elrinix.app.podcast.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.BackendTestRunner;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.CacheManager;
import com.elrinix.app.podcast.utils.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Local storage as App.onCreate sets it up: the database upgrade and the timed cache. */
@RunWith(BackendTestRunner.class)
public class StorageTest {

    @Test
    public void aDatabaseOfAnOlderVersionKeepsItsRowsAndGainsTheNewColumns() throws Exception {
        // Replaces the table with an old two-column form holding one row and marks the file as
        // version DB_VERSION_8, so initDb takes the upgrade path.
        App.getDb().dropTable(Podcast.class);
        App.getDb().execNonQuery("CREATE TABLE Podcast (id TEXT PRIMARY KEY, title TEXT)");
        App.getDb().execNonQuery("INSERT INTO Podcast (id, title) VALUES ('7', 'Old show')");
        App.getDb().execNonQuery("PRAGMA user_version = " + PbConf.DB_VERSION_8);
        ((App) RuntimeEnvironment.getApplication()).initDb();

        PodcastDao dao = PodcastDao.getInstance();
        Podcast old = dao.getPodcast("7");
        assertEquals("Old show", old.getTitle());
        // Saving the follow flag and reading it back works only if the upgrade added that column
        // while keeping the row.
        old.setIs_follow(1);
        dao.savePodcastSafely(old);
        assertEquals("7", dao.getFollowedPodcasts().get(0).getId());
    }

    @Test
    public void aCacheEntryWithATimeReadsAsMissingOnceItRunsOut() throws Exception {
        CacheStore cache = CacheManager.getInstance();
        cache.putStringWithTtl("company_category_update_time", "1715155200", 1);
        assertEquals("1715155200", cache.getString("company_category_update_time"));
        // The entry lives 1 second; sleeping 1100 ms gives 100 ms of slack before the read must
        // come back null.
        Thread.sleep(1100);
        assertNull(cache.getString("company_category_update_time"));
    }
}
