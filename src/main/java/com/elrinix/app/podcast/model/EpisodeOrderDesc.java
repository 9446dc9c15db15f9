package com.elrinix.app.podcast.model;

import com.lidroid.xutils.db.annotation.Table;

/**
 * Episode order rows for newest-first listing.
 */
@Table(name = "EpisodeOrderDesc")
public class EpisodeOrderDesc extends EpisodeOrder {
}
