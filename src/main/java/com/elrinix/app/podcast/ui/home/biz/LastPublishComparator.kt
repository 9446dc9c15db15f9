/*
 * Orders podcasts newest first by last_publish_time; passing the arguments to compareValues
 * swapped reverses the order, which places null times last.
 */
package com.elrinix.app.podcast.ui.home.biz

import com.elrinix.app.podcast.model.Podcast
import java.util.Comparator

class LastPublishComparator<T> : Comparator<T> {
    // 降序
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues((rhs as Podcast).last_publish_time, (lhs as Podcast).last_publish_time)
    }
}
