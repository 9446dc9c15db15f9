/*
 * Home page entry with an int type, optional podcast, category and playlist payloads, and newCount
 * defaulting to zero.
 */
package com.elrinix.app.podcast.model

import com.elrinix.app.podcast.model.json.DownloadPlaylistObject

data class HomePageItem (
        var type: Int = 0,
        var podcast: Podcast? = null,
        var category: HomePageResult.Category? = null,
        var playlist: DownloadPlaylistObject? = null,
        var newCount: Int = 0
)
