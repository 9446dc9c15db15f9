package com.elrinix.app.podcast.model;

import com.lidroid.xutils.db.annotation.Table;

/**
 * Episode order rows for oldest-first listing.
 */
@Table(name = "EpisodeOrderAsc")
public class EpisodeOrderAsc extends EpisodeOrder {
}
