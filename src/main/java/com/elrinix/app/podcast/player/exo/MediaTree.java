/*
 * getChildren answers one browse request. The root id PLAYER_ROOT yields the followed podcasts as
 * browsable nodes, and any other id is taken as a podcast id and yields its stored episodes as
 * playable nodes. Every answer, even an empty one, replaces the cached list for that parent id,
 * and getItemsById exposes the cache.
 */
package com.elrinix.app.podcast.player.exo;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.text.TextUtils;

import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The media browser's tree: the root holds the followed podcasts, each podcast its stored
 * episodes. Lists already handed out are kept by parent id, so a play request can queue the
 * siblings of the chosen episode.
 */
public class MediaTree {
    private final Context context;
    /**
     * A ConcurrentHashMap, so reads through getItemsById and writes from getChildren need no
     * outside lock. Only the latest answer per parent is kept.
     */
    private final Map<String, List<MediaBrowserCompat.MediaItem>> itemsById = new ConcurrentHashMap<>();

    public MediaTree(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller show up in the tree.
     */
    public Map<String, List<MediaBrowserCompat.MediaItem>> getItemsById() {
        return itemsById;
    }

    public List<MediaBrowserCompat.MediaItem> getChildren(String parentId) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        try {
            if ("PLAYER_ROOT".equals(parentId)) {
                for (Podcast podcast : PodcastDao.getInstance().getFollowedPodcasts()) {
                    items.add(new MediaBrowserCompat.MediaItem(describe(podcast.getId(), podcast.getTitle(), podcast.getLogo()),
                            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }
            } else {
                List<Episode> episodes = PodcastDao.getInstance().getEpisodesByPodcastId(parentId, false);
                // A null list from the store gives a podcast with no children.
                if (episodes != null) {
                    for (Episode episode : episodes) {
                        items.add(new MediaBrowserCompat.MediaItem(describe(episode.getId(), episode.getTitle(), episode.getLogo()),
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                    }
                }
            }
        } catch (Exception e) {
            // After a failed read, the items gathered so far are still returned and cached.
            Logger.e("media tree: load children of %s failed: %s", parentId, e);
        }
        itemsById.put(parentId, items);
        return items;
    }

    private MediaDescriptionCompat describe(String id, String title, String logo) {
        // A null or empty logo gives no icon rather than parsing an empty uri.
        return new MediaDescriptionCompat.Builder().setMediaId(id).setTitle(title)
                .setIconUri(TextUtils.isEmpty(logo) ? null : Uri.parse(logo)).build();
    }
}
