/*
 * Compares each listed entity's existing table with the fields its class declares now and does the
 * same work whatever the old and new version numbers are. onUpgrade walks TABLES, skips tables not
 * yet created, and passes each remaining one to addMissingColumns. That method tries an ALTER
 * TABLE ADD COLUMN for every mapped field and, when the ALTER succeeds and @Column names a
 * default, writes that default into every existing row.
 */
package com.elrinix.app.podcast;

import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.elrinix.app.podcast.model.Category;
import com.elrinix.app.podcast.model.CategoryPodcastMap;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2WithTag;
import com.elrinix.app.podcast.model.EpisodeOrderAsc;
import com.elrinix.app.podcast.model.EpisodeOrderDesc;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.model.PlayPosition;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.model.PlaylistEpisode;
import com.elrinix.app.podcast.model.PlaylistPodcastMap;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.PodcastSetting;
import com.elrinix.app.podcast.model.PremiumV2;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Brings a podcast.db written by an older version of the app (PbConf.DB_VERSION_*) up to the
 * current schema. A table is created from its class on first use, so only tables that already
 * exist need work: each gets the columns its class declares and the old table lacks, filled with
 * the column's default value. Rows are kept, so downloads, follows and playlists survive.
 */
public class DbUpgradeListener implements DbUtils.DbUpgradeListener {

    private static final Class<?>[] TABLES = {
            Podcast.class, Episode.class, PlayPosition.class, PlayListObject.class,
            PlaylistEpisode.class, PlaylistPodcastMap.class, PremiumV2.class,
            PodcastSetting.class, PlayingStats.class, EpisodeOrderAsc.class,
            EpisodeOrderDesc.class, Category.class, CategoryPodcastMap.class,
            EpisodeIdV2WithTag.class
    };

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        Logger.d("upgrade %s from version %d to %d", PbConf.DB_NAME, oldVersion, newVersion);
        for (Class<?> entity : TABLES) {
            try {
                if (db.tableIsExist(entity)) {
                    addMissingColumns(db, entity);
                }
            } catch (DbException e) {
                // Catching per table lets the remaining entities still be upgraded when one
                // table's ALTER or UPDATE fails.
                Logger.e("upgrade of table %s failed: %s", entity.getSimpleName(), e);
            }
        }
    }

    /**
     * Running this again on a table that is already current changes nothing, since every ALTER
     * fails and is passed over.
     */
    private static void addMissingColumns(DbUtils db, Class<?> entity) throws DbException {
        String table = entity.getAnnotation(Table.class).name();
        // Walks up to Object so inherited fields count too; EpisodeOrderAsc and EpisodeOrderDesc
        // get podcast_id and episode_id from EpisodeOrder this way.
        for (Class<?> c = entity; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(field.getType());
                // Static and transient fields are not stored, the @Id column is in any old table
                // already, and a type with no converter has no column type to declare.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isAnnotationPresent(Transient.class)
                        || field.isAnnotationPresent(Id.class) || converter == null) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                String name = column != null && !TextUtils.isEmpty(column.column())
                        ? column.column() : field.getName();
                try {
                    db.execNonQuery("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + name + "\" "
                            + converter.getColumnDbType());
                } catch (DbException e) {
                    // the old table has this column already
                    continue;
                }
                Logger.d("added column %s.%s", table, name);
                // The fill runs only right after a successful ALTER, so a column that already
                // existed keeps its values; with no default, the new column stays NULL in old
                // rows.
                if (column != null && !TextUtils.isEmpty(column.defaultValue())) {
                    String value = column.defaultValue();
                    // A boolean default is written as 1 or 0, e.g. "true" becomes 1 and any other
                    // text 0; other defaults are bound as their text.
                    Object fill = field.getType() == boolean.class
                            ? (Boolean.parseBoolean(value) ? 1 : 0) : value;
                    db.execNonQuery(new SqlInfo(
                            "UPDATE \"" + table + "\" SET \"" + name + "\"=?", fill));
                }
            }
        }
    }
}
