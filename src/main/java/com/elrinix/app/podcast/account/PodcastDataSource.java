/*
 * Declares an interface in the account package with no members.
 */
package com.elrinix.app.podcast.account;

public interface PodcastDataSource {
}
